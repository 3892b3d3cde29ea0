/*
 * Static helpers: string joining through one reused builder, and two tests on actor bounds.
 */
package com.galdalia.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class JUtil {
	private static final StringBuilder builder = new StringBuilder();

	/**
	 * Shares one static builder across calls, so it is not for concurrent use. No arguments gives
	 * an empty string.
	 */
	public static String concat(Object... strings) {
		builder.delete(0, builder.length());
		for (int i = 0; i < strings.length; i++)
			builder.append(strings[i]);
		return builder.toString();
	}

	/**
	 * True only when the actor lies wholly outside the world rectangle.
	 */
	public static boolean isOutScreen(Actor actor) {
		return actor.getX() > Gdx.worldWidth || actor.getY() > Gdx.worldHeight || actor.getY() < -actor.getHeight()
				|| actor.getX() < -actor.getWidth();
	}

	/**
	 * Uses strict comparisons, so a point on an edge counts as outside.
	 */
	public static boolean isOnBound(Actor actor, Actor targetActor, float x, float y) {
		return actor == targetActor && x > 0 && y > 0 && x < targetActor.getWidth() && y < targetActor.getHeight();
	}
}
