package com.galdalia.xxk.screen;

import static com.galdalia.helper.SPUtil.SPValueType.*;
import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galdalia.helper.SPUtil;
import com.galdalia.phone.Device;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.xxk.model.dialog.StartD;

/** Map jobs 4 and 7: stamina recovered across a restart, and StartD's start spending it. */
@RunWith(RobolectricTestRunner.class)
public class StaminaTest {
	@Test
	public void staminaComesBackAndStartSpendsIt() {
		// The last run left 0 stamina 31 minutes ago (saved in the game's encoded form).
		long left = System.currentTimeMillis() - 31 * 60 * 1000L;
		MapSteps.saved().putInt("curr_stamina", MapSteps.encoded(0)).putLong("stamina_time", left).commit();
		Device phone = Device.start();
		MapScreen map = MapSteps.openMap(phone, "isShowLogin", BOOL, false);
		// One point per 30 minutes; the minute over counts towards the next point.
		List<Label> top = Device.findAll(map.topW, Label.class);
		Label count = top.get(0), next = top.get(1);
		assertEquals("1/5", count.getText().toString());
		assertTrue(next.isVisible());
		assertTrue(next.getText().toString(), next.getText().toString().matches("2[0-8]:\\d\\d后\\+1"));
		// The next start counts on from the end of the credited half hour, not from now.
		assertEquals(left + 30 * 60 * 1000L, (long) SPUtil.getInstance().getData("stamina_time"));

		MapSteps.tapLevel(phone, map, 1);
		StartD startD = (StartD) MapSteps.top();
		phone.tap(Device.findAll(startD, ColorChangeBtn.class).get(0));
		assertTrue(phone.waitUntil(() -> count.getText().toString().equals("0/5"), 3));
		assertTrue(next.getText().toString().matches("2[0-8]:\\d\\d后\\+1"));
		phone.waitForScreen(GameScreen.class);
	}
}
