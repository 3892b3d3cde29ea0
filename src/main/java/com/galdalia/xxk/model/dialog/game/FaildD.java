/*
 * Builds the level-failed dialog. It lays out the frame, picks a hint message from the
 * GameScreen's failedType, and offers three buttons that all report to touchUp. Retry costs one
 * stamina and resets the screen, and the close button returns to the map. The three-star pass
 * spends 40 coins, saves three stars for the level, and advances the saved progress when this is
 * the furthest level. Each successful action first dismisses the dialog through MyDialog and runs
 * its screen change in the NextOpt callback; when stamina or coins run short, a toast is shown and
 * a GiftD purchase dialog opens instead.
 */
package com.galdalia.xxk.model.dialog.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.screen_trans.FadeST;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.data.Data;
import com.galdalia.xxk.entry.GameMain;
import com.galdalia.xxk.extensions.img.NineImg;
import com.galdalia.xxk.model.dialog.GiftD;
import com.galdalia.xxk.screen.GameScreen;
import com.galdalia.xxk.screen.MapScreen;
import com.galdalia.xxk.utils.MyDialog;
import com.galdalia.xxk.utils.SoundUtil;
import com.galdalia.xxk.utils.debug.InfoToast;
import com.rmc.PayUtil;

public class FaildD extends Group implements Button.InputListenerEx {

	private Button onceAgainBtn;// 再试一次
	private Button xButton;
	private Button passBtn;

	/**
	 * Read once when the dialog is built. The constructor reads failedType from it and the
	 * callbacks call reset, getLevelId and changeScreen on it, so the current screen must be a
	 * GameScreen when this dialog is made.
	 */
	private GameScreen screen = (GameScreen) GameMain.screen();

	public FaildD() {

		setSize(Gdx.worldWidth, Gdx.worldHeight);

		Image failCat = new Image(JAsset.getInstance().getTexture("common/failCat.png"));
		failCat.setPosition(76, 619);
		addActor(failCat);
		NineImg bg = new NineImg(NineImg.DialogBg);
		addActor(bg);
		bg.setPosition(69, 295);
		bg.setSize(408, 390);
		// The failure sound plays as soon as the dialog is constructed, not when it becomes
		// visible.
		SoundUtil.playSound("failed");
		// Three copies of the same decoration: copy 0 stays at (57, 292), and copies 1 and 2 are
		// moved and rotated to other corners of the frame.
		for (int i = 0; i < 3; i++) {
			Image img = new Image(JAsset.getInstance().getTexture("common/failBgLeft.png"));
			img.setPosition(57, 292);
			if (i == 1) {
				img.setPosition(54, 681);
				img.rotateBy(290);
			} else if (i == 2) {
				img.setPosition(501, 313);
				img.rotateBy(-240);
			}
			addActor(img);
		}
		NineImg bg_s = new NineImg(NineImg.DialogBg_S);
		bg_s.setPosition(105, 321);
		bg_s.setSize(345, 300);
		addActor(bg_s);
		Image failTitle = new Image(JAsset.getInstance().getTexture("common/failTitle.png"));
		failTitle.setPosition(149, 586);
		addActor(failTitle);
		Image line = new Image(JAsset.getInstance().getTexture("common/lineImg.png"));
		line.setBounds(122, 585, 309, 4);
		addActor(line);
		String text;
		// One hint label per fail reason, all in the same font and colour at y 457 with slightly
		// different x. A reason without a case here gets no hint label, but the rest of the dialog
		// is still built.
		switch (screen.failedType) {
		case star: {
			text = "未达到一星目标,\n可以尝试使用道具噢";
			Label la_star = new Label(text,
					new Label.LabelStyle(JAsset.getInstance().getBitmapFont("notEncrypt/font/fail.fnt"),
							Color.valueOf("26988f")));
			la_star.setPosition(138, 457);
			addActor(la_star);
		}
			break;
		case target:
			text = "  消除目标未完成，\n任务太难？使用道具";
			Label la = new Label(text, new Label.LabelStyle(
					JAsset.getInstance().getBitmapFont("notEncrypt/font/fail.fnt"), Color.valueOf("26988f")));
			la.setPosition(142, 457);
			addActor(la);
			break;
		case prop:
			text = "道具使用次数不够，\n使用同色炸弹试试吧";
			Label prop = new Label(text, new Label.LabelStyle(
					JAsset.getInstance().getBitmapFont("notEncrypt/font/fail.fnt"), Color.valueOf("26988f")));
			prop.setPosition(141, 457);
			addActor(prop);
			break;

		case jelly:
			text = "消除草块的数量不足,\n  可使用超级炸弹";
			Label jelly = new Label(text, new Label.LabelStyle(
					JAsset.getInstance().getBitmapFont("notEncrypt/font/fail.fnt"), Color.valueOf("26988f")));
			jelly.setPosition(138, 457);
			addActor(jelly);
			break;
		case jellyY:
			text = "消除黄草块的数量不足,\n  可使用超级炸弹";
			Label jellyY = new Label(text, new Label.LabelStyle(
					JAsset.getInstance().getBitmapFont("notEncrypt/font/fail.fnt"), Color.valueOf("26988f")));
			jellyY.setPosition(138, 457);
			addActor(jellyY);
			break;
		case sand:
			text = "消除沙块的数量不足,\n  可使用超级炸弹";
			Label sand = new Label(text, new Label.LabelStyle(
					JAsset.getInstance().getBitmapFont("notEncrypt/font/fail.fnt"), Color.valueOf("26988f")));
			sand.setPosition(138, 457);
			addActor(sand);
			break;

		case ice:
			text = "消除冰块的数量不足，\n  可使用十字炸弹";
			Label ice = new Label(text, new Label.LabelStyle(
					JAsset.getInstance().getBitmapFont("notEncrypt/font/fail.fnt"), Color.valueOf("26988f")));
			ice.setPosition(130, 457);
			addActor(ice);
			break;
		case stone:
			text = "消除石块的数量不足，\n  可使用十字炸弹";
			Label stone = new Label(text, new Label.LabelStyle(
					JAsset.getInstance().getBitmapFont("notEncrypt/font/fail.fnt"), Color.valueOf("26988f")));
			stone.setPosition(130, 457);
			addActor(stone);
			break;
		default:
			break;
		}
		// The 40 in this text matches the coin cost checked in touchUp, so changing the price
		// means changing both.
		Label l_use = new Label("使用40钻石立即三星过关",
				new Label.LabelStyle(JAsset.getInstance().getBitmapFont("notEncrypt/font/fail.fnt"), Color.BLACK));
		l_use.setFontScale(0.8f);
		l_use.setPosition(140, 380);
		addActor(l_use);
		onceAgainBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/buttonBg0.png"),
				JAsset.getInstance().getTexture("common/failRestart.png"));
		onceAgainBtn.setPosition(90, 199);
		onceAgainBtn.setSize(187, 65);
		onceAgainBtn.addListener(this);
		addActor(onceAgainBtn);
		passBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/threePass.png"));
		passBtn.setBounds(283, 197, 187, 101);
		passBtn.setOrigin(Align.center);
		passBtn.addListener(this);
		// Scales around its centre because of the setOrigin above. Each cycle is a 2 s pause plus
		// 0.6 s of squash whose steps add up to zero, so the button returns to its start size.
		passBtn.addAction(Actions.forever(Actions.sequence(Actions.delay(2f),
				Actions.scaleBy(0.15f, -0.08f, 0.2f, Interpolation.sine),
				Actions.scaleBy(-0.15f, 0.08f, 0.2f, Interpolation.sine),
				Actions.scaleBy(0.05f, -0.05f, 0.1f, Interpolation.sine),
				Actions.scaleBy(-0.05f, 0.05f, 0.1f, Interpolation.sine))));
		addActor(passBtn);
		// Three stars under the pass button: for i = 0, 1, 2 they step right along x (313, 346,
		// 380), and only the first is tilted by 5 degrees.
		for (int i = 0; i < 3; i++) {
			Image star_ig = new Image(JAsset.getInstance().getTexture("gameRes/light_star.png"));
			star_ig.setSize(43, 42);

			if (i == 0) {
				star_ig.setPosition(313, 246);
				star_ig.setRotation(5);
			} else if (i == 1) {

				star_ig.setPosition(346, 254);

			} else {
				star_ig.setPosition(380, 248);
			}
			addActor(star_ig);
		}

