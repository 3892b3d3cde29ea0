/*
 * Runs a libGDX application through one active screen, stepping game logic at a fixed 60 steps per
 * second and blending into a new screen through two off-screen frame buffers. The first setScreen
 * call installs its screen at once; later calls stage an incoming screen and start a timed
 * transition. render advances the transition clock each frame and, when it runs out, hides the old
 * screen and promotes the new one. Pause, resume, resize and dispose are forwarded to whichever
 * screens are held. create must run before any transition, because it allocates both frame
 * buffers.
 */
package com.galdalia;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.galdalia.screen_trans.ScreenTransition;

public abstract class Game implements ApplicationListener {
	private ScreenAdapter currScreen, nextScreen;
	private int worldWidth, worldHeight;
	private FrameBuffer currFbo, nextFbo;
	private ScreenTransition screenTransition;
	private Batch spriteBatch;
	private float transformDuration;
	/**
	 * Elapsed transition time, advanced by the fixed step rather than the real frame delta.
	 */
	private float t;

	private boolean isTrans;

	/**
	 * Real time left over after whole logic steps, carried into the next frame.
	 */
	private float remainDelta;

	public Game(int worldWidth, int worldHeight) {
		this.worldHeight = worldHeight;
		this.worldWidth = worldWidth;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void create() {
		// Publishes the world size on Gdx so that ScreenAdapter can size its stage viewport from
		// it.
		Gdx.worldWidth = worldWidth;
		Gdx.worldHeight = worldHeight;
		int w = Gdx.graphics.getWidth();
		int h = Gdx.graphics.getHeight();
		// Both buffers match the window size at creation and have no alpha channel.
		currFbo = new FrameBuffer(Pixmap.Format.RGB888, w, h, false);
		nextFbo = new FrameBuffer(Pixmap.Format.RGB888, w, h, false);
	}

	@Override
	public void dispose() {
		if (currScreen != null)
			currScreen.hide();

		if (nextScreen != null)
			nextScreen.hide();

		currFbo.dispose();
		currScreen = null;
		nextFbo.dispose();
		nextScreen = null;
	}

	@Override
	public void pause() {
		if (currScreen != null)
			currScreen.pause();

		if (nextScreen != null)
			nextScreen.pause();
	}

	@Override
	public void resume() {
		if (currScreen != null)
			currScreen.resume();

		if (nextScreen != null)
			nextScreen.resume();
	}

	@Override
	public void render() {
		render(Gdx.graphics.getDeltaTime());
	}

	// 重载此方法,可对帧进行操作
	protected void render(float deltaTime) {
		float delta = 1.0f / 60.0f;// 通用游戏逻辑：60帧

		float currDelta = remainDelta + deltaTime;

		int renderCount;
		// Example: with no remainder and a 0.025 s frame, currDelta is at least 1/60 but below
		// 2/60, so it gives one step and about 0.0083 s carries over. No frame runs more than two
		// steps, so any time beyond that stays in remainDelta.
		if (currDelta < delta) {
			renderCount = 0;
			remainDelta = currDelta;
		} else if (currDelta >= delta * 2) {
			renderCount = 2;
			remainDelta = currDelta - 2 * delta;
		} else {
			renderCount = 1;
			remainDelta = currDelta - delta;
		}

		if (nextScreen == null) {
			screenRender(currScreen, renderCount);
		} else {

			// While a transition runs, each screen acts exactly once per frame and renderCount is
			// ignored.
			t += delta;
			// With no transition object the duration is 0, so the swap happens on the next frame
			// and screenTransition.render is never reached.
			if (t >= transformDuration) {

				isTrans = false;
				// 如果变换的时长已经达到
				currScreen.hide();
				currScreen = nextScreen;

				// Restores input, which setScreen switched off for the transition.
				currScreen.afterTrans();

				nextScreen = null;
				screenTransition = null;

			} else {
				currFbo.begin();
				screenRender(currScreen, 1);
				currFbo.end();

				nextFbo.begin();
				screenRender(nextScreen, 1);
				nextFbo.end();

				// Example: with a 0.5 s duration and t at 0.25, alpha is 0.5.
				float alpha = t / transformDuration;
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				screenTransition.render(spriteBatch, currFbo.getColorBufferTexture(), nextFbo.getColorBufferTexture(),
						alpha);
			}
		}
	}

	private void screenRender(ScreenAdapter screen, int actCount) {
		// Clears the target, runs actCount logic steps and then draws once, so a count of 0 still
		// redraws the last state.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		while (actCount-- > 0) {
			screen.act();
		}
		screen.draw();
		screen.afterDraw();
	}

	@Override
	public void resize(int width, int height) {
		if (currScreen != null)
			currScreen.resize(width, height);

		if (nextScreen != null)
			nextScreen.resize(width, height);
	}

	public void setScreen(ScreenAdapter screen) {
		setScreen(screen, null);
	}

	/**
	 * Assumes the running application listener is this Game and casts it without checking.
	 */
	public static boolean isTrans() {
		return ((Game) Gdx.app.getApplicationListener()).isTrans;
	}

	public void setScreen(ScreenAdapter screen, ScreenTransition screenTransition) {
		if (currScreen == null) {
			currScreen = screen;
			currScreen.show();
			// The first screen is sized from this object's fields; later screens are sized from
			// the values published on Gdx.
			currScreen.resize(worldWidth, worldHeight);
			currScreen.afterTrans();
		} else {

			isTrans = true;

			nextScreen = screen;
			nextScreen.show();
			nextScreen.resize(Gdx.worldWidth, Gdx.worldHeight);

			// Input is cut off until afterTrans runs on the incoming screen.
			Gdx.input.setInputProcessor(null); // 过渡期间屏蔽输入

			this.screenTransition = screenTransition;
			if (screenTransition != null) {
				transformDuration = screenTransition.getDuration();
			} else {
				transformDuration = 0;
			}
			t = 0;
			// The transition draws with the incoming screen's stage batch, so show must already
			// have created that stage.
			spriteBatch = screen.mainStage.getBatch();
		}
	}

	public ScreenAdapter getScreen() {
		// During a transition this returns the incoming screen.
		return nextScreen != null ? nextScreen : currScreen;
	}
}
