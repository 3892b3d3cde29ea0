/*
 * Starts the app, taps the start screen's first ScaleChangeBtn and waits for the map screen, with
 * no preferences set beforehand.
 */
package com.galdalia.xxk.screen;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galdalia.phone.Device;
import com.galdalia.ui.button.ScaleChangeBtn;

@RunWith(RobolectricTestRunner.class)
public class StartToMapTest {
	@Test
	public void startGoesToTheMap() {
		Device phone = Device.start();
		StartScreen start = phone.waitForScreen(StartScreen.class);
		phone.tap(Device.findAll(start.mainStage.getRoot(), ScaleChangeBtn.class).get(0));
		phone.waitForScreen(MapScreen.class);
	}
}
