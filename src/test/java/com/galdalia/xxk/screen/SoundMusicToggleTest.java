package com.galdalia.xxk.screen;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galdalia.phone.Device;
import java.lang.reflect.Field;

import com.badlogic.gdx.audio.Music;
import com.galdalia.helper.SPUtil;
import com.galdalia.xxk.utils.SoundUtil;

@RunWith(RobolectricTestRunner.class)
public class SoundMusicToggleTest {
	private static Music music() throws Exception {
		Field music = SoundUtil.class.getDeclaredField("music");
		music.setAccessible(true);
		return (Music) music.get(null);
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
