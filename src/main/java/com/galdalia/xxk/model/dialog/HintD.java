/*
 * Full-world group holding a small nine-patch background and a 30 by 30 scale-change button with
 * an empty image; the group itself listens to that button.
 */
package com.galdalia.xxk.model.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.extensions.img.NineImg;
import com.galdalia.xxk.table.parser.LevelHintData;
import com.galdalia.xxk.utils.SoundUtil;

public class HintD extends Group implements Button.InputListenerEx {
	private Button okbtn;

	public HintD(LevelHintData hint) {

		setSize(Gdx.worldWidth, Gdx.worldHeight);

		NineImg bg = new NineImg(NineImg.DialogBg_S);
		bg.setBounds(100, 100, 100, 100);
		addActor(bg);
		{
			Image okImg = new Image();
			okImg.setSize(30, 30);
			okbtn = new ScaleChangeBtn(okImg);
			okbtn.setPosition(300, 26);
			okbtn.addListener(this);
			addActor(okbtn);
		}

	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		// Plays the click sound and returns true so the button keeps the touch and receives
		// touchUp.
		SoundUtil.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {

	}

}
