/*
 * Application entry for the libgdx game: create sets up the helper singletons in a fixed sequence
 * (resource decryption, FPS, assets, preferences seeded from datas, dialog, fonts, system time,
 * stamina) before the first LoadingScreen is set. Each render frame advances the time reset check,
 * the current screen and stamina, then commits all preferences and exits if SPUtil reports
 * modified data. Static helpers reach the running Android activity through Gdx.app for the current
 * screen, the version, string resources and the exit dialog.
 */
package com.galdalia.xxk.entry;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.galdalia.Game;
import com.galdalia.helper.DecipherRes;
import com.galdalia.helper.FPS;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.helper.SysTimeUtil;
import com.galdalia.helper.TtfUtil;
import com.galdalia.xxk.screen.FatherScreen;
import com.galdalia.xxk.screen.LoadingScreen;
import com.galdalia.xxk.utils.MyDialog;
import com.galdalia.xxk.utils.SoundUtil;
import com.galdalia.xxk.utils.debug.MyLog;

public class GameMain extends Game {
	public static final boolean isDebug = false;
	/**
	 * Passed to DecipherRes.init in create, telling it whether resources are encrypted.
	 */
	private final boolean isEncrypt = true;// 是否对资源加密

	/** 记录修改数据 **/
	private Object[] datas = { "isMusicOn", SPUtil.SPValueType.BOOL, true, "isSoundOn", SPUtil.SPValueType.BOOL, true };
	
	/**
	 * Built in create and handed to resetDate every frame; when called back it commits isShowLogin
	 * as true.
	 */
	private NextOpt resetOpt;// 时间刷新回调

	public GameMain(int worldWidth, int worldHeight) {
		super(worldWidth, worldHeight);
	}

	@Override
	public void create() {
		super.create();
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
		DecipherRes.getInstance().init(isEncrypt, "RES_KEY_PLACEHOLDER");
		FPS.getInst().init(false);
		JAsset.getInstance().init();
		// datas is laid out in triples of key, value type and default: isMusicOn and isSoundOn,
		// both booleans defaulting to true.
		SPUtil.getInstance().init(datas);
		MyDialog.getInst();
		TtfUtil.getInstance().init();
		SysTimeUtil.getInstance().init();
		StaminaUtil.getInst().init(30 * 60, 5);

		resetOpt = new NextOpt() {
			@Override
			public void nextDone() {
				SPUtil.getInstance().commit("isShowLogin", SPUtil.SPValueType.BOOL, true);
			}
		};

		setScreen(new LoadingScreen());
	}

	@Override
	public void render() {
		float delta = Gdx.graphics.getDeltaTime();
		SysTimeUtil.getInstance().resetDate(delta, 600, 6, resetOpt);
		super.render(delta);
		StaminaUtil.getInst().act(delta);
		// Preferences are committed every frame, after the screen and stamina have updated, and
		// the modification check then runs on that state.
		SPUtil.getInstance().commitAll();
		if (SPUtil.getInstance().isModify()) {
			MyLog.e("gameMain", "数据被修改");
			SoundUtil.stopMusic();
			JAsset.getInstance().disposeAll();
			Gdx.app.exit();
		}
	}

	@Override
	public void resume() {
		SysTimeUtil.getInstance().checkTime();
		StaminaUtil.getInst().resume();
		super.resume();
	}

	/**
	 * Casts the listener to Game and its screen to FatherScreen; a screen of any other type throws
	 * ClassCastException.
	 */
	public static FatherScreen screen() {
		return (FatherScreen) ((Game) Gdx.app.getApplicationListener()).getScreen();
	}

	public static String getVersion() {
		String version = null;
		try {
			MainActivity activity = (MainActivity) Gdx.app;
			PackageManager manager = activity.getPackageManager();
			PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
			// Joins versionCode, a dot and versionName, e.g. code 5 and name 1.2 give 5.1.2; any
			// exception, including a failed cast of Gdx.app, leaves the result null.
			version = info.versionCode + "." + info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	public static String getString(int id) {
		// Unlike getVersion, a failed cast here is not caught.
		MainActivity activity = (MainActivity) Gdx.app;
		return activity.getString(id);
	}

	public static void showExitDialog() {
		final AndroidApplication activity = (AndroidApplication) Gdx.app;
		// The exit prompt is posted to the activity's handler instead of running on the calling
		// render thread; confirming disposes all assets and exits, cancelling does nothing.
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				EgamePay.exit(activity, new EgameExitListener() {

					@Override
					public void exit() {
						JAsset.getInstance().disposeAll();
						Gdx.app.exit();
					}

					@Override
					public void cancel() {
					}
				});
			}
		});
	}
}
