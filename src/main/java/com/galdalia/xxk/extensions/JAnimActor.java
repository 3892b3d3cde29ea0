/*
 * Frame animation that scales time by a rate and can remove itself once its full length, frame
 * count times frame duration, has played.
 */
package com.galdalia.xxk.extensions;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.galdalia.ui.JAnim;

public class JAnimActor extends JAnim {

	private int nums;// 帧数
	private float duration;// 间隔
	private float totalTime;// 总时间
	/**
	 * Starts at 0, so until setRate is called act advances neither the animation nor the removal
	 * countdown.
	 */
	private float rate;
	private boolean isAutoRemove;// 播放完后是否自动移除
	
	
	/**
	 * 
	 * @param frameDuration 间隔
	 * @param playMode 循环模式
	 * @param path 前缀 路径名 例---bb/bb0/0
	 */
	public JAnimActor(float frameDuration, Animation.PlayMode playMode, String ... path) {
		super(frameDuration, playMode, path);
		nums = path.length;
		duration = frameDuration;
		// E.g. 4 frames at 0.1 s give 0.4 s.
		totalTime = nums * duration;
	}
	
	public void setAutoRemove(boolean b) {
		isAutoRemove = b;
	}
	
	public void setRate(float rate) {
		this.rate = rate;
	}
	
	@Override
	public void act(float delta) {
		super.act(rate * delta);
		if (isAutoRemove) {
			totalTime -= rate * delta;
			if (totalTime <= 0) {
				remove();
			}
		}
	}

}
