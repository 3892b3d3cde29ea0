package com.galdalia.xxk.game;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.audio.Music;
import com.galdalia.phone.Device;
import com.galdalia.spine.SpineSkel;
import com.galdalia.xxk.model.game.item.Item.ItemKind;
import com.galdalia.xxk.model.game.item.NormalItem;
import com.galdalia.xxk.screen.GameScreen;
import com.galdalia.xxk.utils.SoundUtil;

@RunWith(RobolectricTestRunner.class)
public class LevelOpensTest {
	private static Music music() {
		return GamePlay.field(null, SoundUtil.class, "music");
	}

	@Test
	public void levelOneOpensWithItsBoardAndWidgets() throws Exception {
		Device phone = Device.start();
		GameScreen game = GamePlay.open(phone, 1);

		// Level 1's fixed board: 64 bricks, its 2x2 group of the third colour in the middle.
		assertEquals(64, Device.findAll(game.itemControl, NormalItem.class).size());
		assertEquals(ItemKind.item2, GamePlay.kind(game, 0, 0));
		assertEquals(ItemKind.item1, GamePlay.kind(game, 7, 7));
		for (int[] c : new int[][] { { 3, 3 }, { 4, 3 }, { 3, 4 }, { 4, 4 } })
			assertEquals(ItemKind.item2, GamePlay.kind(game, c[0], c[1]));

		// Steps, the target (12 of the third colour), the score and three unlit stars.
		assertTrue(Device.texts().containsAll(java.util.Arrays.asList("8", "12", "0", "第1关")));
		assertEquals(12, GamePlay.target(game, 2));
		assertEquals(0, game.getStarNum());

		// The girl and the cat play their idle animations; the game's own music plays.
		java.util.List<SpineSkel> skels = Device.findAll(game.girlAnim, SpineSkel.class);
		assertEquals("yujin", skels.get(0).currName);
		assertEquals("daiji", skels.get(1).currName);
		assertTrue(music().isPlaying());
	}
}
