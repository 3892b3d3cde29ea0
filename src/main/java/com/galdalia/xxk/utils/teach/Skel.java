package com.galdalia.xxk.utils.teach;

/**
 * One row of json_file/skel.json: a looping spine animation under teach/.
 */
public class Skel {
	// Read only as the row key; kept so the table reader knows the field.
	private int id;
	private String fileName;
	private String anim;
	private boolean flipX;
	private boolean flipY;
	private String color;

	public String getFileName() {
		return fileName;
	}

	public String getAnim() {
		return anim;
	}

	public boolean getFlipX() {
		return flipX;
	}

	public boolean getFlipY() {
		return flipY;
	}

	public String getColor() {
		return color;
	}
}
