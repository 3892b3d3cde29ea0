/*
 * Mutable holder with a getter and setter for four fields: int id, int fileName, float array
 * origin and String color.
 */
package com.galdalia.xxk.utils.teach;

public class Nine {
	private int id;
	private int fileName;
	private float[] origin;
	private String color;
	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
	public void setFileName(int fileName) {
		this.fileName = fileName;
	}
	public int getFileName() {
		return fileName;
	}
	public void setOrigin(float[] origin) {
		// Stores the caller's array reference, so later changes to that array also show through
		// getOrigin.
		this.origin = origin;
	}
	public float[] getOrigin() {
		return origin;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getColor() {
		return color;
	}

}
