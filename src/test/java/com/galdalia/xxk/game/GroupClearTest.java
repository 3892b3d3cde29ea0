/*
 * Plays level 1: a tap on a lone brick only sounds an error, a first tap on a group selects it
 * without spending a step, and a second tap clears it for score and a refill.
 */
package com.galdalia.xxk.game;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galdalia.phone.Device;
import com.galdalia.xxk.model.game.item.Item;
import com.galdalia.xxk.screen.GameScreen;

@RunWith(RobolectricTestRunner.class)
public class GroupClearTest {
	@Test
	public void aGroupIsPickedThenClearedAndTheBoardRefills() {
		Device phone = Device.start();
		GameScreen game = GamePlay.open(phone, 1);
		Item[][] board = GamePlay.board(game);
		// (3,5) sits above the group's rows 3 and 4 in column 3, so clearing them drops it two
		// rows to (3,3).
		Item lone = board[0][7], above = board[3][5];
		Item[] group = { board[3][3], board[4][3], board[3][4], board[4][4] };

		GamePlay.tap(phone, 0, 7);
		assertTrue("a lone brick: the error sound", GamePlay.played("error"));
		assertFalse(lone.isChoosen());

		GamePlay.tap(phone, 3, 3);
		assertTrue(GamePlay.played("select"));
		for (Item item : group)
			assertTrue(item.isChoosen());
		// Selecting spends no step, so 8 remain.
		assertEquals(8, game.score_Step_Star.getStepNum());

		GamePlay.tap(phone, 4, 4);
		assertTrue(GamePlay.played("normalCrush"));
		assertEquals(7, game.score_Step_Star.getStepNum());
		assertEquals(500, game.score_Step_Star.getTotalScore());
		assertTrue(Device.texts().contains("500"));
		GamePlay.settle(phone, game);
		for (Item item : group)
			assertNull(item.getParent());
		assertSame("bricks above fall into the gap", above, board[3][3]);
		// itemControl again holds 64 items, a full 8x8 board.
		assertEquals(64, Device.findAll(game.itemControl, Item.class).size());
		assertEquals(8, GamePlay.target(game, 2));
	}
}
