package com.galdalia.xxk.screen;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galdalia.helper.SPUtil;
import com.galdalia.phone.Device;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.model.dialog.StartD;
import com.galdalia.xxk.model.map.LevelButton;

/** The start tutorial: on the first map visit it leads through level 1 and StartD into the game. */
@RunWith(RobolectricTestRunner.class)
public class StartTeachTest {
	@Test
	public void firstMapVisitLeadsIntoLevelOneOnce() {
		Device phone = Device.start();
		StartScreen start = phone.waitForScreen(StartScreen.class);
		phone.tap(Device.findAll(start.mainStage.getRoot(), ScaleChangeBtn.class).get(0));
		MapScreen map = phone.waitForScreen(MapScreen.class);
		assertTrue(Device.texts().contains("点击第1关"));
		// A tap beside the hole is held by the overlay.
		phone.tap(400, 150);
		assertTrue(Device.dialogs().isEmpty());
		// Level 1's button, through the overlay's hole.
		phone.tap(Device.findAll(Device.findAll(map.mapScroll, LevelButton.class).get(0), ScaleChangeBtn.class).get(0));
		StartD startD = (StartD) MapSteps.top();
		assertTrue(phone.waitUntil(() -> Device.texts().contains("点击开始游戏"), 3));
		assertFalse(Device.texts().contains("点击第1关"));
		phone.tap(Device.findAll(startD, ColorChangeBtn.class).get(0));
		phone.waitForScreen(GameScreen.class);
		assertEquals(false, SPUtil.getInstance().getData("start", SPUtil.SPValueType.BOOL, true));
	}
}
