/*
 * Passes level 5 by clearing groups until the target is met and checks the pass dialog. It replays
 * with the dialog's second button, passes again, then takes the first button to the map. There
 * level 6 is current and level 5's stars and the coin total are saved.
 */
package com.galdalia.xxk.screen;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.math.GridPoint2;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.phone.Device;
import com.galdalia.xxk.data.Data;
import com.galdalia.xxk.game.GamePlay;
import com.galdalia.xxk.model.dialog.game.PassD;

@RunWith(RobolectricTestRunner.class)
public class GamePassTest {
	/** Clears groups of the target colour (3) until the target is met, then waits for PassD. */
	private static void pass(Device phone, GameScreen game) {
		// At most 12 clears. When best(game, 3) finds no group, the fallback best(game, -4) is
		// cleared instead.
		for (int i = 0; i < 12 && !game.target.isComplete(); i++) {
			GridPoint2 cell = Play.best(game, 3);
			Play.clear(phone, game, cell != null ? cell : Play.best(game, -4));
		}
		// Waits up to 40 for any dialog and reports the current screen if none comes, then waits 3
		// more before expecting PassD.
		assertTrue(phone.screen(), phone.waitUntil(() -> !Device.dialogs().isEmpty(), 40));
		phone.waitFor(3);
		assertTrue(Device.dialogs().get(0) instanceof PassD);
	}

	@Test
	public void passShowsStarsAndRewardThenNextUnlocksTheNextLevel() {
		Device phone = Device.start();
		GameScreen game = GamePlay.open(phone, 5);
		pass(phone, game);
		assertEquals("bonus time spent the steps", 0, game.score_Step_Star.getStepNum());
		assertTrue(game.getStarNum() > 0);
		assertTrue(Device.texts().contains("x 5"));
		assertTrue(Device.texts().contains("" + game.score_Step_Star.getTotalScore()));

		int stamina = StaminaUtil.getInst().getCurr_stamina();
		phone.tap(Play.buttons().get(1));
		assertTrue("again replays", Device.dialogs().isEmpty());
		// Replay resets level 5 to 12 steps and a zero score, and costs one stamina.
		assertEquals(12, game.score_Step_Star.getStepNum());
		assertEquals(0, game.score_Step_Star.getTotalScore());
		assertEquals(stamina - 1, StaminaUtil.getInst().getCurr_stamina());
		phone.waitFor(1);

		pass(phone, game);
		int stars = game.getStarNum();
		phone.tap(Play.buttons().get(0));
		phone.waitForScreen(MapScreen.class);
		assertEquals(6, (int) SPUtil.getInstance().getData("currLevelId"));
		assertEquals(stars, (int) SPUtil.getInstance().getData("level_starNum_5"));
		assertEquals(55, Data.coin);
	}
}
