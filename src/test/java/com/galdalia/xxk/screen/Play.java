package com.galdalia.xxk.screen;

import java.util.List;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.phone.Device;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.game.GamePlay;

/** Test help for the game screen: plays groups on the board and finds the open dialog's buttons. */
class Play {
	/**
	 * The cell of the largest group of two or more of the wanted colour (ordinal 0-5), or with
	 * wanted < 0 of any colour but -wanted-1; null if there is none.
	 */
	static GridPoint2 best(GameScreen game, int wanted) {
		GridPoint2 best = null;
		int size = 1;
		for (int c = 0; c < 8; c++)
			for (int r = 0; r < 8; r++) {
				int kind = GamePlay.kind(game, c, r).ordinal();
				if (kind < 6 && (wanted >= 0 ? kind == wanted : kind != -wanted - 1)
						&& GamePlay.group(game, c, r).size() > size) {
					size = GamePlay.group(game, c, r).size();
					best = new GridPoint2(c, r);
				}
			}
		return best;
	}

	/** Clears the group at a cell: one tap picks it, a second clears it; then the board settles. */
	static void clear(Device phone, GameScreen game, GridPoint2 cell) {
		GamePlay.move(phone, game, cell.x, cell.y);
	}

	/** Spends the steps on groups of other colours than the given one, until a dialog opens. */
	static void spendSteps(Device phone, GameScreen game, int colour) {
		for (int i = 0; i < 15 && Device.dialogs().isEmpty() && game.score_Step_Star.getStepNum() > 0; i++)
			clear(phone, game, best(game, -colour - 1));
		phone.waitUntil(() -> !Device.dialogs().isEmpty(), 5);
		phone.waitFor(1);
	}

	/** The top dialog's buttons, in the order the dialog adds them. */
	static List<ScaleChangeBtn> buttons() {
		return Device.findAll((Group) MapSteps.top(), ScaleChangeBtn.class);
	}
}
