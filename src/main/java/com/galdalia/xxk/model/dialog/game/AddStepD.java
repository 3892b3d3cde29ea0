/*
 * Builds the out-of-steps dialog for the game screen. It offers to spend one five-step potion
 * (type add) or to buy more (type no). The constructor lays out fixed-position art, then uses type
 * to choose the message and the ok button texture, and both buttons report to touchUp through this
 * instance as listener. touchUp works on the shared Data.prop4 count and the saved "prop4" value.
 * Every outcome first dismisses the dialog through MyDialog and then, in the NextOpt callback,
 * adds steps on the GameScreen, opens GameGiftD(3), or refreshes the fail reason and opens FaildD.
 */
package com.galdalia.xxk.model.dialog.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.data.Data;
import com.galdalia.xxk.entry.GameMain;
import com.galdalia.xxk.extensions.img.NineImg;
import com.galdalia.xxk.screen.GameScreen;
import com.galdalia.xxk.utils.MyDialog;
import com.galdalia.xxk.utils.SoundUtil;
import com.galdalia.xxk.utils.debug.InfoToast;

/**
 * 加步骤弹窗
 */
public class AddStepD extends Group implements Button.InputListenerEx {

	int i = -1;
	private Button exitButton, okButton;
	/**
	 * Cast when the dialog is built, so the current screen must be a GameScreen at that moment;
	 * the touchUp callbacks keep using this reference after the dialog is dismissed.
	 */
	private GameScreen screen = (GameScreen) GameMain.screen();
	/**
	 * Constructor type values: add shows the steps-used-up message and no shows the buy message;
	 * only these two values create okButton.
	 */
	public static final int add = 0;// 总步数用完

	public static final int no = 1;// 没有加五步药

