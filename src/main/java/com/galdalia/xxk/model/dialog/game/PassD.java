/*
 * Builds the panel shown when a level is cleared in the game screen. The constructor first saves
 * an improved score, then lays out the banner, level number, total score, an optional gem reward
 * row, the star widget and two buttons; when rewardNum is positive, most elements move up by
 * offset and the group grows taller. PassD listens to its own buttons: replay spends stamina and
 * resets the level, while next saves stars, pays the reward, unlocks the next level and opens the
 * map. The inner LightStar group then brings the earned stars in one after another from its act
 * loop.
 */
package com.galdalia.xxk.model.dialog.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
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
import com.galdalia.particle.cc_p.ParticlePList;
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

public class PassD extends Group implements Button.InputListenerEx {

	/**
	 * Cast from the active screen in the constructor, so the panel must only be built while a
	 * GameScreen is showing, otherwise the cast throws.
	 */
	private GameScreen screen;
	private Button nextBtn, onceAgainBtn;

	/**
	 * Snapshot of the saved furthest level at construction; touchUp compares the played level with
	 * it to decide whether to pay the reward and advance.
	 */
	private int currLevelId;
	/**
	 * Stays 0 unless the played level equals the saved current level, so replaying an older level
	 * gives no reward and the compact layout.
	 */
	private int rewardNum;

