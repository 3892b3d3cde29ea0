/*
 * Opens the Android exit dialog twice: from the exit button and cancelled, the activity keeps
 * running; from the back key and confirmed, the activity finishes.
 */
package com.galdalia.xxk.screen;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galdalia.phone.Device;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
	@Test
	public void exitButtonAndBackAskTheSdkWhichEndsOrGoesOn() {
		Device phone = Device.start();
		StartScreen start = phone.waitForScreen(StartScreen.class);
		phone.tap(start.exitBtn);
		assertNotNull(Device.androidDialog());
		phone.press("cancel");
		assertNull(Device.androidDialog());
		assertFalse(phone.activity.isFinishing());
		// Back opens the same dialog as the exit button.
		phone.back();
		assertNotNull(Device.androidDialog());
		phone.press("ok");
		assertTrue(phone.activity.isFinishing());
	}
}
