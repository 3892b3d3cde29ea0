/*
 * Buys three offers on the map: the newcomer pack, the value pack and the shop's first diamond
 * item. The newcomer pack is tried first with billing failing, then after EgamePay.setPaid(true).
 * The run starts with 50 diamonds and 5 stamina, and each grant adds to the last, so the asserts
 * form a running total across diamonds (Data.coin), stamina, props, the encoded preferences and
 * the top bar labels.
 */
package com.galdalia.xxk.screen;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.SharedPreferences;

import cn.egame.terminal.paysdk.EgamePay;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.helper.DecipherRes;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.phone.Device;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.data.Data;
import com.galdalia.xxk.model.dialog.GiftD;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	@After
	public void unpaid() {
		// The flag is set through a static call, so it outlives this test; resetting it puts later
		// tests back on the failing path.
		EgamePay.setPaid(false);
	}

	@Test
	public void packsAndDiamondsGrantWhatTheyShowOnlyWhenBillingSaysPaid() {
		Device phone = Device.start();
		StartScreen start = phone.waitForScreen(StartScreen.class);
		SPUtil.getInstance().commit("start", SPUtil.SPValueType.BOOL, false);
		SPUtil.getInstance().commit("isShowLogin", SPUtil.SPValueType.BOOL, false);
		phone.tap(Device.findAll(start.mainStage.getRoot(), ScaleChangeBtn.class).get(0));
		MapScreen map = phone.waitForScreen(MapScreen.class);
		SharedPreferences saved = phone.activity.getSharedPreferences("data", 0);

		phone.tap(457, 797); // the newcomer pack
		Group pack = (Group) Device.dialogs().get(0);
		assertTrue(pack instanceof GiftD);
		assertTrue(Device.texts().containsAll(List.of("X28", "X3")));
		// With billing unpaid the buy shows the failure toast and grants nothing: 50 diamonds and
		// 5 stamina stay.
		phone.tap(Device.findAll(pack, ScaleChangeBtn.class).get(0));
		assertTrue(Device.texts().contains("购买失败"));
		assertEquals(50, Data.coin);
		assertEquals(5, StaminaUtil.getInst().getCurr_stamina());

		EgamePay.setPaid(true);
		phone.tap(457, 797);
		pack = (Group) Device.dialogs().get(0);
		phone.tap(Device.findAll(pack, ScaleChangeBtn.class).get(0));
		// 50 + 28 = 78 diamonds and 5 + 3 = 8 stamina, matching the X28 and X3 the pack showed;
		// stamina may exceed the cap, giving 8/5.
		assertEquals(78, Data.coin);
		assertEquals(8, StaminaUtil.getInst().getCurr_stamina());
		assertTrue(Device.texts().containsAll(List.of("78", "8/5")));
		assertTrue(saved.getBoolean("x_sh_gift_buy", false));
		// The bought newcomer pack removes its own button from the map.
		assertEquals(6, Device.findAll(map.mapFrontBtn, ScaleChangeBtn.class).size()); // its button is gone

		phone.tap(457, 525); // the value pack
		pack = (Group) Device.dialogs().get(0);
		assertTrue(Device.texts().containsAll(List.of("x4", "x6", "x200")));
		phone.tap(Device.findAll(pack, ScaleChangeBtn.class).get(0));
		// 78 + 200 = 278 diamonds, each prop rises by 4 to 5, and stamina 8 + 6 = 14.
		assertEquals(278, Data.coin);
		assertEquals(List.of(5, 5, 5, 5), List.of(Data.prop1, Data.prop2, Data.prop3, Data.prop4));
		// Saved counts are stored encoded; DecipherRes.dataDeal turns the stored int back into the
		// count.
		assertEquals(5, DecipherRes.getInstance().dataDeal(saved.getInt("prop3", 0)));
		assertEquals(14, StaminaUtil.getInst().getCurr_stamina());
		assertTrue(Device.texts().containsAll(List.of("278", "14/5")));

		phone.tap(457, 70); // the shop, on its diamonds tab
		phone.waitFor(1); // the items slide in
		// The search starts from the dialog's parent so it finds the slid-in items; the first item
		// gives 288 diamonds, so 278 + 288 = 566.
		phone.tap(Device.findAll(Device.dialogs().get(0).getParent(), ScaleChangeBtn.class).get(0)); // 288 for 15
		assertEquals(566, Data.coin);
		assertEquals(566, DecipherRes.getInstance().dataDeal(saved.getInt("coin", 0)));
		assertTrue(Device.texts().contains("566"));
	}
}
