/*
 * Serves as the base screen that defers screen switches and payment results to afterDraw, so they
 * run after a frame is drawn rather than inside input or payment callbacks. changeScreen only
 * records the target; afterDraw calls JAsset.turnActive and then GameMain.setScreen. setPay starts
 * a PayUtil payment, and its callback stores the result and handler, which afterDraw runs once and
 * then drops. The type field selects what the Android Back key does.
 */
package com.galdalia.xxk.screen;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.galdalia.ScreenAdapter;
import com.galdalia.helper.JAsset;
import com.galdalia.screen_trans.ScreenTransition;
import com.galdalia.xxk.entry.GameMain;
import com.galdalia.xxk.utils.MyDialog;
import com.galdalia.xxk.utils.SoundUtil;
import com.galdalia.xxk.utils.teach.Teach;
import com.rmc.PayUtil;
import com.rmc.PayUtil.IPayCallback;
import com.rmc.PayUtil.PayType;

public class FatherScreen extends ScreenAdapter {
	protected FatherScreen nextScreen;
	protected ScreenTransition st;
	private boolean isChangeScreen;
	/**
	 * Holds one of the BackType codes; NULL, the default, makes Back do nothing.
	 */
	public int type;
	private IPayDeal iPayDeal;
	private boolean isPayOk;

	public FatherScreen(int type) {
		this.type = type;
	}

	public FatherScreen() {
		this(BackType.NULL);
	}

	@Override
	public void afterTrans() {
		super.afterTrans();
		/** 返回键监听 */
		input.addProcessor(new BackListener());
		Teach.getInstance().nextScreenTeachShow();
	}

	@Override
	public void afterDraw() {
		super.afterDraw();
		// The handler runs once and is cleared, so one callback gives exactly one payDeal call.
		if (iPayDeal != null) {
			iPayDeal.payDeal(isPayOk);
			iPayDeal = null;
		}
		if (isChangeScreen) {
			// The flag is cleared before setScreen runs, so the switch is not repeated on the next
			// frame.
			isChangeScreen = false;
			JAsset.getInstance().turnActive();
			((GameMain) Gdx.app.getApplicationListener()).setScreen(nextScreen,
					st);
		}
	}

	/**
	 * Only the last call made before the next draw takes effect.
	 */
	public void changeScreen(FatherScreen nextScreen, ScreenTransition st) {
		isChangeScreen = true;
		this.nextScreen = nextScreen;
		this.st = st;
	}

	public void setPay(PayType type, final IPayDeal iPayDeal) {
		// Gdx.app is cast to Activity, so this call only works on the Android backend.
		PayUtil.pay((Activity) Gdx.app, type, new IPayCallback() {
			@Override
			public void onPayFinish(boolean isOpen) {
				isPayOk = isOpen;
				FatherScreen.this.iPayDeal = iPayDeal;
			}
		});
	}

	public static class BackType {
		public static final int EXITGAME = 0;// 退出游戏
		public static final int Net = 1;// 网络
		public static final int NULL = 2;// 普通
		public static final int LOADINGSCREEN = 3;
	}

	public interface IPayDeal {
		/**
		 * 
		 * @param isOpen
		 *            true : 可以直接打开功能 否则不允许打开功能
		 */
		public void payDeal(boolean isOpen);
	}

	private class BackListener extends InputAdapter {
		@Override
		public boolean keyDown(int keycode) {
			// Android 返回键
			if (keycode == Keys.BACK) {
				switch (type) {
				case BackType.EXITGAME:
					SoundUtil.playSound("click");
					GameMain.showExitDialog();
					break;
				case BackType.Net:
					MyDialog.getInst().dismiss();
					break;
				case BackType.LOADINGSCREEN:
					Gdx.app.exit();
					break;
				default:
					break;
				}
			}
			// Returning false lets the key event continue to the other input processors.
			return false;
		}
	}

}
