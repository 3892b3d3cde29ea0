/*
 * Provides a keyboard tool for adjusting actor layout at runtime. After one second, init's thread
 * saves the current input processor, installs this one and adds an info label and a translucent
 * overlay to the first actor's stage. keyDown cycles the chosen actor, scales it, or restores the
 * saved processor and removes both helpers. Held keys are repeated from DebugActor.act through
 * pressDeal, using the shared keyDown, keyCode and timeCount fields. Each act call also fits the
 * overlay over the chosen actor and rewrites the label with its geometry.
 */
package com.galdalia.xxk.utils.debug;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.galdalia.ui.TTFLabel;

import java.util.List;

public class LayoutDebug implements InputProcessor {

	/**
	 * TAB or BACK steps through these actors in array order.
	 */
	private Actor[] actors;
	private int debugIndex = 0;
	private DebugActor debugActor;
	private Actor choosenActor;
	private Label infoLabel;
	private boolean keyDown = false;
	/**
	 * Counts act calls between repeats; keyDown sets it to 1000 so the first frame after a press
	 * acts at once.
	 */
	private int timeCount;
	private InputProcessor lastInput;
	private int keyCode;

	public LayoutDebug(List<Actor> actors) {
		// Copies the list into an array. At least one actor is required, because init reads
		// actors[0].
		this.actors = new Actor[actors.size()];
		actors.toArray(this.actors);
		init();
	}

	public LayoutDebug(Actor... actors) {
		// Keeps the given varargs array itself rather than a copy.
		this.actors = actors;
		init();
	}

