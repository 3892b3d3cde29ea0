/*
 * Opens the map with level 14 as the current level and stars saved for levels 12 and 13. It then
 * checks that all 120 level buttons show the right art and star count, and that the map scrolls so
 * level 14 sits near the middle. It also checks that tapping the current, a locked and an earlier
 * level gives StartD or the right toast. The saved values go in through MapSteps.openMap before
 * the map screen is built, so every check reads the state the screen loaded when it opened.
 */
package com.galdalia.xxk.screen;

import static com.galdalia.helper.SPUtil.SPValueType.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.phone.Device;
import com.galdalia.spine.SpineSkel;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.model.dialog.StartD;
import com.galdalia.xxk.model.map.LevelButton;
import com.galdalia.xxk.model.map.LevelHint;

/** Map jobs 1, 3 and 6: the 120 levels, tapping them, the hint badges. */
@RunWith(RobolectricTestRunner.class)
public class MapLevelsTest {
	@Test
	public void levelsShowProgressAndOpenTheirDialogs() {
		Device phone = Device.start();
		// A current level id of 14 makes levels 1 to 13 count as passed; INT_EN values are stored
		// in the game's encoded form.
		MapScreen map = MapSteps.openMap(phone, "isShowLogin", BOOL, false, "currLevelId", INT_EN, 14,
				"level_starNum_12", INT_EN, 3, "level_starNum_13", INT_EN, 2);
		assertNull(MapSteps.top());
		List<LevelButton> levels = Device.findAll(map.mapScroll, LevelButton.class);
		assertEquals(120, levels.size());
		for (int id = 1; id <= 120; id++) {
			List<String> look = MapSteps.regions(levels.get(id - 1));
			// The first atlas region under each button is its look: ids below 14 show the passed
			// art, while 14 and every later id show the other art.
			assertEquals(id < 14 ? "completebutton" : "notbutton", look.get(0));
			int stars = id == 12 ? 3 : id == 13 ? 2 : 0;
			// Each star is one Image beyond the button's own, so subtracting one gives the star
			// count: 3 for level 12, 2 for level 13 and 0 everywhere else.
			assertEquals(stars, Device.findAll(levels.get(id - 1), Image.class).size() - 1);
		}
		// Level 14 (x 180, y 1242) is centred, 35 below the middle; marker and glow sit on it.
		assertEquals(480 - 35 - 1242, map.mapScroll.getY(), 0.5f);
		// The marker stands 40 above level 14's y of 1242, and its x is within 50 of 202.
		assertEquals(1242 + 40, map.mapScroll.player.getY(), 0.5f);
		assertTrue(Math.abs(map.mapScroll.player.getX() - 202) <= 50);
		// The first SpineSkel under the scroll is the glow, at 224, 1272: 44 right of and 30 above
		// the level's 180, 1242.
		SpineSkel light = Device.findAll(map.mapScroll, SpineSkel.class).get(0);
		assertEquals(224, light.getX(), 0.5f);
		assertEquals(1272, light.getY(), 0.5f);

		MapSteps.tapLevel(phone, map, 14);
		StartD startD = (StartD) MapSteps.top();
		// file/14.json: three targets of 9, one star at 25% of 15000.
		assertEquals(Arrays.asList("第 ", " 关", "14", "9", "9", "9", "3750"), MapSteps.texts(startD));
		// The first ScaleChangeBtn in StartD closes it; the half-second wait lets the closing
		// finish before the check.
		phone.tap(Device.findAll(startD, ScaleChangeBtn.class).get(0));
		phone.waitFor(0.5f);
		assertNull(MapSteps.top());

		// Level 15 is past the current level, so it opens no dialog and only shows a toast; the
		// one-second wait lets that toast run out.
		MapSteps.tapLevel(phone, map, 15);
		assertNull(MapSteps.top());
		assertTrue(Device.texts().contains("需要先通关前面关卡"));
		phone.waitFor(1);

		List<LevelHint> hints = Device.findAll(map.mapScroll, LevelHint.class);
		// Only three levels carry a hint badge, and tapping the first names the level that unlocks
		// it.
		assertEquals(3, hints.size()); // levels 16, 51 and 61
		phone.tap(hints.get(0));
		assertTrue(Device.texts().contains("通过第15关后开启"));

		// A passed level still opens StartD, whose third label is the level number.
		MapSteps.tapLevel(phone, map, 13);
		assertEquals("13", MapSteps.texts((StartD) MapSteps.top()).get(2));
	}
}
