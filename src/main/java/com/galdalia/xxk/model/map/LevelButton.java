/*
 * A map button for one level. It reads the saved star count for the level, picks a completed or
 * not-completed background by comparing id with currLevelId, and sets the tap behaviour. A tap on
 * an earlier or the current level opens the start dialog; a tap on a later level shows a toast.
 * Earned stars are laid out above the button by initStarProp.
 */
package com.galdalia.xxk.model.map;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.entry.GameMain;
import com.galdalia.xxk.model.dialog.StartD;
import com.galdalia.xxk.screen.MapScreen;
import com.galdalia.xxk.utils.MyDialog;
import com.galdalia.xxk.utils.SoundUtil;
import com.galdalia.xxk.utils.debug.InfoToast;
import com.galdalia.xxk.utils.teach.Teach;

/**地图关卡按钮
 */
public class LevelButton extends Group {

	public static final int AbleIn 		= 0;		//可进入
	public static final int PassFront 	= 2;		//前面有关卡未通过
	
	private Image[] starImgs;
	private int starNum;
	/**
	 * Left unchanged for every id above currLevelId, so those levels stay locked.
	 */
	private int state = PassFront;
	/**
	 * Cast when the button is built, so the current screen must be a MapScreen at that point, or
	 * the cast throws.
	 */
	private MapScreen screen = (MapScreen) GameMain.screen();
	
	public LevelButton(final int id,final int currLevelId) {
		setSize(88, 103);
		
		// The saved value comes from the key "level_starNum_<id>" and defaults to 0, which means
		// no stars are drawn.
		starNum = (Integer) SPUtil.getInstance().getData(JUtil.concat("level_starNum_", id),SPUtil.SPValueType.INT_EN,0);
		
		String btnBgPath = null;
		// Example with currLevelId 5: id 3 gets the completed background and is enterable, id 5
		// gets the not-completed background but is enterable, and id 7 is locked.
		if(id < currLevelId){
			state = AbleIn;
			btnBgPath = "completebutton";
			
		}else if(id >= currLevelId){
			if (id == currLevelId){
				state = AbleIn;
			}
			btnBgPath = "notbutton";
		}
		
		Button button = new ScaleChangeBtn(JAsset.getInstance().getTexture("mapRes/mapIn.txt", btnBgPath));
		button.setPosition(14, 1);
		addActor(button);
		
		Label levelNumL = new Label(String.valueOf(id), new LabelStyle(JAsset.getInstance().getBitmapFont("notEncrypt/font/levelBtnFnt.fnt"), null));
		levelNumL.setPosition(button.getWidth()/2, -10, Align.bottom);
		button.addActor(levelNumL);
		
		button.addListener(new Button.InputListenerEx() {
			@Override
			public boolean touchDown(Actor actor, float x, float y, int pointer) {
				// Taps are ignored while the map player is moving; the click sound plays only for
				// accepted touches.
				if(screen.mapScroll.player.isMove())
					return false;
				SoundUtil.playSound("click");
				return true;
			}
			@Override
			public void touchUp(Actor actor, float x, float y, int pointer) {
				switch (state) {
				case AbleIn:
					NextOpt opt = null;
					// During the start tutorial, a callback is passed so the tutorial's start step
					// shows after the dialog; otherwise opt stays null.
					if(Teach.getInstance().isGuide(Teach.TeachKind.start)){
						opt = new NextOpt() {
							
							@Override
							public void nextDone() {
								Teach.getInstance().show(Teach.TeachKind.start);
								
							}
						};
					}
					MyDialog.getInst().show(new StartD(id), opt);
					break;
				case PassFront:
					// The toast says earlier levels must be cleared first; the code then falls
					// through to default, which only breaks.
					InfoToast.show("需要先通关前面关卡");
				default:
					break;
				}
				
			}
		});
		
		// Only the first starNum slots are filled; a saved count above 3 would throw
		// ArrayIndexOutOfBoundsException here.
		starImgs = new Image[3];
		for (int i = 0; i < starNum; i++) {
			Image img = new Image(JAsset.getInstance().get("gameRes/light_star.png", Texture.class));
			
			addActor(img);
			starImgs[i] = img;
		}
		initStarProp(starNum);
		
	}
	
	/**画这关的星星*/
	private void initStarProp(int starNum){
		// One star is centred on top, two are tilted by ±20 degrees, and three are two tilted
		// stars plus a higher middle one. A count of 0 draws nothing.
		switch (starNum) {
		case 1:
			starImgs[0].setSize(31, 30);
			starImgs[0].setPosition(47, 77, Align.center);
			addActor(starImgs[0]);
			break;
		case 2:
			starImgs[0].setSize(31, 30);
			starImgs[0].setPosition(29, 72, Align.center);
			starImgs[0].setOrigin(Align.center);
			starImgs[0].setRotation(20);
			addActor(starImgs[0]);
			
			starImgs[1].setSize(31, 30);
			starImgs[1].setPosition(63, 72, Align.center);
			starImgs[1].setOrigin(Align.center);
			starImgs[1].setRotation(-20);
			addActor(starImgs[1]);
			break;
		case 3:
			starImgs[0].setSize(31, 30);
			starImgs[0].setPosition(16, 67, Align.center);
			starImgs[0].setOrigin(Align.center);
			starImgs[0].setRotation(20);
			addActor(starImgs[0]);
			starImgs[1].setSize(31, 30);
			starImgs[1].setPosition(72, 68, Align.center);
			starImgs[1].setOrigin(Align.center);
			starImgs[1].setRotation(-20);
			addActor(starImgs[1]);
			// The middle star keeps its texture's own size and is not rotated.
			starImgs[2].setPosition(44, 82, Align.center);
			addActor(starImgs[2]);
			break;
		}
		
	}
}