	private void init() {
		// Takes over input after a delay so the stage of the first actor is set up
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				lastInput = Gdx.input.getInputProcessor();
				Gdx.input.setInputProcessor(LayoutDebug.this);
				actors[0].getStage().addActor(infoLabel);
				actors[0].getStage().addActor(debugActor);
			}
		}).start();
		// The label and overlay are built right away on the calling thread; the thread started
		// above adds them to the stage only after its one-second sleep.
		infoLabel = new Label("", new Label.LabelStyle(new BitmapFont(), Color.GREEN));
		infoLabel.setPosition(0, 400);
		debugActor = new DebugActor();
		choosenActor = actors[0];
	}

	@Override
	public boolean keyDown(int keycode) {
		keyDown = true;
		keyCode = keycode;
		timeCount = 1000;
		switch (keycode) {
		case Keys.BACK:
		case Keys.TAB:
			// The index wraps to the start, so with 3 actors it goes 2 to 0.
			debugIndex++;
			if (debugIndex >= actors.length) {
				debugIndex = 0;
			}
			choosenActor = actors[debugIndex];
			break;
		case Keys.ENTER:
		// Detaches and clears the label and overlay, and hands input back to the processor saved
		// in init. Removing the overlay stops act, and with it the held-key handling.
		case Keys.MENU:
			debugActor.remove();
			debugActor = null;
			infoLabel.remove();
			infoLabel = null;
			choosenActor = null;
			Gdx.input.setInputProcessor(lastInput);
			break;
		case Keys.G: {
			// G shrinks: label types change font scale by 0.01, and other actors change scale by
			// 0.1. T below grows them by the same steps.
			if (choosenActor instanceof Label) {
				((Label) choosenActor).setFontScale(((Label) choosenActor).getFontScaleX() - 0.01f);
			} else if (choosenActor instanceof TTFLabel) {
				((TTFLabel) choosenActor).setFontScale(((TTFLabel) choosenActor).getFontScaleX() - 0.01f);
			} else
				choosenActor.setScale(choosenActor.getScaleX() - 0.1f);

			break;
		}
		case Keys.T: {
			if (choosenActor instanceof Label) {
				((Label) choosenActor).setFontScale(((Label) choosenActor).getFontScaleX() + 0.01f);
			} else if (choosenActor instanceof TTFLabel) {
				((TTFLabel) choosenActor).setFontScale(((TTFLabel) choosenActor).getFontScaleX() + 0.01f);
			} else
				choosenActor.setScale(choosenActor.getScaleX() + 0.1f);

			break;
		}
		}
		return false;
	}

	// Repeated action while a key is held down
	private void pressDeal(int keycode) {
		switch (keycode) {
		case Keys.NUM_2:
		case Keys.NUMPAD_2: {
			choosenActor.setWidth(choosenActor.getWidth() - 3f);
			break;
		}
		case Keys.NUM_3:
		case Keys.NUMPAD_3: {
			choosenActor.setWidth(choosenActor.getWidth() + 3f);
			break;
		}
		case Keys.NUM_1:
		case Keys.NUMPAD_1: {
			choosenActor.setHeight(choosenActor.getHeight() + 3f);
			break;
		}
		case Keys.NUM_0:
		case Keys.NUMPAD_0: {
			choosenActor.setHeight(choosenActor.getHeight() - 3f);
			break;
		}
		case Keys.RIGHT:
			choosenActor.moveBy(1, 0);
			break;
		case Keys.LEFT:
			choosenActor.moveBy(-1, 0);
			break;
		case Keys.UP:
			choosenActor.moveBy(0, 1);
			break;
		case Keys.DOWN:
			choosenActor.moveBy(0, -1);
			break;
		case Keys.NUM_6:
		case Keys.NUMPAD_6: {
			choosenActor.moveBy(10, 0);
			break;
		}
		case Keys.NUM_4:
		case Keys.NUMPAD_4: {
			choosenActor.moveBy(-10, 0);
			break;
		}
		case Keys.NUM_8:
		case Keys.NUMPAD_8: {
			choosenActor.moveBy(0, 10);
			break;
		}
		case Keys.NUM_5:
		case Keys.NUMPAD_5: {
			choosenActor.moveBy(0, -10);
			break;
		}
		case Keys.R: {
			choosenActor.rotateBy(2);
			break;
		}
		case Keys.F: {
			choosenActor.rotateBy(-2);
			break;
		}
		}
	}

	@Override
	public boolean keyUp(int keycode) {
		// Any key release stops repeating, even when another key is still held.
		keyDown = false;
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	/**
	 * Shared scratch vector for the coordinate conversion in act.
	 */
	private static final Vector2 tmpCoords = new Vector2();

	/**
	 * A 1x1 half-transparent black texture, stretched to the chosen actor's bounds, marks the
	 * current selection.
	 */
	class DebugActor extends Image {
		private TextureRegion tr;

		public DebugActor() {
			Pixmap pix = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			pix.setColor(0, 0, 0, 0.5f);
			pix.fill();
			Texture texture = new Texture(pix);
			pix.dispose();
			texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			tr = new TextureRegion(texture);
			setDrawable(new TextureRegionDrawable(tr));
		}

		@Override
		public void act(float delta) {
			if (keyDown) {
				timeCount++;
				// The first frame after a press jumps from 1001 to 0 and acts; after that it acts
				// on every sixth call, when the count reaches 6.
				if (timeCount > 5) {
					timeCount = 0;
					pressDeal(keyCode);
				}
			}
			super.act(delta);
			// The chosen actor's position is in its parent's coordinates, but the overlay sits
			// directly on the stage, so the position is converted first; the chosen actor needs a
			// parent.
			choosenActor.getParent().localToStageCoordinates(tmpCoords.set(choosenActor.getX(), choosenActor.getY()));
			// A width or height of 0 becomes 50 so the overlay stays visible.
			setBounds(tmpCoords.x, tmpCoords.y, choosenActor.getWidth() == 0 ? 50 : choosenActor.getWidth(),
					choosenActor.getHeight() == 0 ? 50 : choosenActor.getHeight());
			setOrigin(choosenActor.getOriginX(), choosenActor.getOriginY());
			setRotation(choosenActor.getRotation());
			if (infoLabel != null) {
				String f_sca = " ";
				if (choosenActor instanceof Label) {
					f_sca = "\nF_sca=" + ((Label) choosenActor).getFontScaleX();
				} else if (choosenActor instanceof TTFLabel) {
					f_sca = "\nF_sca=" + ((TTFLabel) choosenActor).getFontScaleX();
				}
				// The center is position plus half the size, so x=100 and width=60 show
				// centerX=130.
				infoLabel.setText(
						"X=" + (int) choosenActor.getX() + " Y=" + (int) choosenActor.getY()
								+ "\ncenterX="
								+ (int) (choosenActor.getX() + choosenActor.getWidth() / 2f) + " centerY="
								+ (int) (choosenActor.getY() + choosenActor.getHeight() / 2f) + "\nwidth="
								+ (int) choosenActor.getWidth() + " height=" + (int) choosenActor.getHeight()
								+ "\nscaX=" + choosenActor.getScaleX() + " scaY=" + choosenActor.getScaleY()
								+ "\nrotation=" + choosenActor.getRotation() + f_sca);
			}

		}
	}
}
