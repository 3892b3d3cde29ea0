/*
 * Builds the title screen: drifting clouds, a pulsing start button, a logo that drops in and bobs,
 * sound, music and exit buttons, and more and about buttons stacked above exit. The screen is the
 * listener for every button. touchDown picks a press sound, and touchUp acts on the received actor
 * by identity. The sound and music flags are read from SPUtil in show() and flipped and saved in
 * touchUp. Each is shown by a child named pause that exists exactly while its flag is off.
 */
package com.galdalia.xxk.screen;

import cn.egame.terminal.paysdk.EgamePay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.SPUtil;
import com.galdalia.screen_trans.FadeST;
import com.galdalia.spine.SpineSkel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.Button.InputListenerEx;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.entry.GameMain;
import com.galdalia.xxk.entry.MainActivity;
import com.galdalia.xxk.model.dialog.AboutD;
import com.galdalia.xxk.utils.MyDialog;
import com.galdalia.xxk.utils.SoundUtil;

public class StartScreen extends FatherScreen implements InputListenerEx {

	public StartScreen() {
		super(BackType.EXITGAME);
	}

	/**
	 * These mirror the saved isSoundOn and isMusicOn values for the life of the screen; touchUp
	 * flips each one and commits the new value at once.
	 */
	private boolean isSoundOn;
	private boolean isMusicOn;

	/**
	 * Listener callbacks compare the received actor against these fields by reference, so each
	 * field must hold the instance that was given this listener.
	 */
	private Button startButton;
	Button soundBtn;
	Button musicBtn;
	Button exitBtn;
	Button moreBtn;
	Button aboutBtn;
	Image startBtnBg;

	public void afterTrans() {
		super.afterTrans();
		SoundUtil.playMusic("lobbyBg");
	}

