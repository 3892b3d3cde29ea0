package com.galdalia.xxk.extensions;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Moves the actor's bottom-left corner along a Bezier curve over the duration.
 */
public class BezierToAction extends TemporalAction {
	private Bezier<Vector2> bezier;
	private final Vector2 tmp = new Vector2();

	/**
	 * Pooled through Actions, like the stock actions.
	 */
	public static BezierToAction getInst(Bezier<Vector2> bezier, float duration) {
		BezierToAction action = Actions.action(BezierToAction.class);
		action.bezier = bezier;
		action.setDuration(duration);
		return action;
	}

	@Override
	protected void update(float percent) {
		bezier.valueAt(tmp, percent);
		target.setPosition(tmp.x, tmp.y);
	}

	@Override
	public void reset() {
		super.reset();
		bezier = null;
	}
}
