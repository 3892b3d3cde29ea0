/*
 * Saves preferences so that neither the tutorial nor today's login dialog appears, with level_1
 * also set to false. It opens level 1 from the map and starts it through StartD. On the game
 * screen no dialog may remain, and the screen's type must match that of a new GameScreen(1).
 */
package com.galdalia.xxk.slips;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galdalia.helper.SPUtil;
import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.phone.Device;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.xxk.model.dialog.StartD;
import com.galdalia.xxk.model.map.LevelButton;
import com.galdalia.xxk.screen.GameScreen;
import com.galdalia.xxk.screen.MapScreen;
import com.galdalia.xxk.screen.StartScreen;

/** StartD closes itself when the level starts, so no stale dialog entry decides the Back key later. */
@RunWith(RobolectricTestRunner.class)
public class StartDDismissesTest {
	@Test
	public void startingALevelLeavesNoDialogBehind() {
		Device phone = Device.start();
		SPUtil.getInstance().commit("start", SPValueType.BOOL, false);
		SPUtil.getInstance().commit("level_1", SPValueType.BOOL, false);
		// Today's daily login is already seen.
		java.util.Calendar today = java.util.Calendar.getInstance();
		// Calendar months count from zero, so the +1 stores the calendar month; the three keys
		// together mark today as already seen.
		SPUtil.getInstance().commit("reset_date_year", SPValueType.INT, today.get(java.util.Calendar.YEAR));
		SPUtil.getInstance().commit("reset_date_month", SPValueType.INT, today.get(java.util.Calendar.MONTH) + 1);
		SPUtil.getInstance().commit("reset_date_monthDay", SPValueType.INT, today.get(java.util.Calendar.DAY_OF_MONTH));
		SPUtil.getInstance().commit("isShowLogin", SPValueType.BOOL, false);
		phone.waitForScreen(StartScreen.class);
		phone.tap(263, 388);
		MapScreen map = phone.waitForScreen(MapScreen.class);
		// This taps the LevelButton itself, not the ScaleChangeBtn inside it.
		phone.tap(Device.findAll(map.mapScroll, LevelButton.class).get(0));
		StartD startD = (StartD) Device.dialogs().get(0);
		phone.tap(Device.findAll(startD, ColorChangeBtn.class).get(0));
		GameScreen game = phone.waitForScreen(GameScreen.class);
		// An empty dialog list means StartD removed itself when the level started.
		assertTrue(Device.dialogs().isEmpty());
		assertEquals(game.type, new GameScreen(1).type);
	}
}
