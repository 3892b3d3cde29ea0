package com.galdalia.xxk.game;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BiPredicate;

import android.media.SoundPool;
import android.util.SparseArray;

import org.robolectric.shadows.ShadowSoundPool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.phone.Device;
import com.galdalia.xxk.model.game.ItemControl;
import com.galdalia.xxk.model.game.item.BigJellyItem;
import com.galdalia.xxk.model.game.item.Item;
import com.galdalia.xxk.model.game.item.Item.ItemKind;
import com.galdalia.xxk.model.game.target.Target;
import com.galdalia.xxk.model.map.LevelButton;
import com.galdalia.xxk.screen.GameScreen;
import com.galdalia.xxk.screen.MapScreen;
import com.galdalia.xxk.screen.StartScreen;

/** Test support: opens a level as a player does (start, map, level button, start) and reads the board. */
public final class GamePlay {
	private static final Map<String, Integer> soundIds = new HashMap<String, Integer>();
	private static SoundPool pool;

	private GamePlay() {
	}

	/**
	 * From the start screen to the level's board, with the level open on the map (currLevelId) and
	 * its tutorial, the map's tutorial and the daily login marked done through the preferences.
	 */
	public static GameScreen open(Device phone, int level) {
		phone.waitForScreen(StartScreen.class);
		nameSounds();
		SPUtil sp = SPUtil.getInstance();
		sp.commit("start", SPValueType.BOOL, false);
		sp.commit("level_" + level, SPValueType.BOOL, false);
		sp.commit("isShowLogin", SPValueType.BOOL, false);
		sp.commit("currLevelId", SPValueType.INT_EN, level);
		seed(level);
		phone.tap(263, 388);
		MapScreen map = phone.waitForScreen(MapScreen.class);
		LevelButton button = null;
		for (LevelButton b : Device.findAll(map.mainStage.getRoot(), LevelButton.class))
			if (Device.findAll(b, Label.class).get(0).getText().toString().equals(String.valueOf(level)))
				button = b;
		// The map's own buttons may cover part of the level's button: the finger finds a free spot.
		float[] at = Device.bounds(button);
		for (int x = (int) (at[0] + at[2] / 2), y = (int) (at[1] + at[3] / 2); y > at[1]; x += 4, y -= 4) {
			if (isOn(map, x, y - 2, button) && isOn(map, x, y + 2, button)) {
				phone.tap(x, y);
				break;
			}
		}
		phone.tap(270, 238);
		GameScreen game = phone.waitForScreen(GameScreen.class);
		// The board fades in over a second before it takes taps.
		phone.waitFor(0.5f);
		return game;
	}

	/**
	 * The same random bricks on every run: the draws ItemControl makes itself come from a generator
	 * of their own, apart from the others (effects, the hint's wobble), whose number depends on
	 * how many frames pass.
	 */
	private static void seed(long seed) {
		Random board = new RandomXS128(seed), effects = new RandomXS128(seed);
		MathUtils.random = new Random() {
			private Random pick() {
				return StackWalker.getInstance().walk(frames -> frames.limit(4)
						.anyMatch(f -> f.getClassName().startsWith(ItemControl.class.getName()))) ? board : effects;
			}

			public int nextInt() {
				return pick().nextInt();
			}

			public int nextInt(int bound) {
				return pick().nextInt(bound);
			}

			public long nextLong() {
				return pick().nextLong();
			}

			public float nextFloat() {
				return pick().nextFloat();
			}

			public double nextDouble() {
				return pick().nextDouble();
			}

			public boolean nextBoolean() {
				return pick().nextBoolean();
			}
		};
	}

	private static boolean isOn(MapScreen map, float x, float y, LevelButton button) {
		Actor hit = map.mainStage.hit(x, y, true);
		return hit != null && hit.isDescendantOf(button);
	}

	/** A tap at the middle of a board cell (column, row; row 0 at the bottom). */
	public static void tap(Device phone, int col, int row) {
		phone.tap(32 + col * 60 + 29, 130 + row * 60 + 29);
	}

	/** Picks the group at a cell with one tap, clears it with a second, and waits until the board settles. */
	public static void move(Device phone, GameScreen game, int col, int row) {
		tap(phone, col, row);
		tap(phone, col, row);
		settle(phone, game);
	}

