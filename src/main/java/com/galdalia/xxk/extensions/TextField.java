/*
 * Clipped single-line text display whose editing happens outside the stage: a tap sends a handler
 * message (what 0, this field as obj, current text under key text), and a reply comes back through
 * update, which act applies on the next frame. Long text is shifted so its right end stays
 * visible.
 */
package com.galdalia.xxk.extensions;

import android.os.Bundle;
import android.os.Message;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Align;
import com.galdalia.ui.ClipGroup;
import com.galdalia.ui.TTFLabel;

public class TextField extends ClipGroup {
	private TTFLabel label;
	/**
	 * Starts empty; the hint shown by the label is not stored here, so getText stays empty until
	 * setText runs.
	 */
	private String text = "";

	boolean isUpdate;
	String newText;

	public TextField(int fontSize, Color color) {
		setSize(50, fontSize + 10);
		label = new TTFLabel(" ", new TTFLabel.TTFLabelStyle(fontSize, color));
		addActor(label);
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Returning true claims the touch so touchUp is delivered.
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				Message msg = Message.obtain();
				Bundle b = new Bundle();
				b.putString("text", text);
				msg.what = 0;
				msg.obj = TextField.this;
				msg.setData(b);
				((AndroidApplication) Gdx.app).handler.sendMessage(msg);
			}
		});
	}

	public void setHintText(String text) {
		label.setText(text);
		updatePosition();
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		// Text equal to the current value is ignored, so repeated updates do not relayout the
		// label.
		if (!this.text.equals(text)) {
			this.text = text;
			label.setText(text);
			updatePosition();
		}
	}

	public void update(boolean isUpdate, String newText) {
		this.isUpdate = isUpdate;
		this.newText = newText;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (isUpdate) {
			isUpdate = false;
			setText(newText);
		}
	}

	private void updatePosition() {
		// When the label is wider than the field, its bottom-right corner is pinned to the field's
		// right edge so the end of the text shows.
		if (label.getWidth() > getWidth()) {
			label.setPosition(getWidth(), label.getY(), Align.bottomRight);
		}
	}
}
