/*
 * On level 1 the test closes the help dialog and makes one move. It then uses the pause dialog to
 * turn sound and music off and continue, to restart for one stamina, and finally to leave for the
 * map.
 */
package com.galdalia.xxk.screen;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galdalia.helper.SPUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.phone.Device;
import com.galdalia.xxk.game.GamePlay;
import com.galdalia.xxk.model.dialog.game.HelpD;
import com.galdalia.xxk.model.dialog.game.PauseD;

@RunWith(RobolectricTestRunner.class)
public class GamePauseTest {
	@Test
	public void pauseTogglesContinuesRestartsAndLeaves() {
		Device phone = Device.start();
		GameScreen game = GamePlay.open(phone, 1);
		// The screen points (27,90) and (47,36) open the help and the pause dialogs.
		phone.tap(27, 90);
		assertTrue(Device.dialogs().get(0) instanceof HelpD);
		phone.tap(Play.buttons().get(0));
		assertTrue(Device.dialogs().isEmpty());

		Play.clear(phone, game, Play.best(game, 0));
		assertEquals(7, game.score_Step_Star.getStepNum());
		phone.tap(47, 36);
		assertTrue(Device.dialogs().get(0) instanceof PauseD);
		assertTrue(game.root.isPause());
		// Pause buttons 3 and 4 switch sound and music, and one tap each leaves both saved flags
		// false.
		phone.tap(Play.buttons().get(3));
		phone.tap(Play.buttons().get(4));
		assertEquals(false, SPUtil.getInstance().getData("isSoundOn"));
		assertEquals(false, SPUtil.getInstance().getData("isMusicOn"));
		phone.tap(Play.buttons().get(0));
		assertTrue(Device.dialogs().isEmpty());
		assertFalse(game.root.isPause());

		int stamina = StaminaUtil.getInst().getCurr_stamina();
		phone.tap(47, 36);
		phone.tap(Play.buttons().get(1));
		assertTrue(Device.dialogs().isEmpty());
		// Restart brings back the 8 starting steps that the earlier move cut to 7.
		assertEquals(8, game.score_Step_Star.getStepNum());
		assertEquals(stamina - 1, StaminaUtil.getInst().getCurr_stamina());

		phone.waitFor(1);
		phone.tap(47, 36);
		phone.tap(Play.buttons().get(2));
		phone.waitForScreen(MapScreen.class);
	}
}
