/*
 * Turns sound and music off on the start screen and checks the saved flags, the pause icons and
 * that SoundUtil's music field is cleared. A second Device.start reads the saved flags back, so
 * both stay off. Turning music on there plays it again and removes the icon.
 */
package com.galdalia.xxk.screen;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.audio.Music;
import com.galdalia.helper.SPUtil;
import com.galdalia.phone.Device;
import com.galdalia.xxk.game.GamePlay;
import com.galdalia.xxk.utils.SoundUtil;

@RunWith(RobolectricTestRunner.class)
public class SoundMusicToggleTest {
	/**
	 * A null owner reads SoundUtil's static music field by reflection.
	 */
	private static Music music() {
		return GamePlay.field(null, SoundUtil.class, "music");
	}

	@Test
	public void togglesFlipSaveAndSurviveARestart() throws Exception {
		Device phone = Device.start();
		StartScreen start = phone.waitForScreen(StartScreen.class);
		assertTrue(music().isPlaying());
		phone.tap(start.soundBtn);
		phone.tap(start.musicBtn);
		assertEquals(false, SPUtil.getInstance().getData("isSoundOn"));
		assertEquals(false, SPUtil.getInstance().getData("isMusicOn"));
		assertFalse(phone.activity.getSharedPreferences("data", 0).getBoolean("isMusicOn", true));
		assertNull(music());
		assertNotNull(start.soundBtn.findActor("pause"));

		// The second start stands for a restart; only the saved preferences carry the settings
		// across.
		phone = Device.start();
		start = phone.waitForScreen(StartScreen.class);
		assertNotNull(start.soundBtn.findActor("pause"));
		assertNotNull(start.musicBtn.findActor("pause"));
		assertNull(music());
		phone.tap(start.musicBtn);
		assertTrue(music().isPlaying());
		assertNull(start.musicBtn.findActor("pause"));
	}
}
