/*
 * Callback with one method; its callers decide what nextDone signals.
 */
package com.galdalia.helper;

public interface NextOpt {
	public void nextDone();
}
