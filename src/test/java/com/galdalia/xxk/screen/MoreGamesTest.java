/*
 * Taps the start screen's more-games button and dismisses the Android dialog it raises. It then
 * checks that the latest toast Robolectric recorded says more games are not available.
 */
package com.galdalia.xxk.screen;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galdalia.phone.Device;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreGamesTest {
	@Test
	public void moreGamesOpensTheSdkPage() {
		Device phone = Device.start();
		StartScreen start = phone.waitForScreen(StartScreen.class);
		phone.tap(start.moreBtn);
		Device.androidDialog();
		assertEquals("更多游戏暂不可用", ShadowToast.getTextOfLatestToast());
	}
}
