package com.galdalia.particle.cc_p;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.StreamUtils;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.galdalia.particle.Particle;

/**
 * A cocos2d particle system read from a .plist and played as an actor. The actor's position is
 * the emitter; particles live in the parent's coordinates, so the ones already emitted stay where
 * they are when the actor moves. The plist's sourcePosition is ignored (the caller places the
 * actor), as cocos2d does by default.
 */
public class ParticlePList extends Particle {

	/**
	 * Settings read from one plist. Copies share it and never change it.
	 */
	static class Config {
		int maxParticles;
		float duration;
		// 0 gravity, 1 radius
		int emitterType;
		float emissionRate;
		float angle, angleVar;
		float life, lifeVar;
		float startSize, startSizeVar, endSize, endSizeVar;
		// r, g, b, a
		final float[] startColor = new float[4], startColorVar = new float[4];
		final float[] endColor = new float[4], endColorVar = new float[4];
		float posVarX, posVarY;
		float startSpin, startSpinVar, endSpin, endSpinVar;
		int blendSrc, blendDst;
		// gravity mode
		float gravityX, gravityY, speed, speedVar;
		float radialAccel, radialAccelVar, tangentialAccel, tangentialAccelVar;
		boolean rotationIsDir;
		// radius mode
		float startRadius, startRadiusVar, endRadius, endRadiusVar, rotatePerSecond, rotatePerSecondVar;
	}

	/**
	 * One live particle. x, y are its offset from where the emitter stood when it was born.
	 */
	static class Dot {
		float startX, startY, x, y;
		float r, g, b, a, dr, dg, db, da;
		float size, dSize, rotation, dRotation, timeToLive;
		// gravity mode
		float dirX, dirY, radialAccel, tangentialAccel;
		// radius mode
		float angle, angleSpeed, radius, dRadius;
	}

	private Config cfg;
	private TextureRegion region;
	// Only a texture loaded here from the plist is disposed with the effect.
	private boolean ownsTexture;
	private Dot[] dots;
	private int count;
	private float emitCounter, elapsed;
	private boolean active;
	// Actor position at the last act; draw adds the difference to it (a group that doesn't
	// transform moves its children only while drawing).
	private float emitX, emitY;

	public ParticlePList() {
	}

	/**
	 * Shares the prototype's settings and texture; reset must run before it plays.
	 */
	public ParticlePList(ParticlePList prototype) {
		cfg = prototype.cfg;
		region = prototype.region;
		ownsTexture = prototype.ownsTexture;
		autoRemove = prototype.autoRemove;
	}

