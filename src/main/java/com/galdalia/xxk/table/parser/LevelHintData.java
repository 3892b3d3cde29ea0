package com.galdalia.xxk.table.parser;

/**
 * One row of json_file/levelHint.json: what unlocks at level id, and whether reaching it shows a
 * HintD.
 */
public class LevelHintData {
	private int id;
	private String type;// superBomb, lineBomb, sameColor, jelly, stone or unknow
	private boolean showD;

	public int getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public boolean getShowD() {
		return showD;
	}
}
