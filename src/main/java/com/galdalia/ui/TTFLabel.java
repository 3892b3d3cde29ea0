package com.galdalia.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.galdalia.helper.TtfUtil;

/**
 * A Label drawn with a TTF font from TtfUtil, so it can show any Chinese text. Colour markup is
 * set per label, although labels of one size share a font.
 */
public class TTFLabel extends Label {
	/** 是否解析颜色标记 **/
	private boolean markup;
	/** 换行时文字的实际宽度 **/
	private float wrapPrefWidth;

	public TTFLabel(CharSequence text, TTFLabelStyle style) {
		super(text, style);
	}

	/**
	 * Turns [COLOR] tags on or off for this label only.
	 */
	public void markupEnabled(boolean markup) {
		this.markup = markup;
		invalidateHierarchy();
	}

	/**
	 * A wrapped label reports the width of its wrapped text, not 0, so
	 * setSize(getPrefWidth(), getPrefHeight()) fits the text block.
	 */
	@Override
	public float getPrefWidth() {
		if (!getWrap())
			return super.getPrefWidth();
		getPrefHeight();// 确保已计算
		float width = wrapPrefWidth;
		Drawable background = getStyle().background;
		if (background != null)
			width = Math.max(width + background.getLeftWidth() + background.getRightWidth(), background.getMinWidth());
		return width;
	}

	@Override
	protected void computePrefSize(GlyphLayout layout) {
		BitmapFontData data = getStyle().font.getData();
		boolean old = data.markupEnabled;
		data.markupEnabled = markup;
		super.computePrefSize(layout);
		data.markupEnabled = old;
		wrapPrefWidth = layout.width;
	}

	@Override
	public void layout() {
		BitmapFontData data = getStyle().font.getData();
		boolean old = data.markupEnabled;
		data.markupEnabled = markup;
		super.layout();
		data.markupEnabled = old;
	}

	/**
	 * Font by size from TtfUtil; the colour tints the white glyphs.
	 */
	public static class TTFLabelStyle extends LabelStyle {

		public TTFLabelStyle(int size, Color color) {
			this(size, color, false);
		}

		/**
		 * @param isStroke 文字是否带黑色描边
		 */
		public TTFLabelStyle(int size, Color color, boolean isStroke) {
			super(TtfUtil.getInstance().getFont(size, isStroke), new Color(color));
		}
	}
}
