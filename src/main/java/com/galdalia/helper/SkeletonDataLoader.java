package com.galdalia.helper;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * Loads SkeletonData into an AssetManager, keyed on the .atlas path; the skeleton is the .json
 * beside it. Atlas pages are read like JAsset.get does (through DecipherRes when it deciphers).
 * The atlas can't be a dependency (it would share the key), so the data owns it and the manager
 * disposes it on unload.
 */
public class SkeletonDataLoader extends AsynchronousAssetLoader<SkeletonData, AssetLoaderParameters<SkeletonData>> {

	/**
	 * Skeleton data that frees its atlas when disposed.
	 */
	static class AtlasSkeletonData extends SkeletonData implements Disposable {
		private final TextureAtlas atlas;

		AtlasSkeletonData(SkeletonData data, TextureAtlas atlas) {
			this.atlas = atlas;
			setName(data.getName());
			getBones().addAll(data.getBones());
			getSlots().addAll(data.getSlots());
			getSkins().addAll(data.getSkins());
			setDefaultSkin(data.getDefaultSkin());
			getEvents().addAll(data.getEvents());
			getAnimations().addAll(data.getAnimations());
			getIkConstraints().addAll(data.getIkConstraints());
			getTransformConstraints().addAll(data.getTransformConstraints());
			getPathConstraints().addAll(data.getPathConstraints());
			setWidth(data.getWidth());
			setHeight(data.getHeight());
			setVersion(data.getVersion());
			setHash(data.getHash());
			setFps(data.getFps());
			setImagesPath(data.getImagesPath());
		}

		@Override
		public void dispose() {
			atlas.dispose();
		}
	}

	private TextureAtlasData atlasData;
	// Page images decoded off the render thread, in page order.
	private Array<Pixmap> pixmaps;

	public SkeletonDataLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<SkeletonData> parameter) {
		return null;
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<SkeletonData> parameter) {
		atlasData = new TextureAtlasData(file, file.parent(), false);
		pixmaps = new Array<Pixmap>();
		for (TextureAtlasData.Page p : atlasData.getPages()) {
			// Backslashes in page paths become forward slashes, as in JAsset.
			FileHandle page = resolve(p.textureFile.path().replaceAll("\\\\", "/"));
			pixmaps.add(DecipherRes.getInstance().isDecipher() ? DecipherRes.getInstance().getPixmap(page) : new Pixmap(page));
		}
	}

	@Override
	public SkeletonData loadSync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<SkeletonData> parameter) {
		Array<TextureAtlasData.Page> pages = atlasData.getPages();
		for (int i = 0; i < pages.size; i++) {
			pages.get(i).texture = new Texture(pixmaps.get(i));
			pixmaps.get(i).dispose();
		}
		pixmaps = null;
		TextureAtlas atlas = new TextureAtlas(atlasData);
		atlasData = null;
		try {
			SkeletonData data = new SkeletonJson(atlas).readSkeletonData(resolve(fileName.replace(".atlas", ".json")));
			return new AtlasSkeletonData(data, atlas);
		} catch (RuntimeException e) {
			// The manager keeps nothing from a failed load, so the atlas goes here.
			atlas.dispose();
			throw e;
		}
	}

	@Override
	public void unloadAsync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<SkeletonData> parameter) {
		// Unloaded before loadSync: free the decoded pages.
		if (pixmaps != null) {
			for (Pixmap pixmap : pixmaps)
				pixmap.dispose();
			pixmaps = null;
		}
		atlasData = null;
	}
}
