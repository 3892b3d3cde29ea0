/*
 * Button whose press animates its color to light gray over 0.05 s and whose release, inside or
 * outside the touch area, animates it back to white over 0.05 s. The constructors only choose a
 * background, an optional polygon and text, then hand them to Button.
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

public class ColorChangeBtn extends Button {

	/**
	 * The Texture overloads wrap the texture in a full-size TextureRegion and delegate.
	 */
	public ColorChangeBtn(Texture textureEx) {
		this(new TextureRegion(textureEx), null);
	}

	public ColorChangeBtn(TextureRegion textureEx) {
		this(textureEx, null);
	}

	public ColorChangeBtn(Texture textureEx, float[] vertices) {
		this(new TextureRegion(textureEx), vertices);
	}

	public ColorChangeBtn(TextureRegion textureEx, float[] vertices) {
		super(new Image(textureEx), vertices);
	}

	public ColorChangeBtn(Texture textureEx, String text, BitmapFont font, Color fontColor) {
		this(new TextureRegion(textureEx), text, font, fontColor);
	}

	public ColorChangeBtn(TextureRegion textureEx, String text, BitmapFont font, Color fontColor) {
		super(textureEx, text, font, fontColor);
	}

	/**需要设置背景以及字本身的位置*/
	public ColorChangeBtn(Texture textureEx, TextureRegion textT) {
		super(new Image(textureEx), null);
		Image text = new Image(textT);
		text.setPosition(textureEx.getWidth()/2, textureEx.getHeight()/2, Align.center);
		addActor(text);
	}

	public ColorChangeBtn(Texture textureEx, String text, BitmapFont font, Color fontColor,float scale) {
		super(textureEx, text, font, fontColor,scale);
	}

	public ColorChangeBtn(Texture textureEx, String text, BitmapFont font, Color fontColor,float scale,float x,float y) {
		this(new TextureRegion(textureEx), text, font, fontColor,scale,x,y);
	}
	public ColorChangeBtn(TextureRegion textureEx, String text, BitmapFont font, Color fontColor,float scale,float x,float y) {
		super(textureEx, text, font, fontColor,scale,x,y);
	}
	
	/**需要设置背景以及字本身的位置*/
	public ColorChangeBtn(Texture textureEx, Texture textT) {
		// Centres the text texture in whole pixels: 200×80 and 120×30 give (40, 25).
		this(textureEx, textT,(textureEx.getWidth()-textT.getWidth())/2,(textureEx.getHeight()-textT.getHeight())/2);
	}
	public ColorChangeBtn(Texture textureEx, Texture textT,float x,float y) {
		super(textureEx, textT,x,y);
	}
	
	/**需要设置背景以及字本身的位置*/
	public ColorChangeBtn(Actor bgActor, Texture textT) {
		// Same centring, but from the actor's float size, so there is no rounding.
		this(bgActor, textT,(bgActor.getWidth()-textT.getWidth())/2,(bgActor.getHeight()-textT.getHeight())/2);
	}
	public ColorChangeBtn(Actor bgActor, Texture textT,float x,float y) {
		super(bgActor, textT,x,y);
	}
	
	/**直接传入复杂的actor，按钮高级的运用，但是需要将touchbounds设好*/
	public ColorChangeBtn(Actor bgActor) {
		// Without vertices the touch area is the whole button.
		super(bgActor, null);
	}

	public ColorChangeBtn(Actor bgActor, float[] vertices) {
		super(bgActor, vertices);
	}

	@Override
	protected Action downAction() {
		return Actions.color(Color.LIGHT_GRAY, 0.05f);
	}

	@Override
	protected Action onBoundUpAction() {
		return Actions.color(Color.WHITE, 0.05f);
	}

	/**
	 * Returns to white whether or not the release was inside, so only the listener callback tells
	 * the two apart.
	 */
	@Override
	protected Action outBoundUpAction() {
		return Actions.color(Color.WHITE, 0.05f);
	}
}
