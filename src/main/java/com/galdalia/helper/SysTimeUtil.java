/*
 * Supplies a millisecond clock corrected by an offset between the device clock and the Date header
 * of an HTTP response, plus a per-frame ticker for a daily reset. init must run first: until then
 * time and timeD return 0 and resetDate does nothing. checkTime connects synchronously, so it
 * blocks the calling thread while the request runs. resetDate saves the last reset date through
 * SPUtil and calls opt.nextDone when its date and hour test passes.
 */
package com.galdalia.helper;

import android.content.Context;
import android.text.format.Time;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;

import java.net.URL;
import java.net.URLConnection;

/** 获取网络时间
 * 
 *
 */
public class SysTimeUtil {
	
	private static SysTimeUtil INSTANCE = new SysTimeUtil();
	/**
	 * Device millis minus network millis; 0 means the device clock is used as is.
	 */
	private long timeOfst;
	private long lastRunTime;
	private long startBootT;
	/**
	 * Seconds accumulated since the last reset check.
	 */
	private float timeLine;
	
	private boolean isInit;
	private Time time;
	private boolean firstCheck;

	private SysTimeUtil() {
		time = new Time();
		firstCheck = true;
	}
	
	public static SysTimeUtil getInstance() {
		return INSTANCE;
	}
	
	public void resetDate(float delta, float cycleTime, int hour, NextOpt opt) {
		if (!isInit) {
			return;
		}
		if (firstCheck) {
			firstCheck = false;
			// Starting at cycleTime makes the first call check at once instead of after a full
			// cycle.
			timeLine = cycleTime;
		}
		timeLine += delta;
		if (timeLine >= cycleTime) {
			timeLine -= cycleTime;
			time.set(time());
			int oldMonthday = (Integer) SPUtil.getInstance().getData("reset_date_monthDay",SPUtil.SPValueType.INT, 0);
			int oldMonth = (Integer) SPUtil.getInstance().getData("reset_date_month",SPUtil.SPValueType.INT, 0);
			int oldYear = (Integer) SPUtil.getInstance().getData("reset_date_year",SPUtil.SPValueType.INT, 0);
			// Time.month counts from 0, hence the + 1 that matches the saved month.
			if ((time.monthDay > oldMonthday || (time.month + 1) > oldMonth || time.year > oldYear) && time.hour > hour) {
				opt.nextDone();
				SPUtil.getInstance().commit("reset_date_year", time.year);
				SPUtil.getInstance().commit("reset_date_month", time.month + 1);
				SPUtil.getInstance().commit("reset_date_monthDay", time.monthDay);
			}

		}
	}
	
	/**
	 * 或得离前一个时间过去了多少的毫秒
	 * @param lastT 
	 * @return
	 */
	public long timeD(long lastT){
		if (!isInit) {
			return 0;
		}
		long timeD = TimeUtils.millis() - timeOfst - lastT;
		// A result before lastT is reported as 0 elapsed.
		if(timeD < 0) timeD = 0;
		return timeD;
	}
	
	public long time(){
		if (!isInit) {
			return 0;
		}
		return TimeUtils.millis() - timeOfst;
	}
	
	private boolean isNet(){
		// A network type of 0 is treated as offline.
		int state = AndroidUtil.netType((Context) Gdx.app);
		return state != 0;
	}
	
	private long internetTime() {
		long ld = 0;
		try {
			URL url = new URL("http://www.baidu.com");
			URLConnection uc = url.openConnection();
			uc.connect();
			// getDate gives 0 when the response has no Date header, and any exception also leaves
			// 0.
			ld = uc.getDate(); // 取得网站日期时间
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ld;
	}
	
	private void netOfst() {
		long time = internetTime();
		// A failed read gives 0 and leaves the offset as it was.
		if (time != 0)
			timeOfst = TimeUtils.millis() - time;
	}
	
	public void init() {
		isInit = true;
		checkTime();
	}
	
	/** 校准本地时间与网络时间的偏移
	 * 
	 */
	public void checkTime() {
		if (!isInit) {
			return;
		}
		if(isNet()){
			netOfst();
		}else {
			// Offline, the device clock is used unchanged.
			timeOfst = 0;
		}
	}

}