	/**
	 * Reads the plist. With a null texture, the image named by textureFileName beside the plist
	 * is loaded (plain), or else the plist's own textureImageData.
	 */
	public void load(String effectFile, Texture texture) {
		FileHandle file = Gdx.files.internal(effectFile);
		ObjectMap<String, String> map = readDict(file);
		Config c = new Config();
		c.maxParticles = (int) num(map, "maxParticles", 0);
		c.duration = num(map, "duration", -1);
		c.emitterType = (int) num(map, "emitterType", 0);
		c.angle = num(map, "angle", 0);
		c.angleVar = num(map, "angleVariance", 0);
		c.life = num(map, "particleLifespan", 0);
		c.lifeVar = num(map, "particleLifespanVariance", 0);
		c.startSize = num(map, "startParticleSize", 0);
		c.startSizeVar = num(map, "startParticleSizeVariance", 0);
		c.endSize = num(map, "finishParticleSize", -1);
		c.endSizeVar = num(map, "finishParticleSizeVariance", 0);
		String[] rgba = { "Red", "Green", "Blue", "Alpha" };
		for (int i = 0; i < 4; i++) {
			c.startColor[i] = num(map, "startColor" + rgba[i], 1);
			c.startColorVar[i] = num(map, "startColorVariance" + rgba[i], 0);
			c.endColor[i] = num(map, "finishColor" + rgba[i], c.startColor[i]);
			c.endColorVar[i] = num(map, "finishColorVariance" + rgba[i], 0);
		}
		c.posVarX = num(map, "sourcePositionVariancex", 0);
		c.posVarY = num(map, "sourcePositionVariancey", 0);
		c.startSpin = num(map, "rotationStart", 0);
		c.startSpinVar = num(map, "rotationStartVariance", 0);
		c.endSpin = num(map, "rotationEnd", c.startSpin);
		c.endSpinVar = num(map, "rotationEndVariance", 0);
		c.blendSrc = (int) num(map, "blendFuncSource", GL20.GL_ONE);
		c.blendDst = (int) num(map, "blendFuncDestination", GL20.GL_ONE_MINUS_SRC_ALPHA);
		// The textures here are not premultiplied, so a GL_ONE source (meant for premultiplied
		// ones) becomes GL_SRC_ALPHA.
		if (c.blendSrc == GL20.GL_ONE)
			c.blendSrc = GL20.GL_SRC_ALPHA;
		c.gravityX = num(map, "gravityx", 0);
		c.gravityY = num(map, "gravityy", 0);
		c.speed = num(map, "speed", 0);
		c.speedVar = num(map, "speedVariance", 0);
		c.radialAccel = num(map, "radialAcceleration", 0);
		c.radialAccelVar = num(map, "radialAccelVariance", 0);
		c.tangentialAccel = num(map, "tangentialAcceleration", 0);
		c.tangentialAccelVar = num(map, "tangentialAccelVariance", 0);
		c.rotationIsDir = num(map, "rotationIsDir", 0) != 0;
		c.startRadius = num(map, "maxRadius", 0);
		c.startRadiusVar = num(map, "maxRadiusVariance", 0);
		c.endRadius = num(map, "minRadius", 0);
		c.endRadiusVar = num(map, "minRadiusVariance", 0);
		c.rotatePerSecond = num(map, "rotatePerSecond", 0);
		c.rotatePerSecondVar = num(map, "rotatePerSecondVariance", 0);
		// As in cocos2d: enough particles per second to keep maxParticles alive.
		c.emissionRate = c.life > 0 ? c.maxParticles / c.life : Float.MAX_VALUE;
		cfg = c;

		if (texture == null) {
			texture = loadTexture(file, map);
			texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			ownsTexture = true;
		}
		region = new TextureRegion(texture);
	}

	/**
	 * The plist's top dict as key to text; true and false elements give "true" and "false".
	 */
	private static ObjectMap<String, String> readDict(FileHandle file) {
		ObjectMap<String, String> map = new ObjectMap<String, String>();
		Element dict = new XmlReader().parse(file).getChildByName("dict");
		if (dict == null)
			throw new GdxRuntimeException("No dict in " + file.path());
		for (int i = 0; i + 1 < dict.getChildCount(); i += 2) {
			Element value = dict.getChild(i + 1);
			String name = value.getName();
			map.put(dict.getChild(i).getText(), name.equals("true") || name.equals("false") ? name : value.getText());
		}
		return map;
	}

	private static float num(ObjectMap<String, String> map, String key, float defaultValue) {
		String text = map.get(key);
		if (text == null || text.trim().length() == 0)
			return defaultValue;
		text = text.trim();
		if (text.equals("true"))
			return 1;
		if (text.equals("false"))
			return 0;
		return Float.parseFloat(text);
	}

	private static Texture loadTexture(FileHandle file, ObjectMap<String, String> map) {
		String name = map.get("textureFileName");
		if (name != null) {
			FileHandle image = file.parent().child(name.trim().replace('\\', '/'));
			if (image.exists())
				return new Texture(image);
		}
		String data = map.get("textureImageData");
		if (data == null || data.trim().length() == 0)
			throw new GdxRuntimeException("No texture for " + file.path() + ": " + name);
		// Base64 of a gzip or zlib packed image, or of the image itself.
		byte[] bytes = Base64Coder.decode(data.replaceAll("\\s", ""));
		InputStream in = null;
		try {
			if (bytes.length > 1 && (bytes[0] & 0xff) == 0x1f && (bytes[1] & 0xff) == 0x8b)
				in = new GZIPInputStream(new ByteArrayInputStream(bytes));
			else if (bytes.length > 0 && (bytes[0] & 0xff) == 0x78)
				in = new InflaterInputStream(new ByteArrayInputStream(bytes));
			if (in != null)
				bytes = StreamUtils.copyStreamToByteArray(in);
		} catch (IOException e) {
			throw new GdxRuntimeException("Bad textureImageData in " + file.path(), e);
		} finally {
			StreamUtils.closeQuietly(in);
		}
		Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
		Texture texture = new Texture(pixmap);
		pixmap.dispose();
		return texture;
	}

