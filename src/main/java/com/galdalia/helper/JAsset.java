/*
 * Keeps game assets in three places: a permanent AssetManager and two swappable ScreenAsset sets,
 * where isActive picks the current set. Code queues loads with loadRes or loadPermanentRes and
 * polls updateRes or updatePermRes until they return true. get looks in the permanent manager
 * first, then the current set's manager, and otherwise builds textures, fonts, atlases or skeleton
 * data directly and caches them in the current set's maps. turnActive makes the other set current,
 * and clearTmpRes then disposes the directly built objects of the set that is no longer current.
 * init must run before any call that touches the screen sets.
 */
package com.galdalia.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader.BitmapFontParameter;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData.Page;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectMap.Keys;
import com.galdalia.particle.Particle;
import com.galdalia.particle.ParticlePool;
import com.galdalia.particle.cc_p.ParticlePList;
import com.galdalia.particle.gdx_p.ParticleGdx;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

public class JAsset {
	/**
	 * Resources for one screen: a manager for queued loads, plus maps of objects that JAsset built
	 * directly, keyed by path or a derived key; this set owns and disposes those objects.
	 */
	class ScreenAsset {
		AssetManager manager;
		ObjectMap<String, Texture> textureMap;
		ObjectMap<String, TextureRegion> regionMap;
		ObjectMap<String, BitmapFont> fontMap;
		ObjectMap<String, ParticlePool> particleMap;
		ObjectMap<String, SkeletonData> skeletonDataMap;
		ObjectMap<String, TextureAtlas> atlasMap;

		ScreenAsset() {
			manager = new AssetManager();
			// Without this loader, queuing SkeletonData.class on this manager would fail because
			// the manager has no loader for the type.
			manager.setLoader(SkeletonData.class, new SkeletonDataLoader(manager.getFileHandleResolver()));
			textureMap = new ObjectMap<String, Texture>();
			regionMap = new ObjectMap<String, TextureRegion>();
			fontMap = new ObjectMap<String, BitmapFont>();
			particleMap = new ObjectMap<String, ParticlePool>();
			skeletonDataMap = new ObjectMap<String, SkeletonData>();
			atlasMap = new ObjectMap<String, TextureAtlas>();
		}

		/**
		 * Disposes the directly built textures, fonts, particle pools and atlases, then empties
		 * every map. Skeleton data and regions are only cleared because their textures belong to
		 * atlases. Assets loaded by the manager are left alone.
		 */
		void disposeMapRes() {
			Keys<String> keys = textureMap.keys();
			for (String str : keys) {
				textureMap.get(str).dispose();
			}
			textureMap.clear();
			keys = fontMap.keys();
			for (String str : keys) {
				fontMap.get(str).dispose();
			}
			fontMap.clear();
			keys = particleMap.keys();
			for (String str : keys) {
				ParticlePool tempPool = particleMap.get(str);
				tempPool.obtain().dispose();
			}
			particleMap.clear();
			keys = atlasMap.keys();
			for (String str : keys) {
				atlasMap.get(str).dispose();
			}
			atlasMap.clear();
			skeletonDataMap.clear();
			regionMap.clear();
		}

		/**
		 * Leaves the manager disposed, so this set cannot be used again; init builds fresh sets.
		 */
		void disposeAll() {
			disposeMapRes();
			manager.dispose();

		}
	}

	/**
	 * Callback that queues assets on the manager it is given. Every load receives the same shared
	 * TextureParameter and BitmapFontParameter from the singleton.
	 */
	public interface LoadOpt {
		void load(AssetManager as, TextureParameter texture, BitmapFontParameter fontParam);
	}

	/**
	 * Holds assets for the whole run. get checks it first, so a permanent asset hides a screen
	 * asset with the same path.
	 */
	private final AssetManager permanentManager = new AssetManager();
	private ScreenAsset activeAsset;
	private ScreenAsset backupAsset;
	/**
	 * True means activeAsset is the current set and false means backupAsset is. Only turnActive
	 * flips it, and init sets it back to true.
	 */
	private boolean isActive;
	private TextureParameter textureParameter;
	private BitmapFontParameter fontParameter;
	/**
	 * Makes loadPermanentRes queue at most once.
	 */
	private boolean isLoadPerm;

	private final static JAsset INSTANCE = new JAsset();

	private JAsset() {
		permanentManager.setLoader(SkeletonData.class, new SkeletonDataLoader(permanentManager.getFileHandleResolver()));
	}