	public PassD() {
		screen = (GameScreen) GameMain.screen();

		setBounds(0, 251, 540, 458);
		float offset = 0;
		currLevelId = (int) SPUtil.getInstance().getData("currLevelId");
		if (screen.getLevelId() == currLevelId) {
			rewardNum = screen.getRewardNum();
		}
		// totalScore holds the sum of each level's best score, so only the improvement is added:
		// best 1200, new 1500, total 5000 gives a stored best of 1500 and total 5300; an equal or
		// lower score writes nothing.
		int lastScore = (int) SPUtil.getInstance().getData(JUtil.concat("score", screen.getLevelId()), SPUtil.SPValueType.INT, 0);
		int curScore = screen.score_Step_Star.getTotalScore();
		int totalS = (int) SPUtil.getInstance().getData("totalScore", SPUtil.SPValueType.INT, 0);
		if (lastScore < curScore) {
			SPUtil.getInstance().commit(JUtil.concat("score", screen.getLevelId()), curScore);
			SPUtil.getInstance().commit("totalScore", curScore - lastScore + totalS);
		}
		// 36 is the extra height of the reward row; most of the shared elements below add it to
		// their y.
		if (rewardNum > 0) {
			offset = 36f;
		}
		// 播放音效
		SoundUtil.playSound("pass");

		// 光圈
		final Image ball = new Image(JAsset.getInstance().getTexture("common/ball.png"));
		ball.setOrigin(Align.center);
		// Rotates 5 degrees every 0.1 seconds, about 50 degrees per second, for as long as the
		// panel lives.
		ball.addAction(Actions.forever(Actions.rotateBy(5, 0.1f)));
		ball.setPosition(0, 73 + offset);
		addActor(ball);

		Image hintBg0 = new Image(JAsset.getInstance().getTexture("common/hintBg0.png"));
		hintBg0.setPosition(33, 290 + offset);
		Image hintBg1 = new Image(JAsset.getInstance().getTexture("common/hintBg0.png"));
		hintBg1.setOrigin(Align.center);
		// Rotating the same texture 180 degrees about its centre mirrors the left banner on the
		// right.
		hintBg1.setRotation(180);
		hintBg1.setPosition(441, 290 + offset);
		addActor(hintBg0);
		addActor(hintBg1);

		Group bgImage = new Group();

		NineImg nineImg0 = new NineImg(NineImg.DialogBg);
		nineImg0.setBounds(0, 0, 392, 330 + offset);
		NineImg nineImg1 = new NineImg(NineImg.DialogBg_S);
		nineImg1.setBounds(29, 27, 335, 275 + offset);
		bgImage.addActor(nineImg0);
		bgImage.addActor(nineImg1);

		final Image lineImg0 = new Image(JAsset.getInstance().getTexture("common/lineImg.png"));
		final Image lineImg1 = new Image(JAsset.getInstance().getTexture("common/lineImg.png"));
		if (rewardNum > 0) {
			// Both divider lines are centred on x 270, the middle of the 540-wide group; the
			// reward layout moves them up to leave room for the reward row.
			lineImg0.setPosition(270 - lineImg0.getWidth() / 2, 315);
			lineImg1.setPosition(270 - lineImg1.getWidth() / 2, 185);
		} else {
			lineImg0.setPosition(270 - lineImg0.getWidth() / 2, 275);
			lineImg1.setPosition(270 - lineImg1.getWidth() / 2, 146);
		}

		bgImage.setPosition(78, 104);
		addActor(bgImage);
		addActor(lineImg0);
		addActor(lineImg1);

		// 关卡名
		Label levelName0 = new Label("第 ", new Label.LabelStyle(JAsset.getInstance().get("notEncrypt/font/level.fnt", BitmapFont.class), Color.WHITE));
		Label levelLabel = new Label("" + screen.getLevelId(), new Label.LabelStyle(JAsset.getInstance().get("notEncrypt/font/level.fnt", BitmapFont.class), Color.WHITE));
		Label levelName1 = new Label(" 关", new Label.LabelStyle(JAsset.getInstance().get("notEncrypt/font/level.fnt", BitmapFont.class), Color.WHITE));
		levelName0.setFontScale(0.7f);
		// Sizing each label to its preferred size after scaling makes the later Align.center
		// positioning use the scaled text width rather than the unscaled one.
		levelName0.setSize(levelName0.getPrefWidth(), levelName0.getPrefHeight());
		levelName1.setFontScale(0.7f);
		levelName1.setSize(levelName1.getPrefWidth(), levelName1.getPrefHeight());
		levelLabel.setFontScale(0.7f);
		levelLabel.setSize(levelLabel.getPrefWidth(), levelLabel.getPrefHeight());

		// The prefix sits 25 left and the suffix 30 right of the number, which is centred at x
		// 270.
		levelName0.setPosition(270 - 25f, 324 + offset, Align.center);
		levelName1.setPosition(270 + 30f, 324 + offset, Align.center);
		levelLabel.setPosition(270f, 324 + offset, Align.center);

		addActor(levelName0);
		addActor(levelName1);
		addActor(levelLabel);

		// 完成关卡
		Image hintBg2 = new Image(JAsset.getInstance().getTexture("common/hintBg1.png"));
		hintBg2.setPosition(60, 300 + offset);
		addActor(hintBg2);

		// 过 关 
		final Image passTitle = new Image(JAsset.getInstance().getTexture("gameRes/passtitle.png"));
		passTitle.setPosition(270 - passTitle.getWidth() / 2, 349 + offset);
		addActor(passTitle);

		// 获得总分
		if (rewardNum > 0) {
			// The group grows from 458 to 530 tall and moves down from y 251 to 215 so the extra
			// reward row fits.
			setBounds(0, 215, 540, 530);
			final Image totalScore = new Image(JAsset.getInstance().getTexture("gameRes/TScore.png"));
			totalScore.setPosition(270 - totalScore.getWidth() / 2, 246 + offset);
			addActor(totalScore);

			final Label levelScore = new Label(screen.score_Step_Star.getTotalScore() + "", new Label.LabelStyle(JAsset.getInstance().get("notEncrypt/font/step.fnt", BitmapFont.class), Color.valueOf("e3aa10")));
			levelScore.setPosition(270 - levelScore.getPrefWidth() / 2, 216);
			addActor(levelScore);

			Image rewardImg = new Image(JAsset.getInstance().getTexture("gameRes/reward.png"));
			rewardImg.setPosition(270 - rewardImg.getWidth() / 2, 176);
			addActor(rewardImg);

			Image zsBg = new Image(JAsset.getInstance().getTexture("gameRes/addinnerbg.png"));
			zsBg.setPosition(270 - zsBg.getWidth() / 2, 127);
			addActor(zsBg);

			Image zsImage = new Image(JAsset.getInstance().get("mapRes/zs.png", Texture.class));
			zsImage.setSize(50, 50);
			// The gem icon is centred at (240, 150) and the count label starts at the icon's right
			// edge, keeping the two together.
			zsImage.setPosition(240, 150, Align.center);

			addActor(zsImage);

			Label levelGiftNum = new Label("x " + rewardNum, new Label.LabelStyle(JAsset.getInstance().get("notEncrypt/font/info.fnt", BitmapFont.class), Color.WHITE));
			levelGiftNum.setPosition(zsImage.getX() + zsImage.getWidth(), zsImage.getY());
			addActor(levelGiftNum);
		} else {
			final Image totalScore = new Image(JAsset.getInstance().getTexture("gameRes/TScore.png"));
			totalScore.setPosition(270 - totalScore.getWidth() / 2, 246);
			addActor(totalScore);

			final Label levelScore = new Label(screen.score_Step_Star.getTotalScore() + "", new Label.LabelStyle(JAsset.getInstance().get("notEncrypt/font/step.fnt", BitmapFont.class), null));
			levelScore.setFontScale(1.5f);
			levelScore.setPosition(260 - totalScore.getWidth() / 2, 187);
			addActor(levelScore);
		}
		// 下一关
		nextBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/buttonBg0.png"), JAsset.getInstance().getTexture("gameRes/gonext.png"));
		nextBtn.setBounds(279, 0, 188, 72);
		nextBtn.setOrigin(Align.center);
		// One pulse cycle lasts 2.54 seconds: a 1.94 second wait, then four scale steps of +0.2,
		// -0.2, +0.1 and -0.1 in x that cancel out, so the button returns to its start scale each
		// time.
		nextBtn.addAction(Actions.forever(Actions.sequence(Actions.delay(1.94f), Actions.scaleBy(0.2f, -0.1f, 0.2f, Interpolation.sine), Actions.scaleBy(-0.2f, 0.1f, 0.2f, Interpolation.sine), Actions.scaleBy(0.1f, -0.05f, 0.1f, Interpolation.sine), Actions.scaleBy(-0.1f, 0.05f, 0.1f, Interpolation.sine))));
		nextBtn.addListener(this);
		addActor(nextBtn);

		// Stars only begin animating 0.5 seconds after the panel appears, through setStartAct.
		final LightStar lightStar = new LightStar(screen, screen.getStarNum());
		lightStar.setPosition(270 - lightStar.getWidth() / 2, 403 + offset);
		lightStar.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
			@Override
			public void run() {
				lightStar.setStartAct(true);
			}
		})));
		addActor(lightStar);
		onceAgainBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/buttonBg0.png"), JAsset.getInstance().getTexture("gameRes/restart.png"));
		onceAgainBtn.setBounds(91, 0, 188, 72);
		onceAgainBtn.addListener(this);
		addActor(onceAgainBtn);

		// The particle is placed below the panel at y -300 with a high z-index so it draws over
		// siblings added earlier.
		ParticlePList starFly = (ParticlePList) JAsset.getInstance().getParticle("notEncrypt/particle/starFly.plist", null);
		starFly.setPosition(270, -300);
		starFly.setZIndex(1000);
		addActor(starFly);
	}

	/**
	 * Returning true claims the touch, which is needed for touchUp to be delivered for the same
	 * pointer.
	 */
	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		SoundUtil.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if (actor == onceAgainBtn) {
			// The reset and the stamina decrement run only inside nextDone, that is after the
			// dialog has finished dismissing.
			if (StaminaUtil.getInst().getCurr_stamina() > 0) {
				MyDialog.getInst().dismiss(new NextOpt() {
					@Override
					public void nextDone() {
						screen.reset();
						StaminaUtil.getInst().addStamina(-1);

					}
				});

			} else {
				// With no stamina the panel stays open and a gift dialog is shown for the player
				// to refill.
				InfoToast.show("体力不足，请补充哟");
				MyDialog.getInst().show(new GiftD(PayUtil.PayType.gift));
			}
		} else if (actor == nextBtn) {
			MyDialog.getInst().dismiss(new NextOpt() {

				@Override
				public void nextDone() {
					// Finishing a level always grants one stamina, whether or not it was the
					// furthest level.
					StaminaUtil.getInst().addStamina(1);
					int levelId = screen.getLevelId();
					int starNum = screen.getStarNum();
					// The per-level star count is written only when it beats the stored value, so
					// it never goes down.
					int oldStarNum = (int) SPUtil.getInstance().getData(JUtil.concat("level_starNum_", levelId));
					if (starNum > oldStarNum) {
						SPUtil.getInstance().commit(JUtil.concat("level_starNum_", levelId), starNum);
					}
					boolean isMovePlayer = false;
					// Example: saved level 7, played level 7, reward 3, so coins rise by 3, the
					// saved level becomes 8 and the map is told to move the player; replaying
					// level 5 instead skips all three steps.
					if (levelId == currLevelId) {

						if (rewardNum > 0) {
							Data.coin += rewardNum;
							SPUtil.getInstance().commit("coin", Data.coin);
						}
						SPUtil.getInstance().commit("currLevelId", currLevelId + 1);

						isMovePlayer = true;
					}
					screen.changeScreen(new MapScreen(levelId, isMovePlayer), new FadeST());

				}
			});
		}
	}

	/**
	 * Shows three gray slots with gold stars on top; earned stars start at scale 6 and shrink into
	 * place one after another.
	 */
	private class LightStar extends Group {

		private int starNum;
		/**
		 * Each once flag makes sure a star's action is queued a single time even though act runs
		 * every frame, and each starOk flag is set only when the previous shrink finishes, which
		 * chains the next star.
		 */
		private boolean startAct = false;
		private boolean star1Ok = false;
		private boolean once1 = true;
		private boolean star2Ok = false;
		private boolean once2 = true;
		private boolean once3 = true;

		private Image star1, star2, star3;

		public LightStar(GameScreen screen, int starNum) {
			this.starNum = starNum;
			setSize(418, 172);

			Image starBg = new Image(JAsset.getInstance().getTexture("gameRes/starGray.png"));
			starBg.setPosition(61 - starBg.getWidth() / 2, 63 - starBg.getHeight() / 2);
			starBg.setOrigin(starBg.getWidth() / 2, starBg.getHeight() / 2);
			starBg.setRotation(15);
			addActor(starBg);
			Image starBg1 = new Image(JAsset.getInstance().getTexture("gameRes/starGray.png"));
			starBg1.setPosition(210 - starBg1.getWidth() / 2, 90 - starBg1.getHeight() / 2);
			starBg1.setOrigin(starBg1.getWidth() / 2, starBg1.getHeight() / 2);
			addActor(starBg1);
			Image starBg2 = new Image(JAsset.getInstance().getTexture("gameRes/starGray.png"));
			starBg2.setPosition(356 - starBg2.getWidth() / 2, 63 - starBg2.getHeight() / 2);
			starBg2.setOrigin(starBg2.getWidth() / 2, starBg2.getHeight() / 2);
			starBg2.setRotation(-15);
			addActor(starBg2);

			star1 = new Image(JAsset.getInstance().getTexture("gameRes/star.png"));
			star2 = new Image(JAsset.getInstance().getTexture("gameRes/star.png"));
			star3 = new Image(JAsset.getInstance().getTexture("gameRes/star.png"));

			star1.setPosition(61 - star1.getWidth() / 2, 63 - star1.getHeight() / 2);
			star2.setPosition(210 - star2.getWidth() / 2, 90 - star2.getHeight() / 2);
			star3.setPosition(356 - star3.getWidth() / 2, 63 - star3.getHeight() / 2);

			star1.setOrigin(star1.getWidth() / 2, star1.getHeight() / 2);
			star2.setOrigin(star2.getWidth() / 2, star2.getHeight() / 2);
			star3.setOrigin(star3.getWidth() / 2, star3.getHeight() / 2);

			star1.setRotation(15);
			star3.setRotation(-15);

			// 根据给的参数starNum设置start
			switch (starNum) {
			case 1:
				star1.setScale(6);
				break;
			case 2:
				star1.setScale(6);
				star2.setScale(6);
				break;
			case 3:
				star1.setScale(6);
				star2.setScale(6);
				star3.setScale(6);
				break;
			}

		}

		@Override
		public void act(float delta) {
			super.act(delta);
			if (startAct) {
				// On the first frame after starting, star1 is queued and added; it shrinks to
				// scale 1 over 0.2 seconds.
				if (!star1Ok && once1) {
					once1 = false;
					// When the shrink ends, the callback plays the sound, adds a burst particle at
					// the star's spot and sets star1Ok, which lets the next act call start star2.
					star1.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.2f), Actions.run(new Runnable() {
						@Override
						public void run() {
							SoundUtil.playSound("fillStar1");
							// 加入一个爆炸特效
							ParticlePList starBomb = (ParticlePList) JAsset.getInstance().getParticle("notEncrypt/particle/starBomb.plist", null);
							starBomb.setPosition(59f, 48f);
							starBomb.toBack();
							addActor(starBomb);
							star1Ok = true;
							star1.setZIndex(999);
						}
					})));
					addActor(star1);

				}
				// Star two needs both a finished first star and at least two earned stars; with
				// one star the sequence stops here.
				if (star1Ok && once2 && starNum >= 2) {
					once2 = false;
					star2.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.2f), Actions.run(new Runnable() {
						@Override
						public void run() {
							SoundUtil.playSound("fillStar2");
							// 加入一个爆炸特效
							ParticlePList starBomb = (ParticlePList) JAsset.getInstance().getParticle("notEncrypt/particle/starBomb.plist", null);
							starBomb.setPosition(200f, 91f);
							starBomb.toBack();
							addActor(starBomb);
							star2Ok = true;
							star2.setZIndex(998);
						}
					})));
					addActor(star2);
				}
				// Star three waits for the second star's callback and runs only for a full
				// three-star result.
				if (star2Ok && once3 && starNum == 3) {
					once3 = false;
					star3.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.2f), Actions.run(new Runnable() {
						@Override
						public void run() {
							SoundUtil.playSound("fillStar3");
							// 加入一个爆炸特效
							ParticlePList starBomb = (ParticlePList) JAsset.getInstance().getParticle("notEncrypt/particle/starBomb.plist", null);
							starBomb.setPosition(357f, 48f);
							addActor(starBomb);
							star3.setZIndex(998);

						}
					})));
					addActor(star3);

				}
			}
		}

		/**
		 * Called by the delayed action in PassD; until then act only runs the normal child
		 * actions.
		 */
		public void setStartAct(boolean startAct) {
			this.startAct = startAct;
		}

	}
}
