/*
 * Button that grows by 0.1 in scale while pressed and shrinks back on release, with a short extra
 * bounce when the release lands outside the touch area. Each constructor sets the origin to the
 * center after Button's setup, so scaling keeps the button centred. Through Button's setOrigin
 * override, the polygon also scales about the same point.
 */
package com.galdalia.ui.button;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class ScaleChangeBtn extends Button {

	public ScaleChangeBtn(Texture textureEx) {
		this(new TextureRegion(textureEx), null);
	}

	public ScaleChangeBtn(TextureRegion textureEx) {
		this(textureEx, null);
	}

	public ScaleChangeBtn(Texture textureEx, float[] vertices) {
		this(new TextureRegion(textureEx), vertices);
	}

	public ScaleChangeBtn(TextureRegion textureEx, float[] vertices) {
		super(new Image(textureEx), vertices);
		// super.setOrigin still reaches Button's override, which moves the polygon origin too; it
		// runs after the size is set, so the center is the background's.
		super.setOrigin(Align.center);
	}

	public ScaleChangeBtn(Texture textureEx, String text, BitmapFont font, Color fontColor) {
		this(new TextureRegion(textureEx), text, font, fontColor);
	}

	public ScaleChangeBtn(TextureRegion textureEx, String text, BitmapFont font, Color fontColor) {
		super(textureEx, text, font, fontColor);
		super.setOrigin(Align.center);
	}

	public ScaleChangeBtn(Texture textureEx, String text, BitmapFont font, Color fontColor, float scale) {
		super(textureEx, text, font, fontColor, scale);
		super.setOrigin(Align.center);
	}

	public ScaleChangeBtn(Texture textureEx, String text, BitmapFont font, Color fontColor, float scale, float x, float y) {
		this(new TextureRegion(textureEx), text, font, fontColor, scale, x, y);
	}

	public ScaleChangeBtn(TextureRegion textureEx, String text, BitmapFont font, Color fontColor, float scale, float x, float y) {
		super(textureEx, text, font, fontColor, scale, x, y);
		super.setOrigin(Align.center);
	}

	/** 需要设置背景以及字本身的位置 */
	public ScaleChangeBtn(Texture textureEx, Texture textT) {
		this(textureEx, textT, (textureEx.getWidth() - textT.getWidth()) / 2, (textureEx.getHeight() - textT.getHeight()) / 2);
	}

	public ScaleChangeBtn(Texture textureEx, TextureRegion textT) {
		super(new Image(textureEx), null);
		Image text = new Image(textT);
		// Centres the text image on the background; the halves use int division.
		text.setPosition(textureEx.getWidth() / 2, textureEx.getHeight() / 2, Align.center);
		addActor(text);
		super.setOrigin(Align.center);
	}

	public ScaleChangeBtn(Texture textureEx, Texture textT, float x, float y) {
		super(textureEx, textT, x, y);
		super.setOrigin(Align.center);
	}

	/** 需要设置背景以及字本身的位置 */
	public ScaleChangeBtn(Actor bgActor, Texture textT) {
		this(bgActor, textT, (bgActor.getWidth() - textT.getWidth()) / 2, (bgActor.getHeight() - textT.getHeight()) / 2);
	}

	public ScaleChangeBtn(Actor bgActor, Texture textT, float x, float y) {
		super(bgActor, textT, x, y);
		super.setOrigin(Align.center);
	}

	/** 直接传入复杂的actor，按钮高级的运用，但是需要将touchbounds设好 */
	public ScaleChangeBtn(Actor bgActor) {
		super(bgActor, null);
		super.setOrigin(Align.center);
	}

	public ScaleChangeBtn(Actor bgActor, float[] vertices) {
		super(bgActor, vertices);
		super.setOrigin(Align.center);
	}

	@Override
	protected Action downAction() {
		// Relative scaling: from scale 1 this reaches 1.1 in 0.1 s, and scaleChanged resizes the
		// polygon along with it.
		return Actions.scaleBy(0.1f, 0.1f, 0.1f);
	}

	@Override
	protected Action onBoundUpAction() {
		// Undoes the press exactly, going from 1.1 back to 1.0.
		return Actions.scaleBy(-0.1f, -0.1f, 0.1f);
	}

	@Override
	protected Action outBoundUpAction() {
		// Net change is -0.1, as for the inside release: 1.1 to 1.0, up to 1.05 in 0.08 s, back to
		// 1.0 in 0.05 s, 0.23 s in all, and isTouched stays set until it ends.
		return Actions.sequence(Actions.scaleBy(-0.1f, -0.1f, 0.1f), Actions.scaleBy(0.05f, 0.05f,0.08f),Actions.scaleBy(-0.05f, -0.05f, 0.05f));
	}

}