	/**
	 * Starts over: no particles, emitting again.
	 */
	@Override
	protected void reset() {
		if (dots == null && cfg != null) {
			dots = new Dot[cfg.maxParticles];
			for (int i = 0; i < dots.length; i++)
				dots[i] = new Dot();
		}
		count = 0;
		emitCounter = 0;
		elapsed = 0;
		active = cfg != null;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		emitX = getX();
		emitY = getY();
		if (cfg == null || dots == null)
			return;
		update(delta);
		if (autoRemove && isComplete())
			remove();
	}

	private void update(float delta) {
		Config c = cfg;
		// Emit first, then move every particle, as cocos2d does.
		if (active && c.emissionRate > 0) {
			float rate = 1 / c.emissionRate;
			if (count < c.maxParticles)
				emitCounter += delta;
			while (count < c.maxParticles && emitCounter > rate) {
				addDot();
				emitCounter -= rate;
			}
			elapsed += delta;
			// A duration of -1 means forever.
			if (c.duration != -1 && c.duration < elapsed)
				active = false;
		}
		for (int i = 0; i < count;) {
			Dot d = dots[i];
			d.timeToLive -= delta;
			if (d.timeToLive <= 0) {
				// Swap the dead one with the last live one.
				dots[i] = dots[--count];
				dots[count] = d;
				continue;
			}
			if (c.emitterType == 0) {
				// Radial accel points away from the emitter, tangential at right angles to it.
				float rx = 0, ry = 0;
				if (d.x != 0 || d.y != 0) {
					float len = (float) Math.sqrt(d.x * d.x + d.y * d.y);
					rx = d.x / len;
					ry = d.y / len;
				}
				float tx = -ry * d.tangentialAccel, ty = rx * d.tangentialAccel;
				d.dirX += (rx * d.radialAccel + tx + c.gravityX) * delta;
				d.dirY += (ry * d.radialAccel + ty + c.gravityY) * delta;
				d.x += d.dirX * delta;
				d.y += d.dirY * delta;
			} else {
				d.angle += d.angleSpeed * delta;
				d.radius += d.dRadius * delta;
				d.x = -MathUtils.cos(d.angle) * d.radius;
				d.y = -MathUtils.sin(d.angle) * d.radius;
			}
			d.r += d.dr * delta;
			d.g += d.dg * delta;
			d.b += d.db * delta;
			d.a += d.da * delta;
			d.size = Math.max(0, d.size + d.dSize * delta);
			d.rotation += d.dRotation * delta;
			i++;
		}
	}

	/**
	 * A random factor for a variance, from -1 to 1.
	 */
	private static float spread() {
		return MathUtils.random(-1f, 1f);
	}