	/** Waits until no cell is empty and nothing moves. */
	public static void settle(Device phone, GameScreen game) {
		phone.waitUntil(() -> {
			for (Item[] column : board(game))
				for (Item item : column)
					if (item.isRemove() || item.isMove() || item.hasActions())
						return false;
			return true;
		}, 5);
		phone.waitFor(0.1f);
	}

	/**
	 * A brick whose group (a brick or jelly of its colour beside it, or a big jelly cell of its
	 * colour) touches a cell that passes the test; null if there is none.
	 */
	public static int[] brickBeside(GameScreen game, BiPredicate<Item, Item> touches) {
		Item[][] board = board(game);
		for (int c = 0; c < 8; c++)
			for (int r = 0; r < 8; r++) {
				int colour = board[c][r].getKind().ordinal();
				if (colour >= 6)
					continue;
				boolean group = false, touching = false;
				for (int[] d : new int[][] { { -1, 0 }, { 1, 0 }, { 0, -1 }, { 0, 1 } }) {
					if (c + d[0] < 0 || c + d[0] > 7 || r + d[1] < 0 || r + d[1] > 7)
						continue;
					Item next = board[c + d[0]][r + d[1]];
					int kind = next.getKind().ordinal();
					group |= kind < 12 && kind % 6 == colour || next instanceof BigJellyItem && kind - 20 == colour;
					touching |= touches.test(board[c][r], next);
				}
				if (group && touching)
					return new int[] { c, r };
			}
		return null;
	}

	/** The cells of the plain-colour group at a cell. */
	public static List<GridPoint2> group(GameScreen game, int col, int row) {
		List<GridPoint2> found = new ArrayList<GridPoint2>();
		ItemKind kind = kind(game, col, row);
		found.add(new GridPoint2(col, row));
		for (int i = 0; i < found.size(); i++)
			for (int[] d : new int[][] { { -1, 0 }, { 1, 0 }, { 0, -1 }, { 0, 1 } }) {
				GridPoint2 next = new GridPoint2(found.get(i).x + d[0], found.get(i).y + d[1]);
				if (next.x >= 0 && next.x < 8 && next.y >= 0 && next.y < 8 && !found.contains(next) && kind(game, next.x, next.y) == kind)
					found.add(next);
			}
		return found;
	}

	/** The largest plain-colour group on the board. */
	public static List<GridPoint2> biggest(GameScreen game) {
		List<GridPoint2> best = Collections.emptyList();
		for (int c = 0; c < 8; c++)
			for (int r = 0; r < 8; r++)
				if (kind(game, c, r).ordinal() < 6 && group(game, c, r).size() > best.size())
					best = group(game, c, r);
		return best;
	}

	/** The count a level's target shows (0 once done). */
	public static int target(GameScreen game, int kind) {
		Object single = ((SparseArray<?>) field(game.target, Target.class, "singleArray")).get(kind);
		return (Integer) field(single, single.getClass(), "num");
	}

	public static Item[][] board(GameScreen game) {
		return (Item[][]) field(game.itemControl, ItemControl.class, "itemArr");
	}

	public static ItemKind kind(GameScreen game, int col, int row) {
		return game.itemControl.getItemKind(col, row);
	}

	/**
	 * Robolectric's SoundPool gives every sound loaded from an asset the id 0: each loaded sound
	 * gets its own id, so that played() tells them apart.
	 */
	private static void nameSounds() {
		int id = 0;
		for (FileHandle file : Gdx.files.internal("sound").list()) {
			Sound sound = JAsset.getInstance().get(file.path(), Sound.class);
			if (sound == null)
				continue;
			setField(sound, "soundId", ++id);
			soundIds.put(file.nameWithoutExtension(), id);
			pool = (SoundPool) field(sound, sound.getClass(), "soundPool");
		}
	}

	/** True if the game played sound/NAME.mp3 since the last call for that name (or the level opened). */
	@SuppressWarnings("unchecked")
	public static boolean played(String name) {
		int id = soundIds.get(name);
		List<ShadowSoundPool.Playback> plays = (List<ShadowSoundPool.Playback>) field(shadowOf(pool), ShadowSoundPool.class, "playedSounds");
		return plays.removeIf(p -> p.soundId == id);
	}

	private static void setField(Object o, String name, int value) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.setInt(o, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A private field of an object (o null for a static one) declared by type. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, Class<?> type, String name) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
