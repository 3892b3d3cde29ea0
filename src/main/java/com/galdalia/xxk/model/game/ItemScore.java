/*
 * Builds a floating score number for a cleared item. It picks a colored bitmap font by item kind
 * and clamps the label's horizontal center so the whole label stays inside the board margins. It
 * then plays a rise-and-pop animation that ends by detaching itself. The group is sized to the
 * label's preferred size and centered on the clamped point, so scaling and rotation pivot about
 * its middle.
 */
package com.galdalia.xxk.model.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.xxk.model.game.item.Item;
import com.galdalia.xxk.screen.GameScreen;

/**
 * 飘不同颜色的分数
 */
public class ItemScore extends Group {
	private Label score;
	private float curY, curX;

	public ItemScore(GameScreen screen, int num, Item.ItemKind kind, float x, float y) {
		curX = x;
		curY = y;
		// item0 and any kind not listed both fall back to the yellow font.
		String fontFilePath;										
		switch (kind) {
		case item0:
			fontFilePath = "notEncrypt/font/Num_yellow.fnt";
			break;
		case item1:
			fontFilePath = "notEncrypt/font/Num_green.fnt";
			break;
		case item2:
			fontFilePath = "notEncrypt/font/Num_orange.fnt";
			break;
		case item3:
			fontFilePath = "notEncrypt/font/Num_blue.fnt";
			break;
		case item4:
			fontFilePath = "notEncrypt/font/Num_pink.fnt";
			break;
		case item5:
			fontFilePath = "notEncrypt/font/Num_purple.fnt";
			break;
		default:
			fontFilePath = "notEncrypt/font/Num_yellow.fnt";
			break;
		}
		score = new Label(String.valueOf(num), new Label.LabelStyle(JAsset.getInstance().get(fontFilePath, BitmapFont.class), Color.WHITE));
		// Clamp example: with item_startX 20 and a label 40 wide, the smallest allowed center is
		// 40, so x = 30 becomes 40; the right edge mirrors this using Gdx.worldWidth.
		if (curX < (screen.item_startX + score.getPrefWidth() / 2)) {		
			curX = screen.item_startX + score.getPrefWidth() / 2;		//若该分数距离左边距离小于所需要的空间，则 x = 左边界 + 宽度 / 2
		} else if ((curX > (Gdx.worldWidth - score.getPrefWidth()/2  - screen.item_startX))) {		//右边一样同理
			curX = Gdx.worldWidth - score.getPrefWidth()/2  - screen.item_startX;
		}
		score.setTouchable(Touchable.disabled);
		// The size must be set before setPosition with Align.center, or centering would use a zero
		// size.
		setSize(score.getPrefWidth(), score.getPrefHeight());
		addActor(score);
		setPosition(curX, curY, Align.center);
		setOrigin(Align.center);

		// The sequence takes 0.1+0.1+0.1+0.2+0.3 = 0.8 s, so the 0.5 s rise ends first. Scale goes
		// 1 → 1.3,1.3 → 1.6,1.0 → 0.5, and scaleBy(0, 0) only spends time.
		addAction(Actions.parallel(Actions.moveBy(0, 70, 0.5f), // 	效果动态行为：平行    即         向上平移70       以及       序列
				Actions.sequence(Actions.fadeIn(0.1f),
						Actions.scaleBy(0, 0, 0.1f), // 淡入后停顿0.1秒，再放大、压扁，最后缩小旋转淡出并移除
						Actions.scaleBy(0.3f, 0.3f, 0.1f), 
						Actions.scaleBy(0.3f, -0.3f, 0.2f), 
						Actions.parallel(Actions.scaleTo(0.5f, 0.5f, 0.2f), Actions.rotateBy(360, 0.3f, Interpolation.circle),
								Actions.fadeOut(0.2f)), Actions.removeActor())));

	}
}
