/*
 * Builds the map screen from a scroll view, a front button layer and a top widget. When the
 * transition finishes it starts the lobby music and may open the login dialog.
 */
package com.galdalia.xxk.screen;

import static com.galdalia.helper.SPUtil.SPValueType.BOOL;

import com.galdalia.helper.SPUtil;
import com.galdalia.xxk.model.dialog.LoginD;
import com.galdalia.xxk.model.map.MapFrontBtn;
import com.galdalia.xxk.model.map.MapScroll;
import com.galdalia.xxk.model.map.TopW;
import com.galdalia.xxk.utils.MyDialog;
import com.galdalia.xxk.utils.SoundUtil;
import com.galdalia.xxk.utils.teach.Teach;
import com.galdalia.xxk.utils.teach.Teach.TeachKind;

public class MapScreen extends FatherScreen {
	
	private int levelId;
	private boolean isMovePlayer;
	
	public MapScroll mapScroll;
	public MapFrontBtn mapFrontBtn;
	public TopW topW;

	public MapScreen() {
		// A negative levelId marks a map opened without a level, which is how StartScreen opens
		// it; only then can the login dialog appear.
		this(-1, false);
	}
	
	public MapScreen(int levelId, boolean isMovePlayer) {
		this.levelId = levelId;
		this.isMovePlayer = isMovePlayer;
	}

	public void show() {
		super.show();
		mapScroll = new MapScroll(levelId, isMovePlayer);
		// Stage draws actors in the order they were added, so the buttons and top widget sit above
		// the scrolling map.
		mainStage.addActor(mapScroll);
		mapFrontBtn = new MapFrontBtn();
		mainStage.addActor(mapFrontBtn);
		topW = new TopW();
		mainStage.addActor(topW);

		SoundUtil.resumeMusic();
	};

	@Override
	public void afterTrans() {
		super.afterTrans();
		boolean registered = Teach.getInstance().register(TeachKind.start);
		// The dialog is tried only when the start tutorial did not register and no level was
		// given, so MapScreen(5, true) never shows it.
		if (!registered && levelId < 0) {
			boolean isShowLogin = (Boolean) SPUtil.getInstance().getData("isShowLogin", BOOL, true);
			if (isShowLogin) {
				MyDialog.getInst().show(new LoginD());
			}
		}
		SoundUtil.playMusic("lobbyBg");
	}
}
