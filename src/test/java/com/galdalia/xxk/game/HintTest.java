/*
 * Opens level 1 and checks the idle hint, which appears after 1.4 idle seconds but not after 1,
 * plays autoTip and clears on a tap. A stripe pattern with no group then makes checkResetAndHint
 * shuffle the board until a group exists, keeping each colour's count.
 */
package com.galdalia.xxk.game;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.math.GridPoint2;
import com.galdalia.phone.Device;
import com.galdalia.xxk.model.game.item.Item;
import com.galdalia.xxk.model.game.item.Item.ItemKind;
import com.galdalia.xxk.model.game.item.NormalItem;
import com.galdalia.xxk.screen.GameScreen;

@RunWith(RobolectricTestRunner.class)
public class HintTest {
	private static List<GridPoint2> chosen(GameScreen game) {
		List<GridPoint2> cells = new ArrayList<GridPoint2>();
		for (int c = 0; c < 8; c++)
			for (int r = 0; r < 8; r++)
				if (GamePlay.board(game)[c][r].isChoosen())
					cells.add(new GridPoint2(c, r));
		return cells;
	}

	private static int[] colours(GameScreen game) {
		// Six slots, one per plain colour ordinal, which holds only while every item is a plain
		// brick.
		int[] count = new int[6];
		for (Item[] column : GamePlay.board(game))
			for (Item item : column)
				count[item.getKind().ordinal()]++;
		return count;
	}

	@Test
	public void anIdleBoardShowsAGroupAndABoardWithoutGroupsIsReshuffled() {
		Device phone = Device.start();
		GameScreen game = GamePlay.open(phone, 1);
		GamePlay.tap(phone, 0, 7);
		phone.waitFor(1);
		assertTrue("no hint before two idle seconds", chosen(game).isEmpty());
		phone.waitFor(0.4f);
		assertTrue(GamePlay.played("autoTip"));
		List<GridPoint2> hint = chosen(game);
		assertTrue(hint.size() >= 2);
		assertEquals(new HashSet<GridPoint2>(GamePlay.group(game, hint.get(0).x, hint.get(0).y)), new HashSet<GridPoint2>(hint));
		GamePlay.tap(phone, hint.get(0).x, hint.get(0).y);
		// Steps went from 8 to 7, so one tap on the hinted group cleared it.
		assertEquals("a tap on the hint clears it", 7, game.score_Step_Star.getStepNum());
		GamePlay.settle(phone, game);

		// The board settles with no group left: its bricks change places until one is.
		Item[][] board = GamePlay.board(game);
		for (int c = 0; c < 8; c++)
			for (int r = 0; r < 8; r++) {
				board[c][r].remove();
				// (c + r) % 3 lays three colours in diagonal stripes so that no neighbours match:
				// (0,0) is colour 0, while (1,0) and (0,1) are colour 1.
				board[c][r] = new NormalItem(game, c, r, ItemKind.values()[(c + r) % 3]);
				game.itemControl.addActor(board[c][r]);
			}
		assertTrue(GamePlay.biggest(game).size() < 2);
		int[] before = colours(game);
		game.itemControl.checkResetAndHint();
		assertTrue(GamePlay.played("resetItem"));
		assertTrue(phone.waitUntil(() -> GamePlay.biggest(game).size() >= 2, 5));
		assertArrayEquals(before, colours(game));
	}
}
