package com.galdalia.ui;

import com.badlogic.gdx.math.Vector2;

/**
 * Holds the scratch vector shared by the slide groups (VerticalSlideG reads it).
 */
public class HorizontalSlideG {
	/** 临时向量，每次使用时覆盖 **/
	public static final Vector2 tmp = new Vector2();
}
