/*
 * Builds the in-game pause dialog as a group the size of the world: cat images and two nine-patch
 * panels, then continue, restart and back buttons plus sound and music toggles, all reporting to
 * this object as their listener. touchDown plays a click for any button, and touchUp acts on the
 * button that was released. Continue and back always close the dialog through MyDialog and do
 * their work in the dismissal callback, so the game screen is changed only once the dialog is
 * gone; restart does so only while stamina remains. The sound and music flags are read from SPUtil
 * at construction and written back on every toggle, and a child named "pause" on a toggle button
 * marks its off state.
 */
package com.galdalia.xxk.model.dialog.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.screen_trans.FadeST;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.entry.GameMain;
import com.galdalia.xxk.extensions.img.NineImg;
import com.galdalia.xxk.model.dialog.GiftD;
import com.galdalia.xxk.screen.GameScreen;
import com.galdalia.xxk.screen.MapScreen;
import com.galdalia.xxk.utils.MyDialog;
import com.galdalia.xxk.utils.SoundUtil;
import com.galdalia.xxk.utils.debug.InfoToast;
import com.rmc.PayUtil;

public class PauseD extends Group implements Button.InputListenerEx {
	/**
	 * Taken once at construction and cast, so the dialog must be built while a GameScreen is
	 * current, or the cast throws ClassCastException.
	 */
	private GameScreen screen = (GameScreen) GameMain.screen();
	private Button restartBtn, backButton, continueBtn;
	private Button soundBtn, musicBtn;
	private Image continueBg;
	private boolean isSoundOn, isMusicOn;

	public PauseD() {

		setSize(Gdx.worldWidth, Gdx.worldHeight);
		// Built and sized 205x64 on its own so it can serve as the continue button's background,
		// unlike the shared background texture of restart and back.
		continueBg = new Image(JAsset.getInstance().getTexture("mapRes/shopBtn0.png"));
		continueBg.setSize(205, 64);
		Image cat_st = new Image(JAsset.getInstance().getTexture("common/cat_st.png"));
		cat_st.setPosition(51, 628);
		addActor(cat_st);
		TextureRegion tr = new TextureRegion(JAsset.getInstance().getTexture("common/cat_wb.png"));
		// Mirrored horizontally before the image is rotated 35 degrees.
		tr.flip(true, false);
		Actor wb = new Image(tr);
		wb.setPosition(85, 562);
		wb.setRotation(35);
		addActor(wb);

		// Actors draw in the order they are added, so the inner panel (353x411) sits on the outer
		// one (413x468), and later images draw over both.
		NineImg bg = new NineImg(NineImg.DialogBg);
		bg.setBounds(70, 233, 413, 468);
		addActor(bg);
		NineImg bg_s = new NineImg(NineImg.DialogBg_S);
		bg_s.setBounds(100, 261, 353, 411);
		addActor(bg_s);

		Image cat_sh = new Image(JAsset.getInstance().getTexture("common/cat_sh.png"));
		cat_sh.setPosition(85, 672);
		addActor(cat_sh);

		Image gamePause = new Image(JAsset.getInstance().getTexture("mapRes/gamePause.png"));
		gamePause.setPosition(186, 620);
		addActor(gamePause);
		Image line = new Image(JAsset.getInstance().getTexture("common/lineImg.png"));
		line.setSize(345, 4);
		line.setPosition(103, 613);
		addActor(line);

		// The three main buttons share x 173 and stack downward about 85 units apart (512, 426,
		// 342).
		continueBtn = new ScaleChangeBtn(continueBg, JAsset.getInstance().getTexture("mapRes/contiueFnt.png"));
		continueBtn.setPosition(173, 512);
		continueBtn.addListener(this);
		addActor(continueBtn);

		restartBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("mapRes/pauseBtn_bg1.png"), JAsset.getInstance().getTexture("mapRes/restartFnt.png"));
		restartBtn.setPosition(173, 426);
		restartBtn.addListener(this);
		addActor(restartBtn);

		backButton = new ScaleChangeBtn(JAsset.getInstance().getTexture("mapRes/pauseBtn_bg1.png"), JAsset.getInstance().getTexture("mapRes/backFnt.png"));
		backButton.setPosition(173, 342);
		backButton.addListener(this);
		addActor(backButton);

