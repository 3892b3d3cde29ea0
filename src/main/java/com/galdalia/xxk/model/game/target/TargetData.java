package com.galdalia.xxk.model.game.target;

/**
 * One goal of a level: the target kind (index) and how many are needed.
 */
public class TargetData {
	private int index;
	private int num;

	public TargetData(int index, int num) {
		this.index = index;
		this.num = num;
	}

	public int getIndex() {
		return index;
	}

	public int getNum() {
		return num;
	}
}
