package com.galdalia.xxk.screen;

import java.util.List;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.galdalia.helper.SPUtil;
import com.galdalia.phone.Device;
import com.galdalia.xxk.game.GamePlay;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.model.map.LevelButton;

/** Steps the map tests share. */
class MapSteps {
	/**
	 * Waits for the start screen, marks the start tutorial done (as Teach commits it), saves the
	 * given key, type, value triples through the game's preferences and opens the map.
	 */
	static MapScreen openMap(Device phone, Object... saved) {
		StartScreen start = phone.waitForScreen(StartScreen.class);
		SPUtil.getInstance().commit("start", SPUtil.SPValueType.BOOL, false);
		for (int i = 0; i < saved.length; i += 3)
			SPUtil.getInstance().commit((String) saved[i], (SPUtil.SPValueType) saved[i + 1], saved[i + 2]);
		phone.tap(Device.findAll(start.mainStage.getRoot(), ScaleChangeBtn.class).get(0));
		return phone.waitForScreen(MapScreen.class);
	}

	/** The game's "data" preferences, to fill before the app starts. */
	static SharedPreferences.Editor saved() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
	}

	/** An INT_EN value in the form the game saves it. */
	static int encoded(int value) {
		return "RES_KEY_PLACEHOLDER".hashCode() ^ value;
	}

	/** A tap on a level's button. */
	static void tapLevel(Device phone, MapScreen map, int id) {
		LevelButton level = Device.findAll(map.mapScroll, LevelButton.class).get(id - 1);
		phone.tap(Device.findAll(level, ScaleChangeBtn.class).get(0));
	}

	/** The top dialog, or null. */
	static Actor top() {
		List<Actor> dialogs = Device.dialogs();
		return dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
	}

	/** The texts of the labels under a group. */
	static List<String> texts(Group group) {
		List<String> texts = new java.util.ArrayList<String>();
		for (Label label : Device.findAll(group, Label.class))
			texts.add(label.getText().toString());
		return texts;
	}

	/** The atlas regions' names shown by the images under a group. */
	static List<String> regions(Group group) {
		List<String> names = new java.util.ArrayList<String>();
		for (Image image : Device.findAll(group, Image.class))
			if (region(image) != null)
				names.add(region(image));
		return names;
	}

	/** The name of the atlas region an image shows, or null. */
	static String region(Image image) {
		if (image.getDrawable() instanceof TextureRegionDrawable
				&& ((TextureRegionDrawable) image.getDrawable()).getRegion() instanceof AtlasRegion)
			return ((AtlasRegion) ((TextureRegionDrawable) image.getDrawable()).getRegion()).name;
		return null;
	}

	/** A private field of a dialog (its close button, its tab). */
	static <T> T field(Object owner, String name) {
		return GamePlay.field(owner, owner.getClass(), name);
	}
}
