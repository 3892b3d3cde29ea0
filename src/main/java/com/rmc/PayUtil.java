package com.rmc;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.xxk.data.Data;
import com.galdalia.xxk.model.map.TopW;
import com.galdalia.xxk.utils.GdxUtils;

/**
 * The game's pay wrapper: buys through the billing SDK and grants what was bought.
 */
public class PayUtil {

	/**
	 * What can be bought: the shop's diamond tiers by price in yuan, and the two gift packs.
	 */
	public enum PayType {
		price2, price4, price6, price10, price15, gift, x_sh_gift
	}

	public interface IPayCallback {
		/**
		 * Called on the render thread; isOpen is true when the payment went through.
		 */
		void onPayFinish(boolean isOpen);
	}

	/**
	 * The SDK is called on the Android UI thread; the result comes back on the render thread.
	 */
	public static void pay(final Activity activity, final PayType type, final IPayCallback callback) {
		((AndroidApplication) activity).handler.post(new Runnable() {
			@Override
			public void run() {
				EgamePay.pay(activity, type.name(), new EgamePayListener() {
					@Override
					public void paySuccess(String toolAlias) {
						finish(callback, true);
					}

					@Override
					public void payFailed(String toolAlias, int errorCode) {
						finish(callback, false);
					}
				});
			}
		});
	}

	private static void finish(final IPayCallback callback, final boolean isOpen) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				callback.onPayFinish(isOpen);
			}
		});
	}

	/**
	 * Grants what the dialog of a paid type shows, saves it and refreshes the top bar. Diamond
	 * amounts are those in ShopD's diamond tab; the packs are as GiftD draws them.
	 */
	public static void dataDeal(PayType type) {
		switch (type) {
		case price15:
			addCoin(288);
			break;
		case price10:
			addCoin(178);
			break;
		case price6:
			addCoin(98);
			break;
		case price4:
			addCoin(68);
			break;
		case price2:
			addCoin(28);
			break;
		case x_sh_gift:// 新手礼包: 钻石x28, 体力x3
			addCoin(28);
			StaminaUtil.getInst().addStamina(3);
			break;
		case gift:// 超值礼包: 四种道具各x4, 体力x6, 钻石x200
			Data.prop1 += 4;
			SPUtil.getInstance().commit("prop1", Data.prop1);
			Data.prop2 += 4;
			SPUtil.getInstance().commit("prop2", Data.prop2);
			Data.prop3 += 4;
			SPUtil.getInstance().commit("prop3", Data.prop3);
			Data.prop4 += 4;
			SPUtil.getInstance().commit("prop4", Data.prop4);
			StaminaUtil.getInst().addStamina(6);
			addCoin(200);
			break;
		}
		GdxUtils.updateTopW(TopW.ZS, TopW.TL);
	}

	private static void addCoin(int num) {
		Data.coin += num;
		SPUtil.getInstance().commit("coin", Data.coin);
	}
}
