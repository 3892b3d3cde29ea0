package com.galdalia.xxk.table.parser;

/**
 * One row of mapRes/levelBtnPos.json: a level id and its button position on the map.
 */
public class LevelBtnPos {
	private int id;
	private int x;
	private int y;

	public int getId() {
		return id;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