	public AddStepD(int type) {
		setSize(Gdx.worldWidth, Gdx.worldHeight);

		Image failCat = new Image(JAsset.getInstance().getTexture("common/failCat.png"));
		failCat.setPosition(176, 518);
		addActor(failCat);

		NineImg bg = new NineImg(NineImg.DialogBg);
		addActor(bg);
		bg.setPosition(69, 294);
		bg.setSize(415, 300);
		Image failBgLeft = new Image(JAsset.getInstance().getTexture("common/failBgLeft.png"));
		failBgLeft.setPosition(60, 292);
		addActor(failBgLeft);
		Image img = new Image(JAsset.getInstance().getTexture("common/failBgLeft.png"));
		img.setPosition(50, 583);
		img.rotateBy(-65);
		addActor(img);
		Image img1 = new Image(JAsset.getInstance().getTexture("common/failBgLeft.png"));
		img1.setPosition(505, 309);
		img1.rotateBy(120);
		addActor(img1);
		NineImg bg_s = new NineImg(NineImg.DialogBg_S);
		addActor(bg_s);
		bg_s.setPosition(104, 321);
		bg_s.setSize(346, 241);
		Image line = new Image(JAsset.getInstance().getTexture("common/lineImg.png"));
		line.setPosition(118, 421);
		line.setSize(317, 4);
		addActor(line);
		Image cat_sh = new Image(JAsset.getInstance().getTexture("common/cat_sh.png"));
		cat_sh.setPosition(211, 568);
		addActor(cat_sh);
		exitButton = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/exitbutton.png"));
		exitButton.setPosition(431,
				546);
		exitButton.addListener(this);
		addActor(exitButton);
		Image addCat_bsBg = new Image(JAsset.getInstance().getTexture("gameRes/addCat_bsBg.png"));
		addCat_bsBg.setPosition(348, 667);
		addActor(addCat_bsBg);
		Image addCat_bs = new Image(JAsset.getInstance().getTexture("gameRes/addCat_bs.png"));
		addCat_bs.setPosition(354, 709);
		addActor(addCat_bs);

		Image potionImg = new Image(JAsset.getInstance().getTexture("mapRes/propimage4.png"));
		potionImg.setPosition(243, 414);
		potionImg.setSize(122, 122);
		potionImg.setRotation(20);
		addActor(potionImg);

		Image numBg = new Image(JAsset.getInstance().getTexture("gameRes/sdgg.png"));
		numBg.setBounds(300, 515, 47, 32);
		addActor(numBg);
		switch (type) {
		case add:
			// The count shown next to the potion is read from saved data under "prop4", the same
			// key touchUp writes back after spending one.
			int l_num = (int) SPUtil.getInstance().getData("prop4");
			Label la_num = new Label(String.valueOf(l_num),
					new Label.LabelStyle(JAsset.getInstance().getBitmapFont("notEncrypt/font/cloudHint.fnt"), null));
			la_num.setPosition(324, 535, Align.center);
			addActor(la_num);
			Label.LabelStyle ls_pop = new Label.LabelStyle(
					JAsset.getInstance().getBitmapFont("notEncrypt/font/fiveProp.fnt"), null);
			Label l_pop = new Label("步数都用完了,加五步继续玩吧!", ls_pop);
			l_pop.setFontScale(0.9f);
			l_pop.setPosition(109, 366);
			addActor(l_pop);
			// ok
			Image okBg = new Image(JAsset.getInstance().getTexture("common/buttonBg0.png"));
			okBg.setSize(263, 91);
			okButton = new ScaleChangeBtn(
					okBg,
					JAsset.getInstance().getTexture("gameRes/addCat_BtnCon.png"));
			okButton.setPosition(147, 196);
			okButton.addListener(this);
			addActor(okButton);
			break;
		case no:
			int l_num1 = (int) SPUtil.getInstance().getData("prop4");
			Label la_num1 = new Label(String.valueOf(l_num1),
					new Label.LabelStyle(JAsset.getInstance().getBitmapFont("notEncrypt/font/cloudHint.fnt"), null));
			la_num1.setPosition(324, 535, Align.center);
			addActor(la_num1);
			Label.LabelStyle ls_pop1 = new Label.LabelStyle(
					JAsset.getInstance().getBitmapFont("notEncrypt/font/fiveProp.fnt"), null);
			Label l_pop1 = new Label("您的道具已用完,是否购买!", ls_pop1);
			l_pop1.setPosition(116, 366);
			addActor(l_pop1);
			// ok
			Image okBg1 = new Image(JAsset.getInstance().getTexture("common/buttonBg0.png"));
			okBg1.setSize(263, 91);
			okButton = new ScaleChangeBtn(
					okBg1,
					JAsset.getInstance().getTexture("common/buyBtn.png"));
			okButton.setPosition(147, 196);
			okButton.addListener(this);
			addActor(okButton);
			break;
		default:
			break;
		}
		// Endless wobble: after a 1.89 s pause the button stretches by +0.2/-0.1 and back, then by
		// +0.1/-0.05 and back, so each 2.49 s cycle ends at the starting scale and the size never
		// drifts.
		okButton.addAction(Actions.forever(Actions.sequence(Actions.delay(1.89f),
				Actions.scaleBy(0.2f, -0.1f, 0.2f, Interpolation.sine),
				Actions.scaleBy(-0.2f, 0.1f, 0.2f, Interpolation.sine),
				Actions.scaleBy(0.1f, -0.05f, 0.1f, Interpolation.sine),
				Actions.scaleBy(-0.1f, 0.05f, 0.1f, Interpolation.sine))));
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		SoundUtil.playSound("click");
		return true;
	}

	/**
	 * The ok branch does not look at the constructor type, so the buy variant also spends a potion
	 * when Data.prop4 is above zero, and it only opens the gift dialog when the count is zero or
	 * less.
	 */
	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if (actor == okButton) {
			if (Data.prop4 > 0) {
				// The decrement and save happen before dismissing, so the stored count is already
				// lower when the step bonus is applied; for example 3 potions become 2 and "prop4"
				// is committed as 2.
				Data.prop4--;
				SPUtil.getInstance().commit("prop4", Data.prop4);
				MyDialog.getInst().dismiss(new NextOpt() {

					@Override
					public void nextDone() {
						// Runs only after the dismiss finishes: plays the step effect for 5, calls
						// setStepNum(5, false), then asks the item control to recheck the board.
						screen.score_Step_Star.stepEffect(5, 0.3f);
						screen.score_Step_Star.setStepNum(5, false);
						screen.itemControl.checkResetAndHint();

					}
				});
			} else {
				InfoToast.show("五步药剂不足，请购买");
				MyDialog.getInst().dismiss(new NextOpt() {
					@Override
					public void nextDone() {
						MyDialog.getInst().show(new GameGiftD(3));

					}
				});

			}
		} else if (actor == exitButton) {

			MyDialog.getInst().dismiss(new NextOpt() {

				@Override
				public void nextDone() {
					// The fail reason is refreshed before FaildD is built, because FaildD's
					// constructor reads screen.failedType to choose its message.
					screen.target.updateFailedType();
					MyDialog.getInst().show(new FaildD());

				}
			});

		}

	}
}
