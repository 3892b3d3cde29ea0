/*
 * On level 5 the test uses up the one five-steps prop at (432,57), then taps it again to open its
 * gift dialog. It buys one for 12 diamonds, fails to afford the 98 bundle, buys the gift pack
 * through a payment marked as paid, and then affords the bundle. Prefs are committed on the start
 * screen before the map opens so that level 5 can be picked.
 */
package com.galdalia.xxk.screen;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.egame.terminal.paysdk.EgamePay;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.helper.DecipherRes;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.phone.Device;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.data.Data;
import com.galdalia.xxk.model.dialog.GiftD;
import com.galdalia.xxk.model.dialog.game.GameGiftD;

@RunWith(RobolectricTestRunner.class)
public class GameGiftTest {
	@Test
	public void aPropWithNoneLeftSellsOneOrItsBundleForDiamondsOrOffersTheGiftPack() {
		Device phone = Device.start();
		StartScreen start = phone.waitForScreen(StartScreen.class);
		SPUtil.getInstance().commit("start", SPUtil.SPValueType.BOOL, false);
		SPUtil.getInstance().commit("isShowLogin", SPUtil.SPValueType.BOOL, false);
		// Five steps opens at level 3; level 5 has no tutorial.
		SPUtil.getInstance().commit("currLevelId", SPUtil.SPValueType.INT_EN, 5);
		phone.tap(Device.findAll(start.mainStage.getRoot(), ScaleChangeBtn.class).get(0));
		phone.waitForScreen(MapScreen.class);
		phone.tap(344, 477); // level 5
		phone.tap(270, 238); // start
		phone.waitForScreen(GameScreen.class);
		phone.waitFor(2); // the board fades in before the props take touches
		phone.tap(432, 57); // the one five-steps prop is used
		assertEquals(0, Data.prop4);
		phone.tap(432, 57); // none left: its gift dialog
		Group gift = (Group) Device.dialogs().get(0);
		assertTrue(gift instanceof GameGiftD);
		assertTrue(Device.texts().containsAll(List.of("6", "98", "12")));

		phone.tap(Device.findAll(gift, ScaleChangeBtn.class).get(1)); // the X buys one for 12
		// 50 diamonds minus 12 gives 38, and the saved prop4 value read back through DecipherRes
		// is 1.
		assertEquals(38, Data.coin);
		assertEquals(1, Data.prop4);
		assertEquals(1, DecipherRes.getInstance().dataDeal(phone.activity.getSharedPreferences("data", 0).getInt("prop4", 0)));
		assertTrue(Device.texts().contains("成功购买到一个五步药剂哟"));
		assertTrue(Device.dialogs().isEmpty());

		phone.tap(432, 57);
		phone.tap(432, 57);
		gift = (Group) Device.dialogs().get(0);
		// With 38 diamonds the 98 bundle fails, coins stay and the gift pack opens above the gift
		// dialog at index 1.
		phone.tap(Device.findAll(gift, ScaleChangeBtn.class).get(0)); // the bundle for 98: too few
		assertEquals(38, Data.coin);
		assertTrue(Device.texts().contains("钻石不足,请补充钻石哟"));
		Group pack = (Group) Device.dialogs().get(1);
		assertTrue(pack instanceof GiftD);
		// setPaid(true) lets the pack purchase go through, and the finally resets it even if the
		// tap throws.
		try {
			EgamePay.setPaid(true);
			phone.tap(Device.findAll(pack, ScaleChangeBtn.class).get(0)); // 200 diamonds and 4 of each
		} finally {
			EgamePay.setPaid(false);
		}
		// The pack adds 200 diamonds (38 to 238) and takes prop4 from 0 to 4, leaving only the
		// gift dialog open.
		assertEquals(238, Data.coin);
		assertEquals(4, Data.prop4);
		assertEquals(List.of(gift), Device.dialogs());
		int stamina = StaminaUtil.getInst().getCurr_stamina();
		phone.tap(Device.findAll(gift, ScaleChangeBtn.class).get(0)); // the bundle: 6 five-steps, 6 stamina
		// 238 minus 98 leaves 140, prop4 goes from 4 to 10 and stamina rises by 6.
		assertEquals(140, Data.coin);
		assertEquals(10, Data.prop4);
		assertEquals(stamina + 6, StaminaUtil.getInst().getCurr_stamina());
		assertTrue(Device.texts().contains("五步药剂礼包购买成功"));
		assertTrue(Device.dialogs().isEmpty());
	}
}
