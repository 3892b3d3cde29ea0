package com.galdalia.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.utils.IntMap;

/**
 * TTF fonts for TTFLabel. One generator reads the shipped font; each size (plain or stroked) gets
 * one font, built on first use and kept for the whole run. Glyphs are rendered when a text first
 * needs them, so Chinese text costs only the characters actually shown.
 */
public class TtfUtil {
	private static final TtfUtil INSTANCE = new TtfUtil();
	/**
	 * 字体文件(不加密). WenQuanYi Micro Hei, face 0 of the collection: Chinese plus Latin letters
	 * and digits, which Droid Sans Fallback alone lacks.
	 */
	private static final String FONT_PATH = "notEncrypt/font/wqy-microhei.ttc";
	/** 描边宽度 **/
	private static final float STROKE_WIDTH = 1.5f;

	private FreeTypeFontGenerator generator;
	private final IntMap<BitmapFont> fonts = new IntMap<BitmapFont>();
	private final IntMap<BitmapFont> strokeFonts = new IntMap<BitmapFont>();

	private TtfUtil() {
	}

	public static TtfUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * Opens the font file. Must run after the GL context exists and before any TTFLabel is made.
	 * A second call (a new context) drops the old fonts without disposing them, since their
	 * textures belonged to the old context.
	 */
	public void init() {
		if (generator != null)
			generator.dispose();
		fonts.clear();
		strokeFonts.clear();
		generator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_PATH));
	}

	/**
	 * Glyphs are white (with a black border when stroked), so a label's font colour tints them.
	 * The generator must stay alive while fonts are in use, because their glyphs are added on the
	 * fly.
	 */
	public BitmapFont getFont(int size, boolean isStroke) {
		IntMap<BitmapFont> map = isStroke ? strokeFonts : fonts;
		BitmapFont font = map.get(size);
		if (font == null) {
			FreeTypeFontParameter parameter = new FreeTypeFontParameter();
			parameter.size = size;
			parameter.incremental = true;// 按需生成字形
			parameter.color = Color.WHITE;
			parameter.minFilter = TextureFilter.Linear;
			parameter.magFilter = TextureFilter.Linear;
			if (isStroke) {
				parameter.borderWidth = STROKE_WIDTH;
				parameter.borderColor = Color.BLACK;
			}
			font = generator.generateFont(parameter);
			map.put(size, font);
		}
		return font;
	}
}
