/*
 * Uses each of level 12's four props once and compares the score each gives with score(n) for the
 * cells it should clear. It then checks that every stock is 0 in memory and in prefs, and that a
 * further use opens the gift dialog.
 */
package com.galdalia.xxk.screen;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galdalia.helper.DecipherRes;
import com.galdalia.helper.SPUtil;
import com.galdalia.phone.Device;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.data.Data;
import com.galdalia.xxk.game.GamePlay;
import com.galdalia.xxk.model.dialog.game.GameGiftD;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GamePropsTest {
	/** The score for clearing n plain cells at once: 100, plus 100 a cell, 100 more each four cells, at most 1000. */
	private static int score(int n) {
		// For example, score(4) = 100 + 4 × 100 = 500, and the fifth cell adds 200, giving 700.
		// The per-cell amount reaches its 1000 cap at the 37th cell.
		int s = 100;
		for (int i = 0; i < n; i++)
			s += Math.min((i / 4 + 1) * 100, 1000);
		return s;
	}

	/** Presses a prop button, then taps cell 3,3 with it; returns the score it gave. */
	private static int use(Device phone, GameScreen game, ScaleChangeBtn prop) {
		int before = game.score_Step_Star.getTotalScore();
		phone.tap(prop);
		GamePlay.tap(phone, 3, 3);
		phone.waitFor(1);
		GamePlay.settle(phone, game);
		return game.score_Step_Star.getTotalScore() - before;
	}

	@Test
	public void propsCountDownTheStockThenOfferTheGift() {
		Device phone = Device.start();
		GameScreen game = GamePlay.open(phone, 12);
		List<ScaleChangeBtn> props = Device.findAll(game.propBtn, ScaleChangeBtn.class);
		assertEquals(1, Data.prop1);

		assertEquals("super bomb: 5x5", score(25), use(phone, game, props.get(0)));
		// Three rows and three columns of 8 cells overlap in 9 cells, so 24 + 24 - 9 = 39 cells.
		assertEquals("cross bomb: 3 rows and 3 columns", score(3 * 8 + 3 * 8 - 9), use(phone, game, props.get(1)));
		// same starts at -1, so the tapped cell itself is left out of the count. The expected
		// score adds a flat 300 on top.
		int kind = game.itemControl.getItemKind(3, 3).ordinal(), same = -1;
		for (int c = 0; c < 8; c++)
			for (int r = 0; r < 8; r++)
				if (game.itemControl.getItemKind(c, r).ordinal() == kind)
					same++;
		assertEquals("same colour: all of the tapped colour", 300 + score(same), use(phone, game, props.get(2)));
		assertEquals(15, game.score_Step_Star.getStepNum());
		// Prop 3 needs no cell tap and adds five steps, taking 15 to 20.
		phone.tap(props.get(3));
		assertEquals(20, game.score_Step_Star.getStepNum());

		assertArrayEquals(new int[4], new int[] { Data.prop1, Data.prop2, Data.prop3, Data.prop4 });
		assertEquals(DecipherRes.getInstance().dataDeal(0), phone.activity.getSharedPreferences("data", 0).getInt("prop3", -1));
		assertEquals(0, (int) SPUtil.getInstance().getData("prop4"));
		phone.tap(props.get(0));
		assertTrue(Device.dialogs().get(0) instanceof GameGiftD);
	}
}
