package com.galdalia.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.helper.JAsset;

/**
 * An actor playing a frame animation. It takes the first frame's size, and each frame is
 * stretched to the actor's size, scale, origin and rotation.
 */
public class JAnim extends Actor {
	private final Animation<TextureRegion> animation;
	/** 已播放时间 **/
	private float stateTime;

	/**
	 * @param frameDuration 每帧间隔
	 * @param playMode 循环模式
	 * @param frames 帧
	 */
	public JAnim(float frameDuration, Animation.PlayMode playMode, TextureRegion... frames) {
		animation = new Animation<TextureRegion>(frameDuration, frames);
		animation.setPlayMode(playMode);
		setSize(frames[0].getRegionWidth(), frames[0].getRegionHeight());
	}

	/**
	 * @param path one image file per frame, read through JAsset
	 */
	public JAnim(float frameDuration, Animation.PlayMode playMode, String... path) {
		this(frameDuration, playMode, toRegions(path));
	}

	private static TextureRegion[] toRegions(String[] path) {
		TextureRegion[] frames = new TextureRegion[path.length];
		for (int i = 0; i < path.length; i++) {
			frames[i] = new TextureRegion(JAsset.getInstance().getTexture(path[i]));
		}
		return frames;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		stateTime += delta;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		TextureRegion frame = animation.getKeyFrame(stateTime);
		batch.draw(frame, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(),
				getScaleY(), getRotation());
	}
}
