package com.galdalia.screen_trans;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;

/**
 * Cross-fade: the next screen fades in over the current one.
 */
public class FadeST implements ScreenTransition {
	/** 过渡时长(秒) **/
	private static final float DURATION = 0.5f;

	private final Matrix4 projection = new Matrix4();
	private final Matrix4 oldProjection = new Matrix4();

	/**
	 * The textures are screen-sized frame buffer images, so they are drawn in screen pixels and
	 * flipped vertically. Game has just ended the frame buffers, so the GL viewport is the whole
	 * screen. The batch's projection and colour are restored afterwards.
	 */
	@Override
	public void render(Batch batch, Texture currScreen, Texture nextScreen, float progression) {
		int w = currScreen.getWidth();
		int h = currScreen.getHeight();
		oldProjection.set(batch.getProjectionMatrix());
		projection.setToOrtho2D(0, 0, w, h);
		batch.setProjectionMatrix(projection);
		float oldColor = batch.getPackedColor();

		batch.begin();
		batch.setColor(1, 1, 1, 1);
		batch.draw(currScreen, 0, 0, w, h, 0, 0, w, h, false, true);
		batch.setColor(1, 1, 1, progression);
		batch.draw(nextScreen, 0, 0, w, h, 0, 0, w, h, false, true);
		batch.end();

		batch.setPackedColor(oldColor);
		batch.setProjectionMatrix(oldProjection);
	}

	@Override
	public float getDuration() {
		return DURATION;
	}
}
