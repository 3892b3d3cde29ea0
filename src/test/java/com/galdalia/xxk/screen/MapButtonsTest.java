package com.galdalia.xxk.screen;

import static com.galdalia.helper.SPUtil.SPValueType.*;
import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galdalia.phone.Device;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.data.Data;
import com.galdalia.xxk.model.dialog.LoginD;
import com.galdalia.xxk.model.dialog.ShopD;
import com.galdalia.xxk.model.dialog.StartD;
import com.rmc.PayUtil.PayType;

/** Map jobs 7, 8 and 4 without stamina: the top bar, the map's buttons and the dialogs they open. */
@RunWith(RobolectricTestRunner.class)
public class MapButtonsTest {
	@Test
	public void buttonsOpenTheirDialogs() {
		// The last point was taken just now (saved in the game's encoded form).
		MapSteps.saved().putInt("curr_stamina", MapSteps.encoded(0))
				.putLong("stamina_time", System.currentTimeMillis()).commit();
		Device phone = Device.start();
		MapScreen map = MapSteps.openMap(phone, "isShowLogin", BOOL, false);
		List<Label> top = Device.findAll(map.topW, Label.class);
		assertEquals("0/5", top.get(0).getText().toString());
		assertTrue(top.get(1).getText().toString().matches("29:\\d\\d后\\+1"));
		assertEquals(String.valueOf(Data.coin), top.get(2).getText().toString());

		// The "+" of stamina and of diamonds, then the shop: the shop on its tab.
		List<ScaleChangeBtn> plus = Device.findAll(map.topW, ScaleChangeBtn.class);
		List<ScaleChangeBtn> buttons = Device.findAll(map.mapFrontBtn, ScaleChangeBtn.class);
		int[] tabs = { ShopD.LIFE_TAB, ShopD.DIAMOND_TAB, ShopD.DIAMOND_TAB };
		Actor[] opens = { plus.get(0), plus.get(1), buttons.get(2) };
		for (int i = 0; i < 3; i++) {
			phone.tap(opens[i]);
			ShopD shop = (ShopD) MapSteps.top();
			assertEquals(tabs[i], (int) MapSteps.<Integer>field(shop, "selected"));
			phone.tap(MapSteps.<Actor>field(shop, "closeBtn"));
			assertNull(MapSteps.top());
		}
		// The two gift packs.
		phone.tap(buttons.get(3));
		assertEquals(PayType.gift, MapSteps.field(MapSteps.top(), "type"));
		phone.tap(MapSteps.<Actor>field(MapSteps.top(), "xBtn"));
		phone.tap(buttons.get(4));
		assertEquals(PayType.x_sh_gift, MapSteps.field(MapSteps.top(), "type"));
		phone.tap(MapSteps.<Actor>field(MapSteps.top(), "xBtn"));
		// The daily login, closed with its X.
		phone.tap(buttons.get(6));
		LoginD login = (LoginD) MapSteps.top();
		phone.tap(Device.findAll(login, ColorChangeBtn.class).get(0));
		assertNull(MapSteps.top());

		// No stamina: StartD's start shows the toast and the gift pack; X closes each.
		MapSteps.tapLevel(phone, map, 1);
		StartD startD = (StartD) MapSteps.top();
		phone.tap(Device.findAll(startD, ColorChangeBtn.class).get(0));
		assertTrue(Device.texts().contains("体力不足，请补充哟"));
		phone.tap(MapSteps.<Actor>field(MapSteps.top(), "xBtn"));
		assertSame(startD, MapSteps.top());
		phone.tap(Device.findAll(startD, ScaleChangeBtn.class).get(0));
		assertNull(MapSteps.top());
		assertEquals("0/5", top.get(0).getText().toString());
	}
}
