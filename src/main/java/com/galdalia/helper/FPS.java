/*
 * Debug overlay singleton that draws the current frame rate in red near the stage's top-left
 * corner. init decides whether it is active and creates the font only in that case, so show does
 * nothing until init(true) has run.
 */
package com.galdalia.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class FPS {
	private static final FPS INST = new FPS(); 
	
	private boolean isDebug;
	private BitmapFont font;

	private FPS() {
	}

	public static FPS getInst(){
		return INST;
	}
	
	/**
	 * 调用此方法，用来确定是否开启Fps
	 * 
	 * @param isDebug
	 */
	public void init(boolean isDebug) {
		this.isDebug = isDebug;
		if (isDebug)
			font = new BitmapFont();
	}

	public void show(Stage stage) {
		if (!isDebug) {
			return;
		}
		Batch batch = stage.getBatch();
		if (batch != null) {
			// Draws in the stage camera's world units, which is why the y position is taken from
			// the world height.
			batch.setProjectionMatrix(stage.getCamera().combined);
			batch.begin();
			font.setColor(Color.RED);
			font.draw(batch, String.valueOf(Gdx.graphics.getFramesPerSecond())
					, 5, Gdx.worldHeight - 5);
			font.setColor(Color.WHITE);
			batch.end();
		}
	}

}
