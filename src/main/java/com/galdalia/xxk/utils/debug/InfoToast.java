/*
 * Shows a short message toast in the middle of the current screen's main stage, then removes it.
 * The label is measured first, and its width decides whether the text wraps and how wide the
 * nine-patch background is. The group's children are centered on its origin, so placing the group
 * at the world center centers the whole toast.
 */
package com.galdalia.xxk.utils.debug;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.xxk.data.Data;
import com.galdalia.xxk.entry.GameMain;
import com.galdalia.xxk.extensions.img.NineImg;
import com.galdalia.xxk.screen.FatherScreen;

public class InfoToast {

	public static void show(String info) {
		FatherScreen screen = GameMain.screen();
		Group currGroup = new Group();
		currGroup.setTransform(false);
		currGroup.setTouchable(Touchable.disabled);
		screen.mainStage.addActor(currGroup);

		Label label = new Label(info, new Label.LabelStyle(
				(JAsset.getInstance().getBitmapFont("notEncrypt/font/paopao.fnt")), Color.BLACK));
		float width = label.getPrefWidth();
		// The background adds 80 to the text width and is capped at 500. For example, a preferred
		// width of 300 gives 380, while 450 would give 530, so the label wraps at 420 and the
		// background becomes 500.
		if ((width + 80) > 500) {
			label.setWidth(420);
			label.setWrap(true);
			width = 500;
		} else {
			width += 80;
		}
		label.setHeight(label.getPrefHeight());
		NineImg bg = new NineImg(NineImg.DialogBg);
		// The background is the label height plus 70, but never less than 113; a 30-high label
		// gets 113.
		bg.setSize(width, label.getHeight() + 70 > 113 ? label.getHeight() + 70 : 113);
		bg.setPosition(0, 0, Align.center);
		currGroup.addActor(bg);
		label.setPosition(0, 2, Align.center);
		currGroup.addActor(label);
		currGroup.setPosition(Gdx.worldWidth >> 1, Gdx.worldHeight >> 1);
		float time = 0.3f;
		// The toast waits 1 second, then over 0.3 seconds rises 30 units while fading with
		// Data.exp2In, then removes its own group from the stage.
		currGroup.addAction(Actions.sequence(Actions.delay(1),
				Actions.parallel(Actions.moveBy(0, 30, time, Data.exp2In), Actions.fadeOut(time, Data.exp2In)),
				Actions.removeActor()));
	}
}