	public static JAsset getInstance() {
		return INSTANCE;
	}

	/**
	 * The screen sets and load parameters are null until this runs. A second call replaces both
	 * sets without disposing the old ones.
	 */
	public void init() {
		textureParameter = new TextureParameter();
		fontParameter = new BitmapFontParameter();
		activeAsset = new ScreenAsset();
		backupAsset = new ScreenAsset();
		isActive = true;
	}

	public void disposeAll() {
		activeAsset.disposeAll();
		backupAsset.disposeAll();
		permanentManager.dispose();
	}

	/**
	 * After a flip, loadRes, updateRes, proc, get and the dispose methods all work on the other
	 * set, and clearTmpRes targets the set that was current before.
	 */
	public void turnActive() {
		isActive = !isActive;
	}

	/**
	 * Disposes only the maps of the set that is not current. For example, with isActive false,
	 * activeAsset is the previous set and gets cleared. That set's manager is emptied later by
	 * loadRes.
	 */
	public void clearTmpRes() {
		if (isActive)
			backupAsset.disposeMapRes();
		else
			activeAsset.disposeMapRes();
	}

	/**
	 * Unloads everything from the manager that is not current, then lets loadOpt queue onto the
	 * current one. Queuing loads nothing yet; updateRes must be polled until it returns true.
	 */
	public void loadRes(LoadOpt loadOpt) {
		AssetManager m;
		if (isActive) {
			backupAsset.manager.clear();
			m = activeAsset.manager;
		} else {
			activeAsset.manager.clear();
			m = backupAsset.manager;
		}
		loadOpt.load(m, textureParameter, fontParameter);
	}

	/**
	 * Only the first call takes effect. Later calls are ignored even if they pass a different
	 * loadOpt.
	 */
	public void loadPermanentRes(LoadOpt loadOpt) {
		if (!isLoadPerm) {
			isLoadPerm = true;
			loadOpt.load(permanentManager, textureParameter, fontParameter);
		}
	}

	/**
	 * Each call advances the current manager's queue by one step and returns true once the queue
	 * is empty.
	 */
	public boolean updateRes() {
		return isActive ? activeAsset.manager.update() : backupAsset.manager.update();
	}

	/**
	 * Loading progress of the current manager, from 0 to 1.
	 */
	public float proc() {
		return isActive ? activeAsset.manager.getProgress() : backupAsset.manager.getProgress();
	}

	public float proc_perm() {
		return permanentManager.getProgress();
	}

	public boolean updatePermRes() {
		return permanentManager.update();
	}

