package com.galdalia.xxk.screen;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galdalia.phone.Device;

/** Each job test runs in a JVM of its own (surefire reuseForks=false), as a phone starts the app anew. */
@RunWith(RobolectricTestRunner.class)
public class LoadingScreenTest {
	@Test
	public void showsTheHealthNoticeThenFadesToTheStartScreen() {
		Device phone = Device.start();
		assertTrue(Device.currentScreen() instanceof LoadingScreen);
		assertTrue(Device.texts().contains("《健康游戏忠告》"));
		phone.waitForScreen(StartScreen.class);
	}
}
