package com.galdalia.xxk.utils.teach;

/**
 * One row of json_file/img.json: a tutorial image under teach/.
 */
public class Img {
	// Read only as the row key; kept so the table reader knows the field.
	private int id;
	private String fileName;// null gives an empty image
	private boolean flipX;
	private boolean flipY;
	private float[] origin;// fractions of the size
	private String color;

	public String getFileName() {
		return fileName;
	}

	public boolean getFlipX() {
		return flipX;
	}

	public boolean getFlipY() {
		return flipY;
	}

	public float[] getOrigin() {
		return origin;
	}

	public String getColor() {
		return color;
	}
}
