/*
 * Static about dialog: a two-layer nine-patch frame, a centred black bitmap-font text block and a
 * close button that plays a click on press and dismisses the current MyDialog on release.
 */
package com.galdalia.xxk.model.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.extensions.img.NineImg;
import com.galdalia.xxk.utils.MyDialog;
import com.galdalia.xxk.utils.SoundUtil;

public class AboutD extends Group {
	public AboutD() {
		setSize(540, 576);
		Group bgImage = new Group();
		NineImg nineImg0 = new NineImg(NineImg.DialogBg);
		nineImg0.setBounds(0,0,414,396);
		NineImg nineImg1 = new NineImg(NineImg.DialogBg_S);
		nineImg1.setBounds(27,27,362,327);
		bgImage.addActor(nineImg0);
		bgImage.addActor(nineImg1);
		// The 414-wide frame at x 63 leaves 63 on each side of the 540-wide group; the inner patch
		// sits 27 in from the outer one.
		bgImage.setPosition(63, 104);
		addActor(bgImage);
		Label label = new Label("                   关于            \n\n"
				+ "程序名称：开心消消看3\n"
				+ "应用类型：休闲益智类\n"
				+ "制作商：示例软件工作室\n\n"
				+ "免责声明：\n"
				+ "本游戏版权归示例软件工作室\n"
				+ "所有，游戏中的任何内容均为游\n"
				+ "戏版权所有者的个人态度或立场。\n"
				+ "中国电信不承担任何法律责任。\n"
				+ "客服电话：4000000000",new Label.LabelStyle(JAsset.getInstance().getBitmapFont("notEncrypt/font/aboutEgame.fnt"), Color.BLACK));
		label.setWidth(300);
		label.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		label.validate();
		addActor(label);
		Button button = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/exitbutton.png"));
		// Centred at 453,485, near the frame's top-right corner at 477,500.
		button.setPosition(453, 485, Align.center);
		button.addListener(new Button.InputListenerEx() {
			
			@Override
			public void touchUp(Actor actor, float x, float y, int pointer) {
				MyDialog.getInst().dismiss();
			}
			
			@Override
			public boolean touchDown(Actor actor, float x, float y, int pointer) {
				SoundUtil.playSound("click");
				// Returning true keeps the touch so touchUp is delivered.
				return true;
			}
		});
		addActor(button);
	}
}
