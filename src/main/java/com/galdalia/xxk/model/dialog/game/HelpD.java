/*
 * Builds a static help panel that explains three special bombs. Each row has a wrapped description
 * next to the animated piece from PropAnimFac, and two lines separate the rows. The only
 * interactive actor is the exit button, whose release dismisses the panel through MyDialog.
 */
package com.galdalia.xxk.model.dialog.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.extensions.img.NineImg;
import com.galdalia.xxk.model.game.PropAnimFac;
import com.galdalia.xxk.model.game.item.Item;
import com.galdalia.xxk.utils.MyDialog;
import com.galdalia.xxk.utils.SoundUtil;

public class HelpD extends Group implements Button.InputListenerEx {

	private Button exitButton;

	public HelpD() {
		setSize(Gdx.worldWidth,Gdx.worldHeight);

		Image cat_st = new Image(JAsset.getInstance().getTexture(
				"common/cat_st.png"));
		cat_st.setPosition(64,639-8);
		addActor(cat_st);

		Image cat_wb = new Image(JAsset.getInstance().getTexture(
				"common/cat_wb.png"));
		// The negative width makes the image span leftward from x = 193 to 61 and draws it
		// mirrored; it is then tilted 20 degrees.
		cat_wb.setBounds(193,627-32,-132,135);
		cat_wb.setRotation(20);
		addActor(cat_wb);

		NineImg bg = new NineImg(NineImg.DialogBg);
		bg.setBounds(76,262,390,440);
		addActor(bg);
		NineImg bg_s = new NineImg(NineImg.DialogBg_S);
		// Inset 30 px and 28 px from bg's corner, which leaves a 28 px right margin and a 23 px
		// top margin.
		bg_s.setBounds(76+30,262+28,332,389);
		addActor(bg_s);

		Image cat_sh = new Image(JAsset.getInstance().getTexture(
				"common/cat_sh.png"));
		cat_sh.setPosition(103,672);
		addActor(cat_sh);

		Image IG_pop = new Image(JAsset.getInstance().getTexture(
				"gameRes/propIg.png"));
		IG_pop.setPosition(177, 627);
		addActor(IG_pop);

		Image Bg_pop = new Image(JAsset.getInstance().getTexture(
				"gameRes/propBg.png"));
		Bg_pop.setBounds(118,310,308,312);
		addActor(Bg_pop);

		Image Line_pop = new Image(JAsset.getInstance().getTexture(
				"common/lineImg.png"));
		// The separators at y 513 and 404 split the prop area into three rows, one per bomb.
		Line_pop.setBounds(158,513,234,5);
		addActor(Line_pop);

		Image Line_pop2 = new Image(JAsset.getInstance().getTexture(
				"common/lineImg.png"));
		Line_pop2.setBounds(158,513-109,234,5);
		addActor(Line_pop2);

		// With a null fontColor, the style adds no tint to the text.
		Label.LabelStyle ls = new Label.LabelStyle(JAsset.getInstance().getBitmapFont("notEncrypt/font/hlep.fnt"),null);

		Label la_1 = new Label("6个及以上的浣熊或青蛙会产生九格炸弹,能帮助您快速消除周围动物。",ls);
		la_1.setFontScale(0.87f);
		// The width is set before the centred setPosition, so the wrapped 249 px box is what gets
		// centred on (301, 547).
		la_1.setWidth(249);
		la_1.setWrap(true);
		la_1.setPosition(301,547,Align.center);
		addActor(la_1);

		Actor nineBombAnim = PropAnimFac.getPropAnim(Item.ItemKind.bombNine);
		nineBombAnim.setPosition(125,543);
		// The nine-grid bomb is shown at 0.8 scale and the two line bombs at 0.6.
		nineBombAnim.setScale(0.8f);
		addActor(nineBombAnim);

		Label la_2 = new Label("6个及以上的小鸡或兔子会产生横消炸弹,帮助您消除一整行的动物！",ls);
		la_2.setFontScale(0.87f);
		la_2.setWidth(249);
		la_2.setWrap(true);
		la_2.setPosition(303, 441,Align.center);
		addActor(la_2);

		Actor hBombAnim = PropAnimFac.getPropAnim(Item.ItemKind.hBomb);
		// Offset 25 px left of and 105 px below the first animation, so it sits at (100, 438).
		hBombAnim.setPosition(125-25,543-105);
		hBombAnim.setScale(0.6f);
		addActor(hBombAnim);

		Label la_3 = new Label("6个及以上的老鼠或海豚会产生竖消炸弹,帮助您消除一整列的动物！",ls);
		la_3.setFontScale(0.87f);
		la_3.setWidth(249);
		la_3.setWrap(true);
		la_3.setPosition(301, 341,Align.center);
		addActor(la_3);

		Actor vBombAnim = PropAnimFac.getPropAnim(Item.ItemKind.vBomb);
		vBombAnim.setPosition(125,314);
		vBombAnim.setScale(0.6f);
		addActor(vBombAnim);

		exitButton = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/exitbutton.png"));
		exitButton.setPosition(417,652);
		exitButton.addListener(this);
		addActor(exitButton);
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		// Plays the click sound for a press; only the exit button's release acts.
		SoundUtil.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if (actor == exitButton) {
			MyDialog.getInst().dismiss();
		}
	}
}
