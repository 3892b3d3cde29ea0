package com.galdalia.xxk.game;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galdalia.phone.Device;
import com.galdalia.spine.SpineSkel;
import com.galdalia.xxk.model.game.item.Item;
import com.galdalia.xxk.model.game.item.Item.ItemKind;
import com.galdalia.xxk.screen.GameScreen;

/**
 * Level 9: a row bomb at (2,4) reaches a column bomb at (5,4), whose column holds a 3x3 bomb at
 * (5,1). Targets: 8 bricks each of colours 0, 1 and 3; stars at 30%, 60% and 91% of 17500.
 */
@RunWith(RobolectricTestRunner.class)
public class BombChainTest {
	@Test
	public void aBombFiresTheBombsItReachesAndTheClearsCountTowardTargetsAndStars() {
		Device phone = Device.start();
		GameScreen game = GamePlay.open(phone, 9);
		assertEquals(ItemKind.hBomb, GamePlay.kind(game, 2, 4));
		assertEquals(ItemKind.vBomb, GamePlay.kind(game, 5, 4));
		assertEquals(ItemKind.bombNine, GamePlay.kind(game, 5, 1));
		Item[][] before = new Item[8][];
		int[] left = { 8, 8, 0, 8 };
		for (int c = 0; c < 8; c++) {
			before[c] = GamePlay.board(game)[c].clone();
			for (int r = 0; r < 8; r++)
				if ((r == 4 || c == 5 || Math.abs(c - 5) <= 1 && r <= 2) && before[c][r].getKind().ordinal() < 4)
					left[before[c][r].getKind().ordinal()]--;
		}

		GamePlay.tap(phone, 2, 4);
		assertTrue(GamePlay.played("propLine"));
		assertTrue(GamePlay.played("propBomb"));
		GamePlay.settle(phone, game);
		for (int c = 0; c < 8; c++)
			for (int r = 0; r < 8; r++) {
				boolean hit = r == 4 || c == 5 || Math.abs(c - 5) <= 1 && r <= 2;
				assertEquals(c + "," + r, hit, before[c][r].getParent() == null);
			}
		assertEquals(9, game.score_Step_Star.getStepNum());

		for (int kind : new int[] { 0, 1, 3 })
			assertEquals(Math.max(left[kind], 0), GamePlay.target(game, kind));
		// 18 bricks and 3 bombs score between 30% and 60%: the first star lights, and the cat
		// throws the girl her first piece of clothing.
		int score = game.score_Step_Star.getTotalScore();
		assertTrue("score " + score, score >= 5250 && score < 10500);
		assertEquals(1, game.getStarNum());
		assertTrue(GamePlay.played("lightStar"));
		assertEquals("neiyi02", Device.findAll(game.girlAnim, SpineSkel.class).get(0).currName);
	}
}