	/**
	 * Checks the permanent manager, then the current manager, then the current set's maps,
	 * building and caching the asset on a miss. Only Texture, BitmapFont, TextureAtlas and
	 * SkeletonData have this fallback; any other type returns null unless a manager has loaded it.
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(String filePath, Class<T> classType) {
		T result = null;
		AssetManager as;
		if (isActive)
			as = activeAsset.manager;
		else
			as = backupAsset.manager;

		if (permanentManager.isLoaded(filePath, classType)) {
			result = permanentManager.get(filePath, classType);
		} else if (as.isLoaded(filePath, classType)) {
			result = as.get(filePath, classType);
		} else if (classType == Texture.class) {
			ObjectMap<String, Texture> textureMap;
			if (isActive)
				textureMap = activeAsset.textureMap;
			else
				textureMap = backupAsset.textureMap;
			Texture texture = textureMap.get(filePath);
			if (texture == null) {
				// DecipherRes decides whether textures are read through it or straight from the
				// internal path.
				if (DecipherRes.getInstance().isDecipher()) {
					texture = DecipherRes.getInstance().getTexture(Gdx.files.internal(filePath));
				} else {
					texture = new Texture(filePath);
				}
				textureMap.put(filePath, texture);
			}
			result = (T)texture;
		} else if (classType == BitmapFont.class) {
			ObjectMap<String, BitmapFont> fontMap;
			if (isActive)
				fontMap = activeAsset.fontMap;
			else
				fontMap = backupAsset.fontMap;
			BitmapFont font = fontMap.get(filePath);
			if (font == null) {
				// The key "default" gives libGDX's built-in font instead of reading a file.
				if (filePath.equals("default")) {
					font = new BitmapFont();
					// Linear filtering smooths the glyph texture when text is scaled.
					font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
					fontMap.put(filePath, font);
				} else {
					font = new BitmapFont(Gdx.files.internal(filePath), false);
					font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
					fontMap.put(filePath, font);
				}
			}
			result = (T)font;
		} else if (classType == TextureAtlas.class) {
			ObjectMap<String, TextureAtlas> atlasMap;
			if (isActive)
				atlasMap = activeAsset.atlasMap;
			else
				atlasMap = backupAsset.atlasMap;
			TextureAtlas atlas = atlasMap.get(filePath);
			if (atlas == null) {
				FileHandle packFile = Gdx.files.internal(filePath);
				// Page image paths resolve against the pack file's folder; false means the images
				// are not flipped.
				TextureAtlasData atlasData = new TextureAtlasData(packFile, packFile.parent(), false);
				for (Page p : atlasData.getPages()) {
					if (DecipherRes.getInstance().isDecipher()) {
						// Backslashes in the page path become slashes before the internal lookup,
						// so "img\a.png" becomes "img/a.png".
						p.texture = DecipherRes.getInstance().getTexture(
								Gdx.files.internal(p.textureFile.path().replaceAll("\\\\", "/")));
					} else {
						p.texture = new Texture(Gdx.files.internal(p.textureFile.path().replaceAll("\\\\", "/")));
					}
				}
				atlas = new TextureAtlas(atlasData);
				atlasMap.put(filePath, atlas);
			}
			result = (T)atlas;
		} else if (classType == SkeletonData.class) {
			ObjectMap<String, SkeletonData> skeletonDataMap;
			ObjectMap<String, TextureAtlas> atlasMap;
			if (isActive) {
				skeletonDataMap = activeAsset.skeletonDataMap;
				atlasMap = activeAsset.atlasMap;
			} else {
				skeletonDataMap = backupAsset.skeletonDataMap;
				atlasMap = backupAsset.atlasMap;
			}
			SkeletonData skeletonData = skeletonDataMap.get(filePath);
			if (skeletonData == null) {
				FileHandle packFile = Gdx.files.internal(filePath);
				TextureAtlasData atlasData = new TextureAtlasData(packFile, packFile.parent(), false);
				for (Page p : atlasData.getPages()) {
					if (DecipherRes.getInstance().isDecipher()) {
						p.texture = DecipherRes.getInstance().getTexture(
								Gdx.files.internal(p.textureFile.path().replaceAll("\\\\", "/")));
					} else {
						p.texture = new Texture(Gdx.files.internal(p.textureFile.path().replaceAll("\\\\", "/")));
					}
				}
				TextureAtlas atlas = new TextureAtlas(atlasData);
				atlasMap.put(filePath, atlas);

				SkeletonJson json = new SkeletonJson(atlas);
				skeletonData = json.readSkeletonData(Gdx.files.internal(filePath.replace(".atlas", ".json")));
				skeletonDataMap.put(filePath, skeletonData);
			}
			result = (T)skeletonData;
		}
		return result;
	}

	/**
	 * Has no fallback branch in get, so it returns null unless a manager loaded the sound.
	 */
	public Sound getSound(String filePath) {
		return get(filePath, Sound.class);
	}

	public TiledMap getTiledMap(String filePath) {
		return get(filePath, TiledMap.class);
	}

	/**
	 * Caches regions under "file_name_index"; ("ui.atlas","btn",-1) gives the key
	 * "ui.atlas_btn_-1". The atlas comes through get, so it may be a permanent, manager-loaded or
	 * directly built atlas.
	 */
	public TextureRegion getTexture(String fileName, String name, int index) {
		ObjectMap<String, TextureRegion> regionMap;
		if (isActive)
			regionMap = activeAsset.regionMap;
		else
			regionMap = backupAsset.regionMap;
		TextureRegion region;
		String regionKey = JUtil.concat(fileName, "_", name, "_", index);
		if (regionMap.containsKey(regionKey)) {
			region = regionMap.get(regionKey);
		} else {
			TextureAtlas atlas = get(fileName, TextureAtlas.class);
			region = atlas.findRegion(name, index);
			regionMap.put(regionKey, region);
		}
		return region;
	}

	public TextureRegion getTexture(String fileName, String name) {
		return getTexture(fileName, name, -1);
	}

	/**
	 * Not cached: each call looks up every region with that name again.
	 */
	public TextureRegion[] getTextures(String fileName, String name) {
		TextureAtlas atlas = get(fileName, TextureAtlas.class);
		Array<AtlasRegion> regions = atlas.findRegions(name);
		return regions.toArray(AtlasRegion.class);
	}

