package com.galdalia.xxk.slips;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galdalia.helper.SysTimeUtil;
import com.galdalia.phone.Device;

/** With no network time to be had, the game's clock stays the local one instead of going to 1970. */
@RunWith(RobolectricTestRunner.class)
public class NetTimeFailureTest {
	@Test
	public void failedNetworkTimeKeepsTheLocalClock() {
		Device.start();
		long day = 24 * 3600 * 1000L;
		assertEquals(System.currentTimeMillis(), SysTimeUtil.getInstance().time(), day);
	}
}