	private void addDot() {
		Config c = cfg;
		Dot d = dots[count++];
		d.timeToLive = Math.max(0, c.life + c.lifeVar * spread());
		// Deltas spread the change over the particle's life.
		float perLife = d.timeToLive > 0 ? 1 / d.timeToLive : 0;
		d.startX = emitX;
		d.startY = emitY;
		d.x = c.posVarX * spread();
		d.y = c.posVarY * spread();

		float r0 = MathUtils.clamp(c.startColor[0] + c.startColorVar[0] * spread(), 0, 1);
		float g0 = MathUtils.clamp(c.startColor[1] + c.startColorVar[1] * spread(), 0, 1);
		float b0 = MathUtils.clamp(c.startColor[2] + c.startColorVar[2] * spread(), 0, 1);
		float a0 = MathUtils.clamp(c.startColor[3] + c.startColorVar[3] * spread(), 0, 1);
		float r1 = MathUtils.clamp(c.endColor[0] + c.endColorVar[0] * spread(), 0, 1);
		float g1 = MathUtils.clamp(c.endColor[1] + c.endColorVar[1] * spread(), 0, 1);
		float b1 = MathUtils.clamp(c.endColor[2] + c.endColorVar[2] * spread(), 0, 1);
		float a1 = MathUtils.clamp(c.endColor[3] + c.endColorVar[3] * spread(), 0, 1);
		d.r = r0;
		d.g = g0;
		d.b = b0;
		d.a = a0;
		d.dr = (r1 - r0) * perLife;
		d.dg = (g1 - g0) * perLife;
		d.db = (b1 - b0) * perLife;
		d.da = (a1 - a0) * perLife;

		// A finish size of -1 keeps the start size.
		d.size = Math.max(0, c.startSize + c.startSizeVar * spread());
		d.dSize = c.endSize == -1 ? 0 : (Math.max(0, c.endSize + c.endSizeVar * spread()) - d.size) * perLife;

		float spin0 = c.startSpin + c.startSpinVar * spread();
		float spin1 = c.endSpin + c.endSpinVar * spread();
		d.rotation = spin0;
		d.dRotation = (spin1 - spin0) * perLife;

		float angle = (c.angle + c.angleVar * spread()) * MathUtils.degreesToRadians;
		if (c.emitterType == 0) {
			float speed = c.speed + c.speedVar * spread();
			d.dirX = MathUtils.cos(angle) * speed;
			d.dirY = MathUtils.sin(angle) * speed;
			d.radialAccel = c.radialAccel + c.radialAccelVar * spread();
			d.tangentialAccel = c.tangentialAccel + c.tangentialAccelVar * spread();
			if (c.rotationIsDir)
				d.rotation = -MathUtils.atan2(d.dirY, d.dirX) * MathUtils.radiansToDegrees;
		} else {
			// maxRadius is where it starts, minRadius where it ends (-1: the same).
			float radius0 = c.startRadius + c.startRadiusVar * spread();
			float radius1 = c.endRadius + c.endRadiusVar * spread();
			d.radius = radius0;
			d.dRadius = c.endRadius == -1 ? 0 : (radius1 - radius0) * perLife;
			d.angle = angle;
			d.angleSpeed = (c.rotatePerSecond + c.rotatePerSecondVar * spread()) * MathUtils.degreesToRadians;
			d.x = -MathUtils.cos(d.angle) * d.radius;
			d.y = -MathUtils.sin(d.angle) * d.radius;
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (count == 0)
			return;
		float dx = getX() - emitX, dy = getY() - emitY;
		Color color = getColor();
		float alpha = color.a * parentAlpha;
		float oldColor = batch.getPackedColor();
		int src = batch.getBlendSrcFunc(), dst = batch.getBlendDstFunc();
		int srcAlpha = batch.getBlendSrcFuncAlpha(), dstAlpha = batch.getBlendDstFuncAlpha();
		batch.setBlendFunction(cfg.blendSrc, cfg.blendDst);
		for (int i = 0; i < count; i++) {
			Dot d = dots[i];
			float half = d.size / 2;
			batch.setColor(MathUtils.clamp(d.r, 0, 1) * color.r, MathUtils.clamp(d.g, 0, 1) * color.g,
					MathUtils.clamp(d.b, 0, 1) * color.b, MathUtils.clamp(d.a, 0, 1) * alpha);
			// cocos2d turns clockwise, libGDX counterclockwise.
			batch.draw(region, d.startX + d.x + dx - half, d.startY + d.y + dy - half, half, half, d.size, d.size, 1, 1,
					-d.rotation);
		}
		batch.setBlendFunctionSeparate(src, dst, srcAlpha, dstAlpha);
		batch.setPackedColor(oldColor);
	}

	/**
	 * Done once emission has stopped (duration over) and every particle has died.
	 */
	@Override
	public boolean isComplete() {
		return !active && count == 0;
	}

	/**
	 * Frees the texture if it was loaded from the plist; copies share it, so one call does.
	 */
	@Override
	public void dispose() {
		if (ownsTexture && region != null)
			region.getTexture().dispose();
	}
}
