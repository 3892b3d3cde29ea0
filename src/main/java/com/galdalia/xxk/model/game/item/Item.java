/*
 * Base for the tiles placed on the game grid as scene2d actors, with shared selection, removal,
 * movement, flip and position-swap flags. Subclasses supply dataInit, initTexture and setFall. The
 * constructor only stores the screen and kind, so each subclass constructor must assign its own
 * fields and then call init. init runs dataInit to size the actor and then centres it on its grid
 * cell.
 */
package com.galdalia.xxk.model.game.item;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.galdalia.xxk.screen.GameScreen;

public abstract class Item extends Actor {
	/**
	 * One scratch vector shared by every item, so a caller must read it straight after filling it
	 * because any item may overwrite it.
	 */
	static public Vector2 tmpCoor = new Vector2();
	public enum ItemKind {
		item0, item1, item2, item3, item4, item5,
		jellyItem0, jellyItem1, jellyItem2, jellyItem3, jellyItem4, jellyItem5,
		stone, iron,
		bombNine, hBomb,  vBomb, unknown, addTime,
		bigIce,
		bigjelly0, bigjelly1, bigjelly2, bigjelly3 ,bigjelly4, bigjelly5,
	}
	protected GameScreen screen;
	protected boolean isMove;
	protected boolean isStartFlip;
	protected boolean isChangePosition;
	protected ItemKind kind;
	protected boolean isChoosen;
	protected boolean isRemove;
	protected float scaleFactor;

	/**
	 * col and row are not used here; subclass constructors pass them on to init once their own
	 * fields are set, since dataInit may read those fields.
	 */
	public Item(GameScreen screen, int col, int row, ItemKind kind) {
		this.screen = screen;
		this.kind = kind;
		isChoosen = false;
		isMove = false;
	}

	protected void init(int col, int row) {
		dataInit();
		// Centres the actor in its cell: with grid_width 80, grid_space 4 and col 2, x = 84 * 2 +
		// 40 = 208.
		setPosition((screen.grid_width + screen.grid_space) * col + screen.grid_width / 2f, 
				(screen.grid_height + screen.grid_space) * row + screen.grid_height / 2f, Align.center);;
	}

	protected abstract void dataInit();
	protected abstract void initTexture();
	
	/**
	 * Here this only clears the flag; NormalItem also plays a squash animation.
	 */
	public void startFlip() {
		this.isStartFlip = false;
	};

	public abstract void setFall(int xMoveStep, int yMoveStep);

	public ItemKind getKind() {
		return kind;
	}

	public boolean isChoosen() {
		return isChoosen;
	}

	public void setChoosen(boolean isChoosen) {
		this.isChoosen = isChoosen;
	}

	public boolean isRemove() {
		return isRemove;
	}

	public void setRemove(boolean isRemove) {
		this.isRemove = isRemove;
	}

	public boolean isMove() {
		return isMove;
	}

	public void setMove(boolean isMove) {
		this.isMove = isMove;
	}

	public boolean isStartFlip() {
		return isStartFlip;
	}

	public void setStartFlip(boolean isStartFlip) {
		this.isStartFlip = isStartFlip;
	}

	public boolean isChangePosition() {
		return isChangePosition;
	}

	/**
	 * moveTo places the actor's bottom-left corner, not its centre as init does, over 0.5 s;
	 * isChangePosition is cleared only when the move finishes.
	 */
	public void setChangePosition(boolean isChangePosition, float dstX, float dstY) {
		this.isChangePosition = isChangePosition;
		addAction(Actions.sequence(Actions.moveTo(dstX, dstY, 0.5f), Actions.run(new Runnable(){

			@Override
			public void run() {
				Item.this.isChangePosition = false;
				
			}
			
		})));
	}

	/** Sets the batch colour to this actor's colour, with its alpha times parentAlpha. */
	protected void colorReset(Batch batch, float parentAlpha) {
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
	}
	
}
