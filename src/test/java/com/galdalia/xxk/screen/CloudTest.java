package com.galdalia.xxk.screen;

import static com.galdalia.helper.SPUtil.SPValueType.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.helper.SPUtil;
import com.galdalia.phone.Device;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.model.map.MapScroll;

/** Map job 5 (and job 8's back button): the level-61 cloud opens at 170 stars. */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {
	@Test
	public void cloudClearsAt170Stars() {
		Device phone = Device.start();
		// Level 61 reached with 56 levels of 3 stars and one of 1: 169 stars.
		List<Object> saved = new ArrayList<Object>(List.of("isShowLogin", BOOL, false, "currLevelId", INT_EN, 61));
		for (int id = 1; id <= 57; id++)
			saved.addAll(List.of("level_starNum_" + id, INT_EN, id < 57 ? 3 : 1));
		MapScreen map = MapSteps.openMap(phone, saved.toArray());
		// The cloud (y 5356 - 120) holds the lock and the count; the marker waits on level 60.
		MapScroll scroll = map.mapScroll;
		assertEquals(5236, cloud(scroll).getY(), 0);
		assertTrue(MapSteps.texts(scroll).contains("169/170"));
		assertEquals(5106 + 40, scroll.player.getY(), 0.5f);
		phone.tap(Device.findAll(map.mapFrontBtn, ScaleChangeBtn.class).get(1));
		StartScreen start = phone.waitForScreen(StartScreen.class);
		SPUtil.getInstance().commit("level_starNum_57", 2);
		phone.tap(Device.findAll(start.mainStage.getRoot(), ScaleChangeBtn.class).get(0));
		map = phone.waitForScreen(MapScreen.class);
		// 170 stars: the cloud fades away and goes to the top level (y 10312 + 35 - 120).
		scroll = map.mapScroll;
		assertFalse(MapSteps.texts(scroll).toString().contains("/170"));
		assertEquals(5356 + 40, scroll.player.getY(), 0.5f);
		phone.waitFor(1);
		assertEquals(10227, cloud(scroll).getY(), 0);
		assertTrue(MapSteps.texts(scroll).contains("更多关卡，敬请期待.."));
	}

	private static Actor cloud(MapScroll scroll) {
		for (Image image : Device.findAll(scroll, Image.class))
			if ("cloud".equals(MapSteps.region(image)))
				return image;
		return null;
	}
}
