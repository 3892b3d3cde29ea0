package com.galdalia.xxk.screen;

import static com.galdalia.helper.SPUtil.SPValueType.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galdalia.phone.Device;
import com.galdalia.xxk.model.map.MapScroll;

/** Map job 2: dragging and flinging move the map within its limits. */
@RunWith(RobolectricTestRunner.class)
public class MapScrollTest {
	@Test
	public void dragAndFlingStayBelowTheCloud() {
		Device phone = Device.start();
		MapScroll map = MapSteps.openMap(phone, "isShowLogin", BOOL, false).mapScroll;
		assertEquals(0, map.getY(), 0);
		// A slow drag moves the map with the finger: down 400 shows 400 more of it.
		phone.drag(270, 700, 270, 300, 2);
		phone.waitFor(0.5f);
		assertEquals(-400, map.getY(), 30);
		// A fling goes on after the finger lifts.
		float y = map.getY();
		phone.drag(270, 700, 270, 500, 0.1f);
		phone.waitFor(0.5f);
		assertTrue(map.getY() < y - 250);
		// Not above the map's bottom, not past level 61's cloud line (y 5356, 130 kept above it).
		phone.drag(270, 200, 270, 900, 0.3f);
		phone.waitFor(0.5f);
		assertEquals(0, map.getY(), 0);
		for (int i = 0; i < 6; i++)
			phone.drag(270, 800, 270, 200, 0.1f);
		phone.waitFor(0.5f);
		assertEquals(960 - 5356 - 130, map.getY(), 0);
	}
}
