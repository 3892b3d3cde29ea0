/*
 * Starts level 1 as a new player, taps into its tutorial and leaves it through pause and back. It
 * then starts level 2 from the map and checks that two clears each cost one step while the game
 * screen stays current.
 */
package com.galdalia.xxk.screen;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.phone.Device;
import com.galdalia.xxk.game.GamePlay;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.model.game.ui.GameBtn;
import com.galdalia.xxk.model.map.LevelButton;

/** A tutorial left unfinished (level 1, left by pause) does not stop level 2 from being played. */
@RunWith(RobolectricTestRunner.class)
public class LeftTeachTest {
	@Test
	public void levelTwoPlaysAfterLevelOneTutorialWasLeft() {
		Device phone = Device.start();
		GameScreen game = openLevelOne(phone);
		GamePlay.tap(phone, 3, 3);
		// The pause button is read from the first GameBtn's pauseBtn field, and the back button
		// from the top dialog's backButton field.
		phone.tap(MapSteps.<ScaleChangeBtn>field(Device.findAll(game.mainStage.getRoot(), GameBtn.class).get(0), "pauseBtn"));
		phone.tap(MapSteps.<ScaleChangeBtn>field(MapSteps.top(), "backButton"));
		game = startLevel(phone, phone.waitForScreen(MapScreen.class), 2);
		int steps = game.score_Step_Star.getStepNum();
		GridPoint2 group = Play.best(game, -7);
		Play.clear(phone, game, group);
		Play.clear(phone, game, Play.best(game, -7));
		assertSame(game, Device.currentScreen());
		assertEquals(steps - 2, game.score_Step_Star.getStepNum());
	}

	/** From the start screen, with the start tutorial done, into level 1 as a new player. */
	static GameScreen openLevelOne(Device phone) {
		// The map opens with isShowLogin false, currLevelId 2 and level_2 false committed first.
		return startLevel(phone, MapSteps.openMap(phone, "isShowLogin", SPValueType.BOOL, false, "currLevelId",
				SPValueType.INT_EN, 2, "level_2", SPValueType.BOOL, false), 1);
	}

	static GameScreen startLevel(Device phone, MapScreen map, int level) {
		// Every button whose first label reads the level number is tapped. If none matches, only
		// the start button below is tapped.
		for (LevelButton button : Device.findAll(map.mapScroll, LevelButton.class))
			if (Device.findAll(button, Label.class).get(0).getText().toString().equals("" + level))
				phone.tap(Device.findAll(button, ScaleChangeBtn.class).get(0));
		// The first ColorChangeBtn of the top dialog starts the level, and a further waitFor(1)
		// runs before the screen is returned.
		phone.tap(Device.findAll((Group) MapSteps.top(), ColorChangeBtn.class).get(0));
		GameScreen game = phone.waitForScreen(GameScreen.class);
		phone.waitFor(1);
		return game;
	}
}
