package com.galdalia.xxk.screen;

import static com.galdalia.helper.SPUtil.SPValueType.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galdalia.helper.SPUtil;
import com.galdalia.phone.Device;
import com.galdalia.screen_trans.FadeST;
import com.galdalia.spine.SpineSkel;
import com.galdalia.xxk.model.dialog.StartD;
import com.galdalia.xxk.model.map.LevelHint;
import com.galdalia.xxk.model.map.MapScroll;

/** Map job 9: after a first pass the marker flies on to the new level and StartD opens for it. */
@RunWith(RobolectricTestRunner.class)
public class LevelPassedTest {
	@Test
	public void markerFliesToTheNewLevel() {
		Device phone = Device.start();
		StartScreen start = phone.waitForScreen(StartScreen.class);
		SPUtil.getInstance().commit("start", BOOL, false);
		// What PassD's "next" leaves after a first pass of level 5, and the map it opens.
		SPUtil.getInstance().commit("currLevelId", INT_EN, 6);
		SPUtil.getInstance().commit("level_starNum_5", INT_EN, 2);
		start.changeScreen(new MapScreen(5, true), new FadeST());
		assertTrue(phone.waitUntil(() -> Device.currentScreen() instanceof MapScreen, 5));
		MapScroll map = ((MapScreen) Device.currentScreen()).mapScroll;
		// The map opens on level 5 (y 486) with the marker there and level 6's hint still up.
		assertEquals(480 - 35 - 486, map.getY(), 0.5f);
		assertEquals(486 + 40, map.player.getY(), 0.5f);
		assertEquals(6, Device.findAll(map, LevelHint.class).size());
		assertTrue(phone.waitUntil(() -> MapSteps.top() instanceof StartD, 3));
		// Landed on level 6 (x 180, y 570): glow there, its hint gone, StartD for level 6 alone.
		assertEquals(570 + 40, map.player.getY(), 0.5f);
		SpineSkel light = Device.findAll(map, SpineSkel.class).get(0);
		assertEquals(224, light.getX(), 0.5f);
		assertEquals(600, light.getY(), 0.5f);
		assertEquals(5, Device.findAll(map, LevelHint.class).size());
		assertEquals(1, Device.dialogs().size());
		assertEquals("6", MapSteps.texts((StartD) MapSteps.top()).get(2));
	}
}
