/*
 * Stand-in for the libGDX fork's Gdx: stock libGDX 1.11's fields plus the fork's world size,
 * which Game sets in create. Compiled before the gdx jar, so this class is the one that loads.
 */
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;

public class Gdx {
	public static Application app;
	public static Graphics graphics;
	public static Audio audio;
	public static Input input;
	public static Files files;
	public static Net net;

	public static GL20 gl;
	public static GL20 gl20;
	public static GL30 gl30;

	/** The fork's world size, in world units. */
	public static int worldWidth, worldHeight;
}
