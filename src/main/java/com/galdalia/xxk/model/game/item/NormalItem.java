/*
 * A plain coloured tile that has a normal and a chosen brick image. It sizes itself to the image
 * and keeps its origin at the bottom centre, so the selection pulse and the flip squash grow from
 * its base. setFall slides it down by whole grid steps and clears isMove when it lands.
 */
package com.galdalia.xxk.model.game.item;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galdalia.helper.JAsset;
import com.galdalia.xxk.screen.GameScreen;

public class NormalItem extends Item {

	private TextureRegion brickT0;
	private TextureRegion brickT1;
	private float scaleX;
	private float scaleY;
	private boolean isScale;
	private boolean isFlip;

	public NormalItem(GameScreen screen, int col, int row, ItemKind kind) {
		super(screen, col, row, kind);
		init(col, row);
	}

	@Override
	protected void dataInit() {
		initTexture();
		// The actor takes the region's pixel size; init then centres it on the cell.
		setSize(brickT0.getRegionWidth(), brickT0.getRegionHeight());
		setOrigin(getWidth() / 2, 0);
		scaleX = 1;
		scaleY = 1;
	}

	@Override
	protected void initTexture() {
		// Kinds other than item0 to item5 leave both regions null, and dataInit would then fail on
		// brickT0.
		switch (kind) {
		case item0:
			brickT0 = new TextureRegion(JAsset.getInstance().getTexture("gameRes/brick.txt", "item00"));
			brickT1 = new TextureRegion(JAsset.getInstance().getTexture("gameRes/brick.txt", "item01"));
			break;
		case item1:
			brickT0 = new TextureRegion(JAsset.getInstance().getTexture("gameRes/brick.txt", "item10"));
			brickT1 = new TextureRegion(JAsset.getInstance().getTexture("gameRes/brick.txt", "item11"));
			break;
		case item2:
			brickT0 = new TextureRegion(JAsset.getInstance().getTexture("gameRes/brick.txt", "item20"));
			brickT1 = new TextureRegion(JAsset.getInstance().getTexture("gameRes/brick.txt", "item21"));
			break;
		case item3:
			brickT0 = new TextureRegion(JAsset.getInstance().getTexture("gameRes/brick.txt", "item30"));
			brickT1 = new TextureRegion(JAsset.getInstance().getTexture("gameRes/brick.txt", "item31"));
			break;
		case item4:
			brickT0 = new TextureRegion(JAsset.getInstance().getTexture("gameRes/brick.txt", "item40"));
			brickT1 = new TextureRegion(JAsset.getInstance().getTexture("gameRes/brick.txt", "item41"));
			break;
		case item5:
			brickT0 = new TextureRegion(JAsset.getInstance().getTexture("gameRes/brick.txt", "item50"));
			brickT1 = new TextureRegion(JAsset.getInstance().getTexture("gameRes/brick.txt", "item51"));
			break;
		}
		// A freshly textured tile starts with its pulse direction reset.
		isScale = false;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		colorReset(batch, parentAlpha);
		if (isChoosen) {
			batch.draw(brickT1, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		} else {
			// Both branches draw with scale, so the flip squash also shows on unchosen tiles.
			batch.draw(brickT0, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// The same per-frame pulse as JellyItem: scaleX goes down to below 0.9, then back up to
		// above 1.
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

	@Override
	public void setFall(int xMoveStep, int yMoveStep) {
		// With yMoveStep 3, grid_height 80 and grid_space 4, the tile moves 252 px down over 0.15
		// s. The duration depends only on yMoveStep, so a purely sideways step with yMoveStep 0 is
		// instant.
		float moveX = xMoveStep * (screen.grid_width + screen.grid_space);
		float moveY = -yMoveStep * (screen.grid_height + screen.grid_space);
		addAction(Actions.sequence(Actions.moveBy(moveX, moveY, 0.05f * yMoveStep), Actions.run(new Runnable() {

			@Override
			public void run() {
				// This only clears isMove; setting it is left to the caller.
				isMove = false;
			}
		})));
	}

	@Override
	public void startFlip() {
		// The base call clears isStartFlip.
		super.startFlip();
		// isFlip blocks further squashes until the current one ends.
		if (!isFlip) {
			isFlip = true;
			// Squashes the height to 60 %, restores it, squashes to 80 %, then restores it again,
			// taking 0.4 s in total.
			addAction(Actions.sequence(Actions.scaleTo(1, 0.6f, 0.10f), Actions.scaleTo(1, 1, 0.10f), 
									   Actions.scaleTo(1, 0.8f, 0.10f), Actions.scaleTo(1, 1, 0.10f),
			Actions.run(new Runnable() {

				@Override
				public void run() {
					isFlip = false;
				}

			})));
		}
	}

	@Override
	public void setChoosen(boolean isChoosen) {
		super.setChoosen(isChoosen);
		isScale = isChoosen;
		scaleX = 1;
		scaleY = 1;
		// A random step per selection keeps chosen tiles out of step with one another.
		scaleFactor = MathUtils.random(0.005f, 0.008f);
		setScale(scaleX, scaleY);
	}

}
