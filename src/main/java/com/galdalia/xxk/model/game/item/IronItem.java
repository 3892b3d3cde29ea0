/*
 * A steel tile that loads no texture, sets up no data of its own and ignores every fall request.
 */
package com.galdalia.xxk.model.game.item;

import com.galdalia.xxk.screen.GameScreen;

// 钢铁方块
public class IronItem extends Item {

	public IronItem(GameScreen screen, int col, int row, ItemKind kind) {
		super(screen, col, row, kind);
	}

	@Override
	protected void initTexture() {
	}

	@Override
	protected void dataInit() {
	}

	@Override
	public void setFall(int xMoveStep, int yMoveStep) {
	}

}
