/*
 * A grid tile drawn as a coloured brick with a jelly overlay whose image depends on how many
 * layers remain. The constructor sets lifeNum and level before init, because dataInit uses level
 * to choose the overlay path and initJellyTexture uses lifeNum. reduceLife removes a layer, emits
 * a particle and a sound at the tile's stage position, and swaps the overlay. While chosen, the
 * tile pulses by trading width for height each frame.
 */
package com.galdalia.xxk.model.game.item;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.xxk.screen.GameScreen;

public class JellyItem extends Item {

	private Texture jellyT;
	private TextureRegion brickT0;
	private TextureRegion brickT1;
	/**
	 * A value of 1 selects the "2.png" overlay and 2 selects "4.png"; any other value leaves
	 * jellyT as it was.
	 */
	private int lifeNum;
	private float scaleX;
	private float scaleY;
	private boolean isScale;
	/**
	 * Base name that initJellyTexture extends with the overlay file suffix; it is set in dataInit
	 * from level.
	 */
	public String path;
	public int level;

	public JellyItem(GameScreen screen, int col, int row, ItemKind kind, int lifeNum, int level) {
		super(screen, col, row, kind);
		this.lifeNum = lifeNum;
		this.level = level;
		init(col, row);
	}

	@Override
	protected void initTexture() {
		// Kinds other than jellyItem0 to jellyItem5 leave both brick regions unset.
		switch (kind) {
		case jellyItem0:
			brickT0 = JAsset.getInstance().getTexture("gameRes/brick.txt", "item00");
			brickT1 = JAsset.getInstance().getTexture("gameRes/brick.txt", "item01");
			break;
		case jellyItem1:
			brickT0 = JAsset.getInstance().getTexture("gameRes/brick.txt", "item10");
			brickT1 = JAsset.getInstance().getTexture("gameRes/brick.txt", "item11");
			break;
		case jellyItem2:
			brickT0 = JAsset.getInstance().getTexture("gameRes/brick.txt", "item20");
			brickT1 = JAsset.getInstance().getTexture("gameRes/brick.txt", "item21");
			break;
		case jellyItem3:
			brickT0 = JAsset.getInstance().getTexture("gameRes/brick.txt", "item30");
			brickT1 = JAsset.getInstance().getTexture("gameRes/brick.txt", "item31");
			break;
		case jellyItem4:
			brickT0 = JAsset.getInstance().getTexture("gameRes/brick.txt", "item40");
			brickT1 = JAsset.getInstance().getTexture("gameRes/brick.txt", "item41");
			break;
		case jellyItem5:
			brickT0 = JAsset.getInstance().getTexture("gameRes/brick.txt", "item50");
			brickT1 = JAsset.getInstance().getTexture("gameRes/brick.txt", "item51");
			break;
		}
		initJellyTexture();
	}

	private void initJellyTexture() {
		// For example, path "gameRes/item/bigjelly" with lifeNum 2 loads
		// "gameRes/item/bigjelly4.png".
		if (lifeNum == 1) {
			jellyT = JAsset.getInstance().getTexture(JUtil.concat(path, "2.png"));
		} else if (lifeNum == 2) {
			jellyT = JAsset.getInstance().getTexture(JUtil.concat(path, "4.png"));
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		colorReset(batch, parentAlpha);
		// A chosen brick is drawn scaled about its origin, and an unchosen one is drawn at plain
		// size; the jelly overlay is always drawn unscaled.
		if (isChoosen)
			batch.draw(brickT1, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		else
			batch.draw(brickT0, getX(), getY(), getWidth(), getHeight());
		batch.draw(jellyT, getX(), getY(), getWidth(), getHeight());
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Changes scale once per frame, not once per unit of delta. scaleX shrinks until it falls
		// below 0.9, then grows until it passes 1. With a factor of 0.006, shrinking from 1 takes
		// 17 frames.
		if (isChoosen) {
			if (isScale) {
				scaleX -= scaleFactor;
				scaleY += scaleFactor;
				setScale(scaleX, scaleY);
				if (scaleX < 0.9f) {
					isScale = false;
				}
			} else {
				scaleX += scaleFactor;
				scaleY -= scaleFactor;
				setScale(scaleX, scaleY);
				if (scaleX > 1f) {
					isScale = true;
				}
			}
		}
	}
	
	/**
	 * Jelly tiles do not move when a fall is requested.
	 */
	@Override
	public void setFall(int xMoveStep, int yMoveStep) {
	}

	@Override
	public void setChoosen(boolean isChoosen) {
		super.setChoosen(isChoosen);
		// Starting with isScale true makes the pulse begin by narrowing.
		isScale = isChoosen;
		scaleX = 1;
		scaleY = 1;
		// A random step per selection keeps chosen tiles pulsing out of step with one another.
		scaleFactor = MathUtils.random(0.005f, 0.008f);
		setScale(scaleX, scaleY);
	}

	public void reduceLife() {
		if (lifeNum > 0) {
			lifeNum--;
			// Converts the tile's centre from parent-local to stage coordinates, so the tile must
			// already have a parent.
			tmpCoor.set(getX() + getWidth() / 2, getY() + getHeight() / 2);
			getParent().localToStageCoordinates(tmpCoor);
			screen.itemPieceParticle.addParticle(kind, tmpCoor.x, tmpCoor.y);
			screen.itemControl.addSound("jellyCrush");
		}
		// This runs even when lifeNum is already 0; in that case the overlay is left unchanged.
		initJellyTexture();
	}

	@Override
	protected void dataInit() {
		// Levels above 38 use the yellow overlay set.
		if (level > 38) {
			path = "gameRes/item/bigjellyYellow";
		} else {
			path = "gameRes/item/bigjelly";
		}
		initTexture();
		// The tile is 8 px larger than a cell, so once init centres it, it reaches 4 px past each
		// edge; the bottom origin keeps the base fixed while it pulses.
		setSize(screen.grid_width + 8, screen.grid_height + 8);
		setOrigin(Align.bottom);
	}

	public int getLifeNum() {
		return lifeNum;
	}

	public void setLifeNum(int lifeNum) {
		this.lifeNum = lifeNum;
	}

}
