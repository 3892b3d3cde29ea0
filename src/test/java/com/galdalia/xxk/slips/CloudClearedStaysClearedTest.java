/*
 * Saves level 61 as current with three stars on each of levels 1 to 60, which is 180 stars and
 * more than the 170 needed. It then opens the map and checks that the cloud over level 61 runs its
 * clearing actions and that notClear is saved as false. A second start must show the cloud with no
 * actions.
 */
package com.galdalia.xxk.slips;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.phone.Device;
import com.galdalia.xxk.screen.MapScreen;
import com.galdalia.xxk.screen.StartScreen;

/** The cloud over level 61 clears once with 170 stars and is saved so, not cleared again each visit. */
@RunWith(RobolectricTestRunner.class)
public class CloudClearedStaysClearedTest {
	private static Image cloud() {
		// The cloud is found by identity: the Image whose region is the same object JAsset returns
		// for "cloud".
		for (Image image : Device.findAll(((MapScreen) Device.currentScreen()).mapScroll, Image.class))
			if (image.getDrawable() instanceof TextureRegionDrawable && ((TextureRegionDrawable) image.getDrawable())
					.getRegion() == JAsset.getInstance().getTexture("mapRes/mapIn.txt", "cloud"))
				return image;
		throw new AssertionError("no cloud");
	}

	private static void openMap(Device phone) {
		phone.waitForScreen(StartScreen.class);
		// The tap at 263, 388 lands on the start button.
		phone.tap(263, 388);
		assertTrue(phone.waitUntil(() -> Device.currentScreen() instanceof MapScreen, 5));
	}

	@Test
	public void cloudClearsOnceWith170Stars() {
		Device phone = Device.start();
		SPUtil.getInstance().commit("start", SPValueType.BOOL, false);
		SPUtil.getInstance().commit("isShowLogin", SPValueType.BOOL, false);
		SPUtil.getInstance().commit("currLevelId", SPValueType.INT_EN, 61);
		for (int id = 1; id <= 60; id++)
			SPUtil.getInstance().commit("level_starNum_" + id, SPValueType.INT_EN, 3);
		openMap(phone);
		// Running actions mean the cloud is clearing on this visit.
		assertTrue(cloud().hasActions());
		assertEquals(false, SPUtil.getInstance().getData("notClear"));

		// The restart keeps only the preferences, so the saved notClear flag alone stops a second
		// clearing.
		phone = Device.start();
		openMap(phone);
		assertFalse(cloud().hasActions());
	}
}
