package com.galdalia.xxk.screen;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galdalia.helper.SPUtil;
import com.galdalia.phone.Device;
import com.galdalia.xxk.game.GamePlay;
import com.galdalia.xxk.model.game.item.Item;

/** The level 1 tutorial: it points at the 2x2 group, the tap selects it, after the move a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class LevelOneTeachTest {
	@Test
	public void pointsAtTheGroupThenExplainsTheGoal() {
		Device phone = Device.start();
		GameScreen game = LeftTeachTest.openLevelOne(phone);
		assertTrue(Device.texts().contains("点击相同颜色的方块"));
		// Beside the group the overlay holds the tap.
		GamePlay.tap(phone, 0, 0);
		assertEquals(0, chosen(game));
		GamePlay.tap(phone, 4, 4);
		assertEquals(4, chosen(game));
		assertFalse(Device.texts().contains("点击相同颜色的方块"));
		GamePlay.tap(phone, 3, 3);
		assertEquals(7, game.score_Step_Star.getStepNum());
		assertTrue(phone.waitUntil(() -> Device.texts().contains("在步数内完成目标就能过关"), 3));
		phone.tap(270, 800);
		phone.waitFor(0.5f);
		assertFalse(Device.texts().contains("在步数内完成目标就能过关"));
		assertEquals(false, SPUtil.getInstance().getData("level_1", SPUtil.SPValueType.BOOL, true));
	}

	static int chosen(GameScreen game) {
		int n = 0;
		for (Item item : Device.findAll(game.itemControl, Item.class))
			if (item.isChoosen())
				n++;
		return n;
	}
}