		Image cat_sh = new Image(JAsset.getInstance().getTexture("common/cat_sh.png"));
		cat_sh.setPosition(115, 662);
		addActor(cat_sh);
		xButton = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/exitbutton.png"));
		xButton.setPosition(435, 645);
		xButton.addListener(this);
		addActor(xButton);
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		SoundUtil.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if (actor == onceAgainBtn) {
			// Stamina is checked now but only spent after the dismiss, right after the level is
			// reset. With zero stamina the gift dialog is shown without dismissing this one.
			if (StaminaUtil.getInst().getCurr_stamina() > 0) {
				MyDialog.getInst().dismiss(new NextOpt() {

					@Override
					public void nextDone() {
						screen.reset();
						StaminaUtil.getInst().addStamina(-1);
					}
				});
			} else {
				InfoToast.show("体力不足，请补充哟");
				MyDialog.getInst().show(new GiftD(PayUtil.PayType.gift));

			}

		} else if (actor == xButton) {

			MyDialog.getInst().dismiss(new NextOpt() {

				@Override
				public void nextDone() {
					// Returns to the map on the current level with false as the second argument,
					// the same flag the pass branch sets to true only when progress advances.
					screen.changeScreen(new MapScreen(screen.getLevelId(), false), new FadeST());
				}
			});
		}
		else if (actor == passBtn) {
			// Coins are deducted and saved before dismissing; for example 55 coins become 15 and
			// "coin" is committed as 15. With 39 or fewer nothing is spent.
			if (Data.coin >=40) {
				Data.coin -=40;
				SPUtil.getInstance().commit("coin", Data.coin);
				MyDialog.getInst().dismiss(new NextOpt() {

					@Override
					public void nextDone() {
						boolean isMovePlayer = false;
						int currLevelId = (int) SPUtil.getInstance().getData("currLevelId");
						int levelId = screen.getLevelId();
						// Stars are saved as 3 whatever the level had before.
						SPUtil.getInstance().commit(JUtil.concat("level_starNum_", levelId), 3);
						// Only passing the furthest unlocked level moves progress. Level 12 with
						// currLevelId 12 saves 13 and sets isMovePlayer, while replaying level 8
						// with currLevelId 12 leaves it at 12 and passes false.
						if (levelId==currLevelId) {
							SPUtil.getInstance().commit("currLevelId", currLevelId+1);
							isMovePlayer=true;
						}
						screen.changeScreen(new MapScreen(levelId,isMovePlayer), new FadeST());
					}
				});
			}else{
				InfoToast.show("钻石不足,请补充钻石哟");
				MyDialog.getInst().show(new GiftD(PayUtil.PayType.gift));
			}

		}
	}
}