	public void show() {
		super.show();

		Image bgImage = new Image(JAsset.getInstance().getTexture(
				"startRes/bg.jpg"));
		mainStage.addActor(bgImage);

		Image bg_yun = new Image(JAsset.getInstance().getTexture(
				"startRes/startRes.txt", "start_yun"));
		bg_yun.setPosition(-20, -44);
		bg_yun.setSize(590, 311);
		bg_yun.addAction(Actions.forever(Actions.sequence(
				Actions.moveBy(20, 0, 3), Actions.moveBy(-20, 0, 3))));
		mainStage.addActor(bg_yun);

		Image bg_yun2 = new Image(JAsset.getInstance().getTexture(
				"startRes/startRes.txt", "start_yun"));
		bg_yun2.setPosition(565, -95);
		// The negative width draws the second cloud mirrored, reaching left from x=565 to x=-20.
		// It drifts opposite to the first cloud, so the two sway against each other.
		bg_yun2.setSize(-585, 311);
		bg_yun2.addAction(Actions.forever(Actions.sequence(
				Actions.moveBy(-20, 0, 3), Actions.moveBy(20, 0, 3))));
		mainStage.addActor(bg_yun2);

		// 开始按钮
		startBtnBg = new Image(JAsset.getInstance().getTexture("startRes/startRes.txt",
				"startBk"));
		startBtnBg.setOrigin(Align.center);
		// The centre origin was taken before this resize, from the image's starting size, and
		// setSize does not move it.
		startBtnBg.setSize(310, 237);

		startButton = new ScaleChangeBtn(startBtnBg);
		Image mainButton = new Image(JAsset.getInstance().getTexture(
				"startRes/startRes.txt", "startbutton"));
		mainButton.setPosition(startButton.getWidth() / 2,
				startButton.getHeight() / 2, Align.center);
		startButton.addActor(mainButton);
		startButton.setOrigin(Align.center);
		startButton.setPosition(150, 294);

		startButton.addAction(Actions.forever(Actions.sequence(
				Actions.scaleTo(1.1f, 1.1f, 2), Actions.scaleTo(0.95f, 0.95f,
						2))));
		// The button is shrunk after its child and origin were placed, so both stay at the old
		// centre. If it had taken the background's 310×237 size, it becomes 225×188.5.
		startButton.setSize(startButton.getWidth() / 2 + 70,
				startButton.getHeight() / 2 + 70);

		mainStage.addActor(startButton);
		startButton.addListener(this);

		Image logoImage = new Image(JAsset.getInstance().getTexture(
				"startRes/startRes.txt", "title"));
		// The bottom edge starts at y=960 and drops 420 to 540.
		// The origin is at the bottom centre, so the squash steps pivot on the landing edge.
		logoImage.setPosition(270, 960, Align.bottom);
		logoImage.setOrigin(logoImage.getWidth() / 2, 0);
		// After the 0.15 s drop, five 0.1 s steps squash and stretch the logo back to scale 1 over
		// half a second. It then bobs 30 units up and down every 6 seconds.
		logoImage.addAction(Actions.sequence(
				Actions.delay(0.2f),
				Actions.moveBy(0, -420, 0.15f),
				Actions.scaleTo(1.25f, 0.75f, 0.1f),
				Actions.scaleTo(0.8f, 1.2f, 0.1f),
				Actions.scaleTo(1.1f, 0.9f, 0.1f),
				Actions.scaleTo(0.95f, 1.05f, 0.1f),
				Actions.scaleTo(1.0f, 1.0f, 0.1f),
				Actions.forever(Actions.sequence(Actions.moveBy(0, 30, 3),
						Actions.moveBy(0, -30, 3)))));
		mainStage.addActor(logoImage);

		// The 0.35 s delay is the logo's 0.2 s wait plus its 0.15 s fall, so the shake sound plays
		// as the logo lands.
		mainStage.addAction(Actions.sequence(Actions.delay(0.35f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						SoundUtil.playSound("gameTitleShake");
					}
				})));
		{
			isSoundOn = (Boolean) SPUtil.getInstance().getData("isSoundOn");
			soundBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture(
					"mapRes/bg_sy.png"), JAsset.getInstance().getTexture(
					"mapRes/sound_game.png"));
			soundBtn.setScale(1.1f);
			soundBtn.setPosition(383, 20);
			// touchUp looks this overlay up by name to remove it, so it must be present whenever
			// the flag is false.
			if (!isSoundOn) {
				Image pause = new Image(JAsset.getInstance().getTexture(
						"mapRes/game_pause.png"));
				pause.setName("pause");
				pause.setPosition(soundBtn.getWidth() / 2,
						soundBtn.getHeight() / 2, Align.center);
				soundBtn.addActor(pause);
			}
			soundBtn.addListener(this);
			mainStage.addActor(soundBtn);
		}
		{
			isMusicOn = (Boolean) SPUtil.getInstance().getData("isMusicOn");
			musicBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture(
					"mapRes/bg_sy.png"), JAsset.getInstance().getTexture(
					"mapRes/music_game.png"));
			musicBtn.setScale(1.1f);
			musicBtn.setPosition(461, 20);
			if (!isMusicOn) {
				Image pause = new Image(JAsset.getInstance().getTexture(
						"mapRes/game_pause.png"));
				pause.setName("pause");
				pause.setPosition(musicBtn.getWidth() / 2,
						musicBtn.getHeight() / 2, Align.center);
				musicBtn.addActor(pause);
			}
			musicBtn.addListener(this);
			mainStage.addActor(musicBtn);

		}
		{
			exitBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture(
					"mapRes/bg_sy.png"), JAsset.getInstance().getTexture(
					"backbutton.png"));
			exitBtn.setScale(1.1f);
			exitBtn.setPosition(8, 18);

			exitBtn.addListener(this);
			mainStage.addActor(exitBtn);

		}
		{
			moreBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture(
					"startRes/egameBtn.png"), JAsset.getInstance().getTexture(
					"startRes/W-more.png"));
			moreBtn.setScale(1.1f);
			// setScale does not change getWidth, so these offsets use unscaled sizes. The more
			// button is centred over the exit button's column, and its bottom sits 20 units above
			// the exit's top (18 + height + 20).
			moreBtn.setPosition(
					8 + exitBtn.getWidth() / 2 - moreBtn.getWidth() / 2,
					38 + exitBtn.getHeight());
			moreBtn.addListener(this);
			mainStage.addActor(moreBtn);

		}
		{
			aboutBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture(
					"startRes/egameBtn.png"), JAsset.getInstance().getTexture(
					"startRes/W-about.png"));
			aboutBtn.setScale(1.1f);
			aboutBtn.setPosition(
					8 + exitBtn.getWidth() / 2 - aboutBtn.getWidth() / 2,
					moreBtn.getY() + moreBtn.getHeight() + 20);
			aboutBtn.addListener(this);
			mainStage.addActor(aboutBtn);

		}
		SpineSkel skel = new SpineSkel(
				JAsset.getInstance().getSkeletonData("paopao.atlas"),
				"animation", true, 270, 480);
		skel.setTimeScale(0.15f);
		mainStage.addActor(skel);
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		// The start button gets its own press sound and every other button gets the click sound,
		// played on touch down before touchUp performs the action.
		if (actor != startButton)
			SoundUtil.playSound("click");
		else
			SoundUtil.playSound("startScreen_startBtn");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if (actor == soundBtn) {
			isSoundOn = !isSoundOn;
			SPUtil.getInstance().commit("isSoundOn", isSoundOn);
			if (isSoundOn) {
				Actor pause = soundBtn.findActor("pause");
				pause.remove();
			} else {
				Image pause = new Image(JAsset.getInstance().getTexture(
						"mapRes/game_pause.png"));
				pause.setName("pause");
				pause.setPosition(soundBtn.getWidth() / 2,
						soundBtn.getHeight() / 2, Align.center);
				soundBtn.addActor(pause);
			}

		} else if (actor == musicBtn) {
			isMusicOn = !isMusicOn;
			SPUtil.getInstance().commit("isMusicOn", isMusicOn);
			// Turning music on starts the lobby track at once and turning it off stops it, so the
			// icon and the audio change together.
			if (isMusicOn) {
				SoundUtil.playMusic("lobbyBg");
				Actor pause = musicBtn.findActor("pause");
				pause.remove();
			} else {
				SoundUtil.stopMusic();
				Image pause = new Image(JAsset.getInstance().getTexture(
						"mapRes/game_pause.png"));
				pause.setName("pause");
				pause.setPosition(musicBtn.getWidth() / 2,
						musicBtn.getHeight() / 2, Align.center);
				musicBtn.addActor(pause);
			}

		} else if (actor == exitBtn) {
			GameMain.showExitDialog();
		} else if (actor == startButton) {
			// The flash lasts 0.45 s: a 0.2 s fadeIn runs alongside a 0.35 s sine grow by 0.6 with
			// alpha dropping to 0.2, then a 0.1 s fade-out. After a further 0.1 s delay, at about
			// 0.55 s, the map screen opens.
			startBtnBg.addAction(Actions.sequence(
					Actions.parallel(
							Actions.fadeIn(.2f),
							Actions.sequence(
									Actions.parallel(
											Actions.scaleBy(0.6f, 0.6f, 0.35f,
													Interpolation.sine),
											Actions.alpha(0.2f, 0.2f)),
									Actions.fadeOut(0.1f))),
					Actions.delay(0.1f), Actions.run(new Runnable() {
						@Override
						public void run() {
							// The no-argument MapScreen gets levelId -1, so its login check can
							// run.
							changeScreen(new MapScreen(), new FadeST());
						}
					})));
		} else if (actor == moreBtn) {
			EgamePay.moreGame((MainActivity) Gdx.app);
		} else if (actor == aboutBtn) {
			MyDialog.getInst().show(new AboutD());
		}

	}

}
