/*
 * Draws red debug outlines in main-stage coordinates through one ShapeRenderer that is created
 * lazily and then shared. The caller's Opt draws between begin and end.
 */
package com.galdalia.xxk.utils.debug;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.galdalia.xxk.entry.GameMain;

public class ShapeUtil {
	private static ShapeRenderer shapes;

	public static void showShape(Opt opt) {
		initRenderer();
		ShapeUtil.shapes.setProjectionMatrix(GameMain.screen().mainStage.getCamera().combined);
		shapes.begin(ShapeRenderer.ShapeType.Line);
		shapes.setColor(Color.RED);
		opt.debug(shapes);
		shapes.end();
	}

	private static void initRenderer() {
		if (shapes == null) {
			shapes = new ShapeRenderer();
			// Auto shape type lets the callback draw shapes other than lines.
			shapes.setAutoShapeType(true);
		}
	}


	public static interface Opt {
		public void debug(ShapeRenderer shapes);
	}
}
