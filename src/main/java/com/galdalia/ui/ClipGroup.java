package com.galdalia.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * A Group whose children are drawn only inside a clip area: its own bounds, the visible screen,
 * or a list of rectangles in its local coordinates. Clipping affects drawing only, not touch.
 */
public class ClipGroup extends Group {
	/** 裁剪到屏幕可见区域 **/
	private boolean isScreenClip;
	/** 裁剪区域(本地坐标)，为null时取自身边界 **/
	private Rectangle[] clipRects;

	/**
	 * Clips to the group's own bounds.
	 */
	public ClipGroup() {
	}

	/**
	 * @param isScreenClip true clips to the visible screen, so a group that scrolls by moving
	 *            itself stays drawn wherever its bounds are; false clips to its own bounds.
	 */
	public ClipGroup(boolean isScreenClip) {
		this.isScreenClip = isScreenClip;
	}

	/**
	 * Children are drawn once inside each rectangle (local coordinates); null entries are
	 * skipped.
	 */
	public ClipGroup(Rectangle[] clipRects) {
		this.clipRects = clipRects;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (getStage() == null)
			return;
		if (isScreenClip) {
			drawInScreen(batch, parentAlpha);
			return;
		}
		boolean transform = isTransform();
		if (transform)
			applyTransform(batch, computeTransform());
		// Without transform the batch matrix is the parent's, so the group offset is added.
		float offX = transform ? 0 : getX();
		float offY = transform ? 0 : getY();
		if (clipRects == null) {
			drawClipped(batch, parentAlpha, offX, offY, getWidth(), getHeight());
		} else {
			for (Rectangle r : clipRects) {
				if (r != null)
					drawClipped(batch, parentAlpha, offX + r.x, offY + r.y, r.width, r.height);
			}
		}
		if (transform)
			resetTransform(batch);
	}

	private void drawClipped(Batch batch, float parentAlpha, float x, float y, float width, float height) {
		batch.flush();
		if (clipBegin(x, y, width, height)) {
			drawChildren(batch, parentAlpha);
			batch.flush();
			clipEnd();
		}
	}

	/**
	 * The scissor is the viewport's area on screen, independent of this group's position.
	 */
	private void drawInScreen(Batch batch, float parentAlpha) {
		Viewport viewport = getStage().getViewport();
		Rectangle scissor = Pools.obtain(Rectangle.class);
		scissor.set(viewport.getScreenX(), viewport.getScreenY(), viewport.getScreenWidth(),
				viewport.getScreenHeight());
		batch.flush();
		if (ScissorStack.pushScissors(scissor)) {
			super.draw(batch, parentAlpha);
			batch.flush();
			Pools.free(ScissorStack.popScissors());
		} else {
			Pools.free(scissor);
		}
	}
}
