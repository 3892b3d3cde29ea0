/*
 * Static holders for stored values (a coin count and four prop counts) and two shared exponential
 * in and out interpolators, each built with value 2 and power 2.
 */
package com.galdalia.xxk.data;

import com.badlogic.gdx.math.Interpolation;

/**
 * 用于静态常量的储存 不包括抛入式数据
 * 
 *
 */
public class Data {
	/** 存取的静态数据 **/
	public static int coin;
	public static int prop1;
	public static int prop2;
	public static int prop3;
	public static int prop4;
	

	/** 静态的插值器 **/
	public static final Interpolation.ExpIn exp2In = new Interpolation.ExpIn(2, 2);
	public static final Interpolation.ExpOut exp2Out = new Interpolation.ExpOut(2,2);
}
