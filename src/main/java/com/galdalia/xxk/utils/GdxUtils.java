/*
 * Forwards the given kinds to the top widget's updateUIData only while the current screen is a
 * MapScreen; otherwise does nothing.
 */
package com.galdalia.xxk.utils;

import com.galdalia.xxk.entry.GameMain;
import com.galdalia.xxk.screen.FatherScreen;
import com.galdalia.xxk.screen.MapScreen;

public class GdxUtils {

	public static void updateTopW(int... kind) {
		FatherScreen screen = GameMain.screen();

		if (screen instanceof MapScreen) {
			MapScreen mapScreen = (MapScreen) screen;
			mapScreen.topW.updateUIData(kind);
		}

	}

}
