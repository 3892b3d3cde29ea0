/*
 * Draws a transition between two screen textures at a given progression, and reports its duration.
 */
package com.galdalia.screen_trans;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

public interface ScreenTransition {

	public void render(Batch batch, Texture currScreen, Texture nextScreen, float progression);
	
	public float getDuration();
}
