/*
 * Opens level 4 and taps one cell twice to pick and clear a group that becomes a column bomb, then
 * taps the bomb and checks that its column clears.
 */
package com.galdalia.xxk.game;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galdalia.phone.Device;
import com.galdalia.xxk.model.game.item.Item;
import com.galdalia.xxk.model.game.item.Item.ItemKind;
import com.galdalia.xxk.screen.GameScreen;

/** Level 4: six bricks of the fourth colour make a column bomb where the group was tapped. */
@RunWith(RobolectricTestRunner.class)
public class BombMakeTest {
	@Test
	public void sixBricksMakeABombThatClearsItsColumn() {
		Device phone = Device.start();
		GameScreen game = GamePlay.open(phone, 4);
		GamePlay.tap(phone, 4, 2);
		// The first tap picks the group, and the second clears it.
		GamePlay.tap(phone, 4, 2);
		assertTrue(GamePlay.played("newProp"));
		GamePlay.settle(phone, game);
		assertEquals(ItemKind.vBomb, GamePlay.kind(game, 4, 2));
		assertEquals(1, GamePlay.target(game, 7));
		// The column is copied before the bomb fires, because falling bricks replace the board's
		// entries.
		Item[] column = GamePlay.board(game)[4].clone();

		GamePlay.tap(phone, 4, 2);
		assertTrue(GamePlay.played("propLine"));
		GamePlay.settle(phone, game);
		for (Item item : column)
			assertNull(item.getParent());
		assertEquals(0, GamePlay.target(game, 7));
		assertEquals("the bomb spends no step", 7, game.score_Step_Star.getStepNum());
	}
}
