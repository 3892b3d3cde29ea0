/*
 * Plays level 1 out of steps three times to follow the fail path. The first add-steps offer is
 * accepted, and the second is declined, which opens the fail dialog. Its first button replays the
 * level. After a third run its second button leads to the map with level 1 recorded as passed.
 */
package com.galdalia.xxk.screen;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galdalia.helper.SPUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.phone.Device;
import com.galdalia.xxk.data.Data;
import com.galdalia.xxk.game.GamePlay;
import com.galdalia.xxk.model.dialog.game.AddStepD;
import com.galdalia.xxk.model.dialog.game.FaildD;

@RunWith(RobolectricTestRunner.class)
public class GameFailTest {
	@Test
	public void stepsGoneOfferStepsThenFailWithDiamondPass() {
		Device phone = Device.start();
		GameScreen game = GamePlay.open(phone, 1);
		Play.spendSteps(phone, game, 2);
		assertTrue(Device.dialogs().get(0) instanceof AddStepD);
		phone.tap(Play.buttons().get(1));
		assertTrue(Device.dialogs().isEmpty());
		// Accepting leaves 5 steps while Data.prop4 stays 0.
		assertEquals(5, game.score_Step_Star.getStepNum());
		assertEquals(0, Data.prop4);

		Play.spendSteps(phone, game, 2);
		assertTrue(Device.dialogs().get(0) instanceof AddStepD);
		phone.tap(Play.buttons().get(0));
		phone.waitFor(1);
		assertTrue(Device.dialogs().get(0) instanceof FaildD);
		assertTrue(Device.texts().contains("  消除目标未完成，\n任务太难？使用道具"));

		int stamina = StaminaUtil.getInst().getCurr_stamina();
		phone.tap(Play.buttons().get(0));
		assertTrue("again replays", Device.dialogs().isEmpty());
		// Replay restores level 1's 8 starting steps and charges one stamina.
		assertEquals(8, game.score_Step_Star.getStepNum());
		assertEquals(stamina - 1, StaminaUtil.getInst().getCurr_stamina());
		phone.waitFor(1);

		Play.spendSteps(phone, game, 2);
		phone.tap(Play.buttons().get(0));
		phone.waitFor(1);
		phone.tap(Play.buttons().get(1));
		phone.waitForScreen(MapScreen.class);
		// Leaving through the fail dialog's second button leaves 10 coins, three stars saved for
		// level 1 and level 2 as the current level.
		assertEquals(10, Data.coin);
		assertEquals(3, (int) SPUtil.getInstance().getData("level_starNum_1"));
		assertEquals(2, (int) SPUtil.getInstance().getData("currLevelId"));
	}
}
