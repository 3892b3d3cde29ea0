/*
 * Holds the in-game pause and help buttons and is the single listener for both. Every touch-down
 * plays a click sound. On touch-up the action is chosen by comparing the actor with each button:
 * pause sets the screen to the pause state and then opens the pause dialog, while help only opens
 * the help dialog and leaves the game state alone.
 */
package com.galdalia.xxk.model.game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.helper.JAsset;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.model.dialog.game.HelpD;
import com.galdalia.xxk.model.dialog.game.PauseD;
import com.galdalia.xxk.screen.GameScreen;
import com.galdalia.xxk.utils.MyDialog;
import com.galdalia.xxk.utils.SoundUtil;

public class GameBtn extends Group implements Button.InputListenerEx{
	private Button pauseBtn,helpBtn;
	private GameScreen screen;
	public GameBtn(final GameScreen screen) {
		setTransform(false);
		this.screen = screen;
		pauseBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("buttonBg.png"), JAsset.getInstance().getTexture("gameRes/gameIn.txt", "pause"));
		pauseBtn.setBounds(21,11, 53, 51);
		addActor(pauseBtn);
		pauseBtn.addListener(this);
		helpBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("buttonBg.png"), JAsset.getInstance().getTexture("gameRes/gameIn.txt", "wenhao"));
		helpBtn.setBounds(7,71, 40, 38);
		addActor(helpBtn);
		helpBtn.addListener(this);
	}
	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		SoundUtil.playSound("click");
		return true;
	}
	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if (actor == pauseBtn) {
			// Pause does nothing while the item control reports automatic step reduction or
			// automatic prop use, so neither the game state nor the dialog changes during those
			// phases.
			if (screen.itemControl.isAutoReduceStep()||screen.itemControl.isAutoUseProp()) return;
			screen.setGameState(GameScreen.State.pause);
			MyDialog.getInst().show(new PauseD());
		}else if (actor == helpBtn) {
			MyDialog.getInst().show(new HelpD());
		}
	}
}