		// The stored value is cast to Boolean and unboxed; when it is off, the overlay is added
		// now so the button's first look matches the saved setting.
		isSoundOn = (Boolean) SPUtil.getInstance().getData("isSoundOn");
		soundBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("mapRes/bg_sy.png"), JAsset.getInstance().getTexture("mapRes/sound_game.png"));
		soundBtn.setPosition(108, 288);
		if (!isSoundOn) {
			Image pauseImg = new Image(JAsset.getInstance().getTexture("mapRes/game_pause.png"));
			pauseImg.setName("pause");
			// Align.center puts the overlay's centre at the button's midpoint in the button's own
			// coordinates.
			pauseImg.setPosition(soundBtn.getWidth() / 2, soundBtn.getHeight() / 2, Align.center);
			soundBtn.addActor(pauseImg);
		}
		soundBtn.addListener(this);
		addActor(soundBtn);

		isMusicOn = (Boolean) SPUtil.getInstance().getData("isMusicOn");
		musicBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("mapRes/bg_sy.png"), JAsset.getInstance().getTexture("mapRes/music_game.png"));
		musicBtn.setPosition(374, 285);
		if (!isMusicOn) {
			Image pauseImg = new Image(JAsset.getInstance().getTexture("mapRes/game_pause.png"));
			pauseImg.setName("pause");
			pauseImg.setPosition(musicBtn.getWidth() / 2, musicBtn.getHeight() / 2, Align.center);
			musicBtn.addActor(pauseImg);
		}
		musicBtn.addListener(this);
		addActor(musicBtn);
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		// Runs for every one of the five buttons, before touchUp decides what the press does.
		SoundUtil.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if (actor == restartBtn) {
			// A restart costs one stamina, deducted after reset in the callback; at stamina 1 the
			// restart goes ahead and leaves 0, so the next press takes the else branch and the
			// dialog stays open.
			if (StaminaUtil.getInst().getCurr_stamina() > 0) {
				MyDialog.getInst().dismiss(new NextOpt() {

					@Override
					public void nextDone() {
						screen.reset();
						StaminaUtil.getInst().addStamina(-1);
					}
				});
			} else {
				// Tells the player stamina has run out and opens the gift purchase dialog over
				// this one.
				InfoToast.show("体力不足，请补充哟");
				MyDialog.getInst().show(new GiftD(PayUtil.PayType.gift));
			}
		} else if (actor == backButton) {
			MyDialog.getInst().dismiss(new NextOpt() {

				@Override
				public void nextDone() {
					// Returns to a new MapScreen for the current level with a fade transition.
					screen.changeScreen(new MapScreen(screen.getLevelId(), false), new FadeST());
				}
			});
		} else if (actor == continueBtn) {
			MyDialog.getInst().dismiss(new NextOpt() {

				@Override
				public void nextDone() {
					screen.setGameState(GameScreen.State.running);
				}
			});
		} else if (actor == soundBtn) {
			// The flag is saved at once, then the overlay is removed or added; the "pause" name is
			// what findActor looks up when turning back on, so it must match the name set in the
			// constructor.
			isSoundOn = !isSoundOn;
			SPUtil.getInstance().commit("isSoundOn", Boolean.valueOf(isSoundOn));
			if (isSoundOn) {
				Actor pause = soundBtn.findActor("pause");
				pause.remove();
			} else {
				Image pauseImg = new Image(JAsset.getInstance().getTexture("mapRes/game_pause.png"));
				pauseImg.setName("pause");
				pauseImg.setPosition(soundBtn.getWidth() / 2, soundBtn.getHeight() / 2, Align.center);
				soundBtn.addActor(pauseImg);
			}
		} else if (actor == musicBtn) {
			isMusicOn = !isMusicOn;
			SPUtil.getInstance().commit("isMusicOn", Boolean.valueOf(isMusicOn));
			if (isMusicOn) {
				// Unlike the sound toggle, which only stores its flag, this one acts at once: on
				// restarts the "gameBg" track, off stops music.
				SoundUtil.playMusic("gameBg");
				Actor pause = musicBtn.findActor("pause");
				pause.remove();
			} else {
				SoundUtil.stopMusic();
				Image pauseImg = new Image(JAsset.getInstance().getTexture("mapRes/game_pause.png"));
				pauseImg.setName("pause");
				pauseImg.setPosition(musicBtn.getWidth() / 2, musicBtn.getHeight() / 2, Align.center);
				musicBtn.addActor(pauseImg);
			}
		}
	}
}
