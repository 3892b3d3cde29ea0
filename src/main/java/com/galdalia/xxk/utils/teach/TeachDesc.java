package com.galdalia.xxk.utils.teach;

/**
 * One step of a tutorial table (json_file/KIND.json), keyed by step id.
 */
public class TeachDesc {
	// Read only as the row key; kept so the table reader knows the field.
	private int id;
	private int type;// 监听类型
	/**
	 * The step's actors as a JSON string holding an array of Order; null means nothing is drawn.
	 */
	private String order;
	private int[] rect;// {x, y, width, height} left uncovered
	private int[] listener;// 点击区域, rect when null
	private float[] vertices;

	public int getType() {
		return type;
	}

	public String getOrder() {
		return order;
	}

	public int[] getRect() {
		return rect;
	}

	public int[] getListener() {
		return listener;
	}

	public float[] getVertices() {
		return vertices;
	}

	/**
	 * One actor of a step: tp 1 img, 2 nine, 3 txt, 4 skel; id is the row in that table.
	 */
	public static class Order {
		private int tp;
		private int id;
		private int[] coors;
		private int[] size;
		private float scale;// 0 keeps the natural scale
		private float rotate;

		public int getTp() {
			return tp;
		}

		public int getId() {
			return id;
		}

		public int[] getCoors() {
			return coors;
		}

		public int[] getSize() {
			return size;
		}

		public float getScale() {
			return scale;
		}

		public float getRotate() {
			return rotate;
		}
	}
}
