package com.galdalia.xxk.game;

import static org.junit.Assert.*;

import java.util.function.BiPredicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galdalia.phone.Device;
import com.galdalia.xxk.model.game.item.BigIceItem;
import com.galdalia.xxk.model.game.item.BigJellyItem;
import com.galdalia.xxk.model.game.item.Item;
import com.galdalia.xxk.model.game.item.Item.ItemKind;
import com.galdalia.xxk.model.game.item.JellyItem;
import com.galdalia.xxk.model.game.item.PropItem;
import com.galdalia.xxk.model.game.item.StoneItem;
import com.galdalia.xxk.screen.GameScreen;

/**
 * Level 64: jelly, sand, rock, "?", a big sand block at (1-2,0-1) with two bricks of one colour
 * at (3,0-1) and a "?" at (4,1) beside it, a big jelly block at (1-2,4-5), iron holes at (0,3)
 * and (7,3), a 3x3 bomb at (7,1) beside the rock at (7,0).
 */
@RunWith(RobolectricTestRunner.class)
public class ObstaclesTest {
	private static int count(GameScreen game, Class<?> type) {
		return Device.findAll(game.itemControl, type.asSubclass(Item.class)).size();
	}

	/**
	 * A brick whose group touches an obstacle so that it takes part. Where none does yet, groups
	 * beside it (of other colours) or elsewhere are cleared first, which brings new bricks.
	 */
	private static int[] beside(Device phone, GameScreen game, BiPredicate<Item, Item> touches, Class<?> near) {
		for (int tries = 0; tries < 10; tries++) {
			int[] cell = GamePlay.brickBeside(game, touches);
			if (cell != null)
				return cell;
			cell = GamePlay.brickBeside(game, (b, n) -> near.isInstance(n));
			if (cell == null)
				cell = new int[] { GamePlay.biggest(game).get(0).x, GamePlay.biggest(game).get(0).y };
			GamePlay.move(phone, game, cell[0], cell[1]);
		}
		throw new AssertionError("no group takes in " + near.getSimpleName());
	}

	@Test
	public void obstaclesBreakByTheirRules() {
		Device phone = Device.start();
		GameScreen game = GamePlay.open(phone, 64);
		Item[][] board = GamePlay.board(game);
		Item rock = board[7][0], ironA = board[0][3], ironB = board[7][3];
		Item[] bigSand = { board[1][0], board[2][0], board[1][1], board[2][1] };
		Item[] bigJelly = { board[1][4], board[2][4], board[1][5], board[2][5] };

		GamePlay.tap(phone, 7, 0);
		assertTrue("a tap on rock: the error sound", GamePlay.played("error"));
		assertFalse(rock.isChoosen());
		assertEquals(19, game.score_Step_Star.getStepNum());

		// The two bricks beside the big sand block and a "?": the block loses one of its four
		// lives and stays; the "?" turns into something else (on levels 61-70 a bomb).
		Item unknown = board[4][1];
		int bombs = count(game, PropItem.class);
		GamePlay.move(phone, game, 3, 0);
		for (Item cell : bigSand)
			assertEquals(3, ((BigIceItem) cell).getLifeNum());
		assertSame(bigSand[3], GamePlay.board(game)[2][1]);
		assertNull(unknown.getParent());
		assertTrue(count(game, PropItem.class) > bombs);

		// Sand stones beside a group break.
		int[] at = beside(phone, game, (b, n) -> n instanceof StoneItem && ((StoneItem) n).color < 5, StoneItem.class);
		int stones = count(game, StoneItem.class), target = GamePlay.target(game, 11);
		GamePlay.move(phone, game, at[0], at[1]);
		assertTrue(count(game, StoneItem.class) < stones);
		assertEquals(target - (stones - count(game, StoneItem.class)), GamePlay.target(game, 11));

		// A group with a jelly of its colour: the jelly (one life) turns into a brick.
		at = beside(phone, game, (b, n) -> n instanceof JellyItem && n.getKind().ordinal() % 6 == b.getKind().ordinal(), JellyItem.class);
		int jellies = count(game, JellyItem.class);
		target = GamePlay.target(game, 10);
		GamePlay.move(phone, game, at[0], at[1]);
		assertTrue(count(game, JellyItem.class) < jellies);
		assertEquals(target - (jellies - count(game, JellyItem.class)), GamePlay.target(game, 10));

		// A brick beside a big jelly cell of its colour: the whole block loses a life.
		at = beside(phone, game, (b, n) -> n instanceof BigJellyItem && n.getKind().ordinal() - 20 == b.getKind().ordinal(), BigJellyItem.class);
		int life = ((BigJellyItem) bigJelly[0]).getLifeNum();
		GamePlay.move(phone, game, at[0], at[1]);
		for (Item cell : bigJelly)
			assertEquals(life - 1, ((BigJellyItem) cell).getLifeNum());

		// Rock stays through all of that; the bomb beside it breaks it.
		assertSame(rock, GamePlay.board(game)[7][0]);
		assertEquals(ItemKind.bombNine, GamePlay.kind(game, 7, 1));
		GamePlay.tap(phone, 7, 1);
		GamePlay.settle(phone, game);
		assertNull(rock.getParent());

		// Iron holes never move, and the cells around them are filled.
		assertSame(ironA, GamePlay.board(game)[0][3]);
		assertSame(ironB, GamePlay.board(game)[7][3]);
		for (Item[] column : GamePlay.board(game))
			for (Item item : column)
				assertFalse(item.isRemove());
	}
}
