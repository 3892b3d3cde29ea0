/*
 * Logs the milliseconds elapsed since the last start or end call under the tag "timer".
 */
package com.galdalia.xxk.utils.debug;

import android.util.Log;

import com.badlogic.gdx.utils.TimeUtils;

public class TimerTest {

	private static long timer;

	public static void start() {
		timer = TimeUtils.millis();
	}

	public static void end(String tag) {
		long endTime = TimeUtils.millis();
		Log.e("timer", (endTime - timer) + " " +tag);
		// Restarting from now lets consecutive end calls time back-to-back steps.
		timer = endTime;
	}
}
