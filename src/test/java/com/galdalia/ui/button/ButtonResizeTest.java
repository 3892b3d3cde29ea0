package com.galdalia.ui.button;

import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

/** A centred origin stays centred however often the button is resized, so it scales about its middle. */
public class ButtonResizeTest {
	@Test
	public void originFollowsEachResize() {
		Image background = new Image();
		background.setSize(100, 50);
		NormalBtn button = new NormalBtn(background);
		button.setOrigin(Align.center);
		button.setSize(200, 100);
		button.setSize(300, 150);
		assertEquals(150, button.getOriginX(), 0);
		assertEquals(75, button.getOriginY(), 0);
	}
}
