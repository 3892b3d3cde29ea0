package com.galdalia.particle.gdx_p;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.ObjectSet;
import com.galdalia.particle.Particle;

/**
 * A libGDX ParticleEffect (.p file) played as an actor. The actor's position is the emitter;
 * particles live in the parent's coordinates, so the ones already emitted stay where they are
 * when the actor moves.
 */
public class ParticleGdx extends Particle {

	// Only used while drawing, on the render thread.
	private static final Matrix4 oldTransform = new Matrix4(), shifted = new Matrix4();

	private final ParticleEffect effect;
	// Actor position at the last act; draw shifts by the difference to it (a group that doesn't
	// transform moves its children only while drawing).
	private float effectX, effectY;

	public ParticleGdx() {
		effect = new ParticleEffect();
	}

	/**
	 * Copies the prototype's emitters; the images are shared, not copied. reset must run before
	 * it plays.
	 */
	public ParticleGdx(ParticleGdx prototype) {
		effect = new ParticleEffect(prototype.effect);
		autoRemove = prototype.autoRemove;
	}

	/**
	 * Reads the effect file; its images are loaded (plain) from imagesDir by file name.
	 */
	public void load(FileHandle effectFile, FileHandle imagesDir) {
		effect.load(effectFile, imagesDir);
	}

	@Override
	protected void reset() {
		effect.reset();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		effectX = getX();
		effectY = getY();
		effect.setPosition(effectX, effectY);
		effect.update(delta);
		if (autoRemove && effect.isComplete())
			remove();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		float dx = getX() - effectX, dy = getY() - effectY;
		if (dx == 0 && dy == 0) {
			effect.draw(batch);
		} else {
			oldTransform.set(batch.getTransformMatrix());
			batch.setTransformMatrix(shifted.set(oldTransform).translate(dx, dy, 0));
			effect.draw(batch);
			batch.setTransformMatrix(oldTransform);
		}
	}

	@Override
	public boolean isComplete() {
		return effect.isComplete();
	}

	/**
	 * Frees the images; copies share them, so one call does for all.
	 */
	@Override
	public void dispose() {
		ObjectSet<Texture> textures = new ObjectSet<Texture>();
		for (ParticleEmitter emitter : effect.getEmitters()) {
			for (Sprite sprite : emitter.getSprites())
				textures.add(sprite.getTexture());
		}
		for (Texture texture : textures)
			texture.dispose();
	}
}
