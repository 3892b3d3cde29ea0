package com.galdalia.xxk.slips;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galdalia.helper.SysTimeUtil;
import com.galdalia.phone.Device;

/** When the network time can't be read, the game's clock keeps its offset instead of going to 1970. */
@RunWith(RobolectricTestRunner.class)
public class NetTimeFailureTest {
	@Test
	public void failedNetworkTimeKeepsTheClock() throws Exception {
		Device phone = Device.start();
		long day = 24 * 3600 * 1000L;
		assertEquals(System.currentTimeMillis(), SysTimeUtil.getInstance().time(), day);
		Device.rank.stop();
		// Back in the foreground, the game checks its clock against the network again.
		phone.activity.getApplicationListener().resume();
		assertEquals(System.currentTimeMillis(), SysTimeUtil.getInstance().time(), day);
	}
}
