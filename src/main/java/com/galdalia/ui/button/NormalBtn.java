/*
 * Button with no visible press feedback, since all three actions set the color to white with zero
 * duration. The press still goes through Button's sequence, so the listener's touchUp runs on a
 * later act and not inside the release event.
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

/** 无动画效果的按钮 */
public class NormalBtn extends Button {

	public NormalBtn(Texture textureEx) {
		this(new TextureRegion(textureEx), null);
	}

	public NormalBtn(TextureRegion textureEx) {
		this(textureEx, null);
	}

	public NormalBtn(Texture textureEx, float[] vertices) {
		this(new TextureRegion(textureEx), vertices);
	}

	public NormalBtn(TextureRegion textureEx, float[] vertices) {
		super(new Image(textureEx), vertices);
	}

	/** 需要设置背景以及字本身的位置 */
	public NormalBtn(Texture textureEx, TextureRegion textT) {
		super(new Image(textureEx), null);
		Image text = new Image(textT);
		// Centres the text on the background's center; the halves use int division.
		text.setPosition(textureEx.getWidth() / 2, textureEx.getHeight() / 2, Align.center);
		addActor(text);
	}

	public NormalBtn(Texture textureEx, String text, BitmapFont font, Color fontColor, float scale) {
		super(textureEx, text, font, fontColor, scale);
	}

	public NormalBtn(TextureRegion textureEx, String text, BitmapFont font, Color fontColor, float scale, float x, float y) {
		super(textureEx, text, font, fontColor, scale, x, y);
	}

	/** 需要设置背景以及字本身的位置 */
	public NormalBtn(Texture textureEx, Texture textT) {
		// Offsets that centre the text in whole pixels; 200×80 and 120×30 give (40, 25).
		this(textureEx, textT, (textureEx.getWidth() - textT.getWidth()) / 2, (textureEx.getHeight() - textT.getHeight()) / 2);
	}

	public NormalBtn(Texture textureEx, Texture textT, float x, float y) {
		super(textureEx, textT, x, y);
	}

	/** 需要设置背景以及字本身的位置 */
	public NormalBtn(Actor bgActor, Texture textT) {
		// Same centring, taken from the actor's float size.
		this(bgActor, textT, (bgActor.getWidth() - textT.getWidth()) / 2, (bgActor.getHeight() - textT.getHeight()) / 2);
	}

	public NormalBtn(Actor bgActor, Texture textT, float x, float y) {
		super(bgActor, textT, x, y);
	}

	/** 直接传入复杂的actor，按钮高级的运用，但是需要将touchbounds设好 */
	public NormalBtn(Actor bgActor) {
		super(bgActor, null);
	}

	public NormalBtn(Actor bgActor, float[] vertices) {
		super(bgActor, vertices);
	}

	@Override
	protected Action downAction() {
		// A zero duration finishes on the first act, so isDownActionDone is set on the next frame
		// after the press.
		return Actions.color(Color.WHITE, 0f);
	}

	@Override
	protected Action onBoundUpAction() {
		return Actions.color(Color.WHITE, 0f);
	}

	@Override
	protected Action outBoundUpAction() {
		return Actions.color(Color.WHITE, 0f);
	}
}
