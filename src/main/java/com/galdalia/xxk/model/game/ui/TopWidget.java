/*
 * Builds the fixed top bar of the game screen. It places two images of the same banner texture
 * side by side at height 926, a backing for the level number, and a centred label reading "第N关"
 * built from the screen's level id. Nothing in it changes after construction.
 */
package com.galdalia.xxk.model.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.xxk.screen.GameScreen;

/**游戏中顶部UI
 */
public class TopWidget extends Group {
	
	public TopWidget(GameScreen screen){
		setTransform(false);
		TextureRegion tr = new TextureRegion(JAsset.getInstance().getTexture("gameRes/gameIn.txt", "mubu"));
		
		Image mubiao = new Image(tr);
		mubiao.setPosition(0, 926);
		addActor(mubiao);
		
		Image mubu = new Image(JAsset.getInstance().getTexture("gameRes/gameIn.txt", "mubu"));
		mubu.setPosition(292, 926);
		addActor(mubu);
		
		Image muban = new Image(JAsset.getInstance().getTexture("gameRes/gameIn.txt", "level_NumBg"));
		muban.setPosition(194, 907);
		addActor(muban);
		
		// The level font is drawn at half scale, and the label is sized to its text so that centre
		// placement at (272, 941) holds.
		Label levelLabel = new Label("第"+screen.getLevelId()+"关", 
				new LabelStyle(JAsset.getInstance().getBitmapFont("notEncrypt/font/level.fnt"),Color.WHITE));
		levelLabel.setFontScale(0.5f);
		levelLabel.setSize(levelLabel.getPrefWidth(), levelLabel.getPrefHeight());
		levelLabel.setPosition(272, 941, Align.center);
		addActor(levelLabel);
	}

}