	public Texture getTexture(int width, int height, float r, float g, float b, float a) {
		return getTexture(width, height, new Color(r, g, b, a));
	}

	/**
	 * Solid-colour textures are cached under "width_height_colourbits". RGBA4444 keeps four bits
	 * per channel. The pixmap is disposed once the texture has been created from it.
	 */
	public Texture getTexture(int width, int height, Color color) {
		ObjectMap<String, Texture> textureMap;
		if (isActive)
			textureMap = activeAsset.textureMap;
		else
			textureMap = backupAsset.textureMap;
		String key = JUtil.concat(width, "_", height, "_", color.toIntBits());
		Texture texture;
		if (textureMap.containsKey(key)) {
			texture = textureMap.get(key);
		} else {
			Pixmap px = new Pixmap(width, height, Pixmap.Format.RGBA4444);
			px.setColor(color);
			px.fill();
			texture = new Texture(px);
			textureMap.put(key, texture);
			px.dispose();
		}
		return texture;
	}

	public Texture getTexture(String filePath) {
		return get(filePath, Texture.class);
	}

	public BitmapFont getBitmapFont(String fontPath) {
		return get(fontPath, BitmapFont.class);
	}

	/**
	 * Puts a font created elsewhere into the current fontMap, so get returns it and disposeMapRes
	 * disposes it.
	 */
	public void manager(String key, BitmapFont font) {
		ObjectMap<String, BitmapFont> fontMap;
		if (isActive)
			fontMap = activeAsset.fontMap;
		else
			fontMap = backupAsset.fontMap;
		fontMap.put(key, font);
	}

	public SkeletonData getSkeletonData(String atlasPath) {
		return get(atlasPath, SkeletonData.class);
	}

	/**
	 * Keeps one pool per effect. A .plist effect with an image is keyed by effect and image, so
	 * the same effect with different images gets separate pools; the image texture comes through
	 * getTexture. Other effect files load as ParticleGdx with images from the effect's folder.
	 * Each call obtains a particle from the pool.
	 */
	public Particle getParticle(String effectFile, String imageFile) {
		ObjectMap<String, ParticlePool> particleMap;
		if (isActive)
			particleMap = activeAsset.particleMap;
		else
			particleMap = backupAsset.particleMap;
		Particle tempParticle;
		if (effectFile.endsWith(".plist")) {
			Texture texture = null;
			String key;
			if (imageFile != null && !imageFile.equals("")) {
				key = JUtil.concat(effectFile, "_", imageFile);
				texture = getTexture(imageFile);
			} else
				key = effectFile;
			ParticlePool tempPool = particleMap.get(key);
			if (tempPool == null) {
				ParticlePList tempEffect = new ParticlePList();
				tempEffect.load(effectFile, texture);
				tempPool = new ParticlePool(tempEffect);
				particleMap.put(key, tempPool);
			}
			tempParticle = tempPool.obtain();
		} else {
			String key = effectFile;
			ParticlePool tempPool = particleMap.get(key);
			if (tempPool == null) {
				ParticleGdx tempEffect = new ParticleGdx();
				FileHandle internal = Gdx.files.internal(effectFile);
				tempEffect.load(internal, internal.parent());
				tempPool = new ParticlePool(tempEffect);
				particleMap.put(key, tempPool);
			}
			tempParticle = tempPool.obtain();
		}
		return tempParticle;
	}

	/**
	 * Looks only in the current set: it unloads from the manager when the manager holds the path,
	 * otherwise it drops the path from both maps and disposes its atlas.
	 */
	public void disposeSkel(String path) {
		ScreenAsset as;
		if (isActive)
			as = activeAsset;
		else
			as = backupAsset;
		if (as.manager.isLoaded(path, SkeletonData.class)) {
			as.manager.unload(path);
		} else {
			as.atlasMap.remove(path).dispose();
			as.skeletonDataMap.remove(path);
		}
	}

	/**
	 * Looks only in the current set: it unloads from the manager when the manager holds the path,
	 * otherwise it removes and disposes the directly built texture.
	 */
	public void disposeTexture(String path) {
		ScreenAsset as;
		if (isActive)
			as = activeAsset;
		else
			as = backupAsset;
		if (as.manager.isLoaded(path, Texture.class)) {
			as.manager.unload(path);
		} else {
			as.textureMap.remove(path).dispose();
		}
	}
}
