/*
 * Part of the stand-in phone (test scope): Robolectric has no GPU, so this shadow of libGDX's
 * AndroidGraphics answers that OpenGL ES 2.0 is there. Everything else runs as libGDX wrote it.
 */
package com.galdalia.phone;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
