/*
 * Records the glScissor boxes a ClipGroup sets while a stage draws it, by wrapping Gdx.gl in a
 * proxy, and checks a screen-clipped map and a board clipped to rectangles.
 */
package com.galdalia.ui;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galdalia.phone.Device;

/** The map clips to the screen wherever it has scrolled; the board clips to its cells' rectangles. */
@RunWith(RobolectricTestRunner.class)
public class ClipGroupTest {
	/** The scissor boxes set while the stage draws the group, as x, y, width, height. */
	private static List<String> scissors(ClipGroup group) {
		List<String> boxes = new ArrayList<String>();
		GL20 gl = Gdx.gl;
		// The proxy logs each glScissor box and forwards every call to the real GL, so drawing
		// still happens.
		Gdx.gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, (p, m, a) -> {
			if (m.getName().equals("glScissor"))
				boxes.add(a[0] + "," + a[1] + " " + a[2] + "x" + a[3]);
			return m.invoke(gl, a);
		});
		Stage stage = new Stage(new StretchViewport(Gdx.worldWidth, Gdx.worldHeight));
		stage.getViewport().update(Device.WIDTH, Device.HEIGHT, true);
		group.addActor(new Image(com.galdalia.helper.JAsset.getInstance().getTexture(4, 4, 1, 1, 1, 1)));
		stage.addActor(group);
		stage.draw();
		// The real GL is restored before returning, so later drawing does not go through the
		// proxy.
		Gdx.gl = gl;
		return boxes;
	}

	@Test
	public void screenClipIgnoresTheGroupsOwnMovingBounds() {
		Device.start();
		ClipGroup map = new ClipGroup(true);
		map.setBounds(0, -3000, 540, 10000);
		// The group starts 3000 below and is 10000 tall, yet the scissor is the 540x960 screen.
		assertEquals(List.of("0,0 540x960"), scissors(map));
	}

	@Test
	public void rectanglesClipEachInTurnSkippingNulls() {
		Device.start();
		ClipGroup board = new ClipGroup(new Rectangle[] { new Rectangle(0, 0, 60, 60), null, new Rectangle(60, 120, 120, 60) });
		board.setPosition(30, 100);
		// Each rectangle is offset by the group's position (30,100), so (60,120) becomes (90,220),
		// and the null entry makes no call.
		assertEquals(List.of("30,100 60x60", "90,220 120x60"), scissors(board));
	}
}
