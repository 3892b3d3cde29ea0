package com.galdalia.xxk.utils.teach;

/**
 * One row of json_file/txt.json: a tutorial text.
 */
public class Txt {
	// Read only as the row key; kept so the table reader knows the field.
	private int id;
	private String text;
	private String fileName;// bitmap font name, null for the ttf font
	private int size;// ttf font size
	private String color;

	public String getText() {
		return text;
	}

	public String getFileName() {
		return fileName;
	}

	public int getSize() {
		return size;
	}

	public String getColor() {
		return color;
	}
}
