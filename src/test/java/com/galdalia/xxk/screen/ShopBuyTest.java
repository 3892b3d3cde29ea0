/*
 * Opens the shop through the stamina "+" and spends the starting 50 diamonds. It buys 4 stamina
 * for 28, then a super bomb for 18, then tries five steps for 10 with only 4 left. Each purchase
 * is checked in Data, in the encoded preferences and in the labels shown; the failed one must
 * change nothing and switch the shop to its diamonds.
 */
package com.galdalia.xxk.screen;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.SharedPreferences;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.helper.DecipherRes;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.phone.Device;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.data.Data;
import com.galdalia.xxk.model.dialog.ShopD;

@RunWith(RobolectricTestRunner.class)
public class ShopBuyTest {
	@Test
	public void staminaAndPropsCostDiamondsAndTooFewSwitchToTheDiamondsTab() {
		Device phone = Device.start();
		StartScreen start = phone.waitForScreen(StartScreen.class);
		SPUtil.getInstance().commit("start", SPUtil.SPValueType.BOOL, false);
		SPUtil.getInstance().commit("isShowLogin", SPUtil.SPValueType.BOOL, false);
		phone.tap(Device.findAll(start.mainStage.getRoot(), ScaleChangeBtn.class).get(0));
		phone.waitForScreen(MapScreen.class);
		phone.tap(224, 909); // the stamina "+" opens the shop on its stamina tab
		Group shop = (Group) Device.dialogs().get(0);
		assertTrue(shop instanceof ShopD);
		assertTrue(Device.texts().contains("4体力饼干"));

		// 50 - 28 = 22 diamonds and 5 + 4 = 9 stamina.
		phone.tap(Device.findAll(shop, ScaleChangeBtn.class).get(2)); // 4 stamina for 28
		SharedPreferences saved = phone.activity.getSharedPreferences("data", 0);
		assertEquals(22, Data.coin);
		assertEquals(22, DecipherRes.getInstance().dataDeal(saved.getInt("coin", 0)));
		assertEquals(9, StaminaUtil.getInst().getCurr_stamina());
		assertTrue(Device.texts().contains("购买体力成功"));
		assertTrue(Device.texts().containsAll(List.of("22", "9/5")));

		phone.tap(269, 627); // props tab
		// 22 - 18 = 4 diamonds, and prop1 goes from 1 to 2.
		phone.tap(Device.findAll(shop, ScaleChangeBtn.class).get(0)); // a super bomb for 18
		assertEquals(4, Data.coin);
		assertEquals(4, DecipherRes.getInstance().dataDeal(saved.getInt("coin", 0)));
		assertEquals(2, DecipherRes.getInstance().dataDeal(saved.getInt("prop1", 0)));
		assertTrue(Device.texts().containsAll(List.of("超级炸弹购买成功", "2", "4")));

		// 4 is less than the price of 10, so the buy is refused: diamonds stay 4, prop4 stays 1,
		// and the diamond bag item comes into view.
		phone.tap(Device.findAll(shop, ScaleChangeBtn.class).get(3)); // five steps for 10: too few
		assertEquals(4, Data.coin);
		assertEquals(1, Data.prop4);
		assertTrue(Device.texts().containsAll(List.of("钻石不足,请补充钻石哟", "一袋钻石")));
	}
}
