/*
 * A special grid item drawn by a Spine skeleton that PropAnimFac builds for its kind. The actor
 * holds the layout, and its change hooks copy size, scale, origin and rotation to the skeleton.
 * Position is copied later, in act, as the parent's offset plus the actor's own, because the
 * parent may not exist when init places the item.
 */
package com.galdalia.xxk.model.game.item;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galdalia.spine.SpineSkel;
import com.galdalia.xxk.model.game.PropAnimFac;
import com.galdalia.xxk.screen.GameScreen;

public class PropItem extends Item {

	public SpineSkel anim;
	private boolean posChange;

	public PropItem(GameScreen screen, int col, int row, ItemKind kind, ItemKind bgItemKind) {
		super(screen, col, row, kind);
		init(col, row);
	}

	@Override
	protected void dataInit() {
		initTexture();
		// initTexture must run first so that anim is set before setSize triggers sizeChanged.
		setSize(anim.getWidth(), anim.getHeight());
	}

	@Override
	protected void initTexture() {
		anim = (SpineSkel) PropAnimFac.getPropAnim(kind);
		if (kind == ItemKind.bombNine) {
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		anim.draw(batch, parentAlpha);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Adds only one level of parent offset, so the skeleton is placed in the coordinates of
		// the parent's parent.
		if (posChange) {
			posChange = false;
			anim.setPosition(getParent().getX() + getX(), getParent().getY() + getY());
		}
		anim.act(delta);
	}

	@Override
	protected void sizeChanged() {
		anim.setSize(getWidth(), getHeight());
	}

	@Override
	protected void scaleChanged() {
		anim.setScale(getScaleX(), getScaleY());
	}

	@Override
	protected void positionChanged() {
		posChange = true;
	}

	@Override
	public void setOrigin(int alignment) {
		super.setOrigin(alignment);
		originChanged();
	}

	protected void originChanged() {
		anim.setOrigin(getOriginX(), getOriginY());
	}

	@Override
	protected void rotationChanged() {
		anim.setRotation(getRotation());
	}

	@Override
	public void setFall(int xMoveStep, int yMoveStep) {
		// The same grid-step fall as NormalItem; for example, yMoveStep 2 takes 0.1 s.
		float moveX = xMoveStep * (screen.grid_width + screen.grid_space);
		float moveY = -yMoveStep * (screen.grid_height + screen.grid_space);
		addAction(Actions.sequence(Actions.moveBy(moveX, moveY, 0.05f * yMoveStep), Actions.run(new Runnable() {

			@Override
			public void run() {
				isMove = false;
			}
		})));
	}

}
