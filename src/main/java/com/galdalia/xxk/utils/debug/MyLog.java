/*
 * Accepts a tag and messages, ignores them, and returns 0.
 */
package com.galdalia.xxk.utils.debug;

public class MyLog {

	public static int e(String tag, Object... msg) {
		return 0;
	}
}
