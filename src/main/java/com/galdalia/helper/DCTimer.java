/*
 * Countdown timer that shows its remaining seconds as HH:MM:SS or MM:SS. reduce subtracts elapsed
 * time, clamps at zero, latches the finished flag and caches the formatted text, which getTime
 * also fills on first use. resumeTime restarts the countdown and clears both the flag and the
 * cache.
 */
package com.galdalia.helper;

import android.annotation.SuppressLint;

import com.badlogic.gdx.math.MathUtils;

public class DCTimer {

	public static final int HHMMSS = 0;
	public static final int MMSS = 1;
	private int type;
	private float time;
	private String result;
	private boolean is2zero;

	public DCTimer(int type, float initTime) {
		if (initTime < 0) {
			throw new IllegalArgumentException("请传入一个大于0的时间");
		}
		this.type = type;
		time = initTime;
	}
	
	public DCTimer(int type) {
		this.type = type;
	}

	public void resumeTime(float initTime){
		this.time = initTime;
		is2zero = false;
		result = null;
	}
	
	public String getTime() {
		if(result == null){
			// Rounds up, so 0.2 s remaining shows one second rather than zero.
			result = transform(MathUtils.ceil(time));
		}
		return result;
	}
	
	public int getTimeInt(){
		// Truncates toward zero, unlike the rounded-up text.
		return (int) time;
	}

	public String reduce(float delta) {
		// After reaching zero, later calls skip formatting and return the cached zero text.
		if (is2zero) {
			time = 0;
		}else{
			time -= delta;
			if (time <= 0) {
				time = 0;
				is2zero = true;
			}
			result = transform(MathUtils.ceil(time));
		}
		return result;
	}

	public boolean isIs2zero() {
		return is2zero;
	}

	@SuppressLint("DefaultLocale")
	public String transform(int time) {
		String result = null;
		switch (type) {
		case HHMMSS:
			// Example: 3725 s gives 01:02:05.
			int hh = time / 3600;
			int mm = time % 3600 / 60;
			int ss = time % 3600 % 60;
			result = String.format("%02d:%02d:%02d", hh, mm, ss);
			break;

		case MMSS:
			mm = time / 60;
			// Minutes are not capped at 59 here, so 3725 s gives 62:05.
			ss = time % 3600 % 60;
			result = String.format("%02d:%02d", mm, ss);
			break;
		}
		return result;
	}
	
	@SuppressLint("DefaultLocale")
	public String transform(float timeF) {
		int time = MathUtils.ceil(timeF);
		String result = null;
		switch (type) {
		case HHMMSS:
			int hh = time / 3600;
			int mm = time % 3600 / 60;
			int ss = time % 3600 % 60;
			result = String.format("%02d:%02d:%02d", hh, mm, ss);
			break;

		case MMSS:
			mm = time / 60;
			ss = time % 3600 % 60;
			result = String.format("%02d:%02d", mm, ss);
			break;
		}
		return result;
	}

}
