/*
 * Plays one looping background track and short sound effects, gated by the isMusicOn and isSoundOn
 * settings read through SPUtil. The single static Music is replaced only when it is not playing,
 * and stopMusic releases it whatever the setting.
 */
package com.galdalia.xxk.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.SPUtil;

public class SoundUtil {
	
	private static Music music;
	
	public static void playMusic(String name){
		
		if (!(boolean) SPUtil.getInstance().getData("isMusicOn")) {
			return;
		}
		// While a track is playing, a call with any name, even a different one, changes nothing.
		if (music == null || !music.isPlaying()) {
			// A paused or stopped track is released before it is replaced.
			if (music != null)
				music.dispose();
			music = Gdx.audio.newMusic(Gdx.files.internal(JUtil.concat("sound/", name, ".mp3")));
			music.play();
			music.setLooping(true);
		}
	}

	public static void pauseMusic() {
		if (!(boolean) SPUtil.getInstance().getData("isMusicOn")) {
			return;
		}
		if (music != null && music.isPlaying()) {
			music.pause();
		}
	}

	public static void resumeMusic() {
		if (!(boolean) SPUtil.getInstance().getData("isMusicOn")) {
			return;
		}
		if (music != null && !music.isPlaying()) {
			music.play();
		}
	}
	public static void stopMusic() {
		if (music != null) {
			music.stop();
			music.dispose();
			music = null;
		}
	}
	
	public static long playSound(String name) {
		long id = 0;
		if ((boolean) SPUtil.getInstance().getData("isSoundOn")) {
			// The sound must already be loaded in JAsset; with sound off, the returned id is 0.
			Sound sound = JAsset.getInstance().get("sound/" + name + ".mp3", Sound.class);
			id = sound.play();
		}
		return id;
	}
	
	

}
