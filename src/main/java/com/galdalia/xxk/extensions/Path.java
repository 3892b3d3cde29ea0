/*
 * Curve contract: value and derivative at t, nearest t for a point, sampled length.
 */
package com.galdalia.xxk.extensions;

public interface Path<T> {

	public T valueAt(T out, float t);

	public T derivativeAt(T out, float t);

	public float approximate(T v);

	public float locate(T v);

	public float approxLength(int samples);
}
