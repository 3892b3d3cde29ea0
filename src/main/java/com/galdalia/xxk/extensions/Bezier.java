package com.galdalia.xxk.extensions;

import com.badlogic.gdx.math.Vector;

/**
 * The stock libGDX Bezier curve (linear, quadratic or cubic by the number of points), seen as
 * this package's Path.
 */
public class Bezier<T extends Vector<T>> extends com.badlogic.gdx.math.Bezier<T> implements Path<T> {

	/**
	 * @param points 2 to 4 control points; the curve starts at the first and ends at the last
	 */
	@SafeVarargs
	public Bezier(final T... points) {
		super(points);
	}
}
