/*
 * Builds the in-game row of four prop buttons and tracks which prop the player has selected. Each
 * inner Btn shows its icon or a lock image depending on the stored current level. Every frame it
 * refreshes a count or price badge from Data. On touch it either uses an add-step prop at once,
 * toggles selection through setChoosenBtn, or opens a GameGiftD dialog when none are left.
 * setChoosenBtn stores the kind and calls setTouched, which either animates the chosen button
 * toward the centre with a BtnEffect glow and fades the rest, or restores every button when given
 * nullBtn.
 */
package com.galdalia.xxk.model.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.SPUtil;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.data.Data;
import com.galdalia.xxk.model.dialog.game.GameGiftD;
import com.galdalia.xxk.screen.GameScreen;
import com.galdalia.xxk.utils.MyDialog;
import com.galdalia.xxk.utils.SoundUtil;
import com.galdalia.xxk.utils.debug.MyLog;

public class PropButton extends Group 
{
	/**
	 * nullBtn means no prop is selected. The first four constants have ordinals 0 to 3, and
	 * showInfo uses the ordinal to index propInfos.
	 */
	public enum ButtonKind{bombBtn, lineBtn, sameColorBtn, addStepBtn, nullBtn};
	
	private ButtonKind choosenBtn;
	private GameScreen screen;
	private Btn[] propBtns;
	/**
	 * levelName holds the level being played. currLevelId is the stored progress level that
	 * decides which props are unlocked.
	 */
	private int levelName;
	private int currLevelId;

	public PropButton(GameScreen screen)
	{
		this.screen = screen;
		setTransform(false);
		levelName = screen.getLevelId();
		currLevelId = (Integer) SPUtil.getInstance().getData("currLevelId");
		
		// An empty Image spanning the button row, added before the buttons so it sits beneath
		// them. A touch that misses every button lands here and clears the selection.
		Image touchCancel = new Image();
		touchCancel.setBounds(90, 0, 460, 100);
		addActor(touchCancel);
		touchCancel.addListener(new InputListener()
		{
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				setChoosenBtn(ButtonKind.nullBtn);
				return super.touchDown(event, x, y, pointer, button);
			}
			public void touchUp(InputEvent event, float x, float y, int pointer, int button){};
		});
		
		propBtns = new Btn[4];
		Btn item = new Btn(ButtonKind.bombBtn, 90, 15);
		propBtns[0] = item;
		addActor(item);
		
		item = new Btn(ButtonKind.lineBtn, 190, 15);
		propBtns[1] = item;
		addActor(item);
		
		item = new Btn(ButtonKind.sameColorBtn, 290, 15);
		propBtns[2] = item;
		addActor(item);
		
		item = new Btn(ButtonKind.addStepBtn, 390, 15);
		propBtns[3] = item;
		addActor(item);
	}
	
	/**
	 * With nullBtn every button runs cancelChoosen and goes back to its slot. Otherwise only a
	 * button that is both clicked and of the given kind gets the chosen effect; all others shrink,
	 * fade and stop taking touches until they are cancelled.
	 */
	public void setTouched(ButtonKind kind)
	{
		if (kind == ButtonKind.nullBtn)
		{
			for (int i = 0; i < propBtns.length; i++)
			{
				Btn item = propBtns[i];
				item.cancelChoosen();
			}
		}
		else
		{
			for (int i = 0; i < propBtns.length; i++)
			{
				Btn item = propBtns[i];
				if (item.isClicked && item.kind == kind)
				{
					item.setChoosenEffect();
				}
				else
				{
					item.setUnchoosenEffect();
				}
			}
		}
	}
	
	public void act(float delta)
	{
		super.act(delta);
	}
	
	public ButtonKind getChoosenBtn() 
	{
		return choosenBtn;
	}
	
	/**
	 * Every selection change goes through here, so the stored kind and the button visuals stay in
	 * step.
	 */
	public void setChoosenBtn(ButtonKind choosenBtn) 
	{
		this.choosenBtn = choosenBtn;
		MyLog.e("setChoosenBtn", ""+choosenBtn);
		setTouched(choosenBtn);
	}
	
	public void setTouchable(boolean flag)
	{
		choosenBtn = ButtonKind.nullBtn;
	}
	
	class Btn extends Group
	{
		private Image numBg;
		private Label numLabel;
		private Button btn = null;
		private boolean isClicked;
		private int num;
		private TTFLabel info;
		private BtnEffect effect;
		private float oldX;
		private float oldY;
		private boolean isLock;

		/**
		 * Indexed by kind.ordinal(), so it only covers the first three kinds; showInfo runs only
		 * from setChoosenEffect, which add-step never reaches.
		 */
		private String[] propInfos = {"消除5*5范围内的目标", "消除3行3列范围内的目标", "消除全部指定的同类目标"};
		private ButtonKind kind;
		public Btn(ButtonKind kind, float x, float y)
		{
			this.kind = kind;
			oldX = x;
			oldY = y;
			setPosition(x, y);
			setOrigin(Align.center);
			
			Image bg = new Image(JAsset.getInstance().getTexture("gameRes/gameIn.txt", "propBtnBg"));
			setSize(bg.getWidth(), bg.getHeight());
			setOrigin(Align.center);
			// openLevel is the lowest currLevelId at which this prop is usable. For example, with
			// currLevelId 7 the bomb (6) is open and the line prop (8) shows the lock.
			int openLevel = 0;
			String itemPath = null;
			switch (kind) {
			case bombBtn:
				itemPath = "mapRes/propimage1.png";
				openLevel = 6;
				break;
			case lineBtn:
				itemPath = "mapRes/propimage2.png";
				openLevel = 8;
				break;
			case sameColorBtn:
				itemPath = "mapRes/propimage3.png";
				openLevel = 11;
				break;
			case addStepBtn:
				itemPath = "mapRes/propimage4.png";
				openLevel = 3;
				break;
			}
			if(currLevelId >= openLevel){
				btn = new ScaleChangeBtn(bg, JAsset.getInstance().get(itemPath, Texture.class));
			}else{
				btn = new ScaleChangeBtn(bg, JAsset.getInstance().getTexture("gameRes/lock.png"));
				isLock =  true;
			}
			addActor(btn);
			btn.addListener(new Button.InputListenerEx() 
			{
				// touchUp handles the cases touchDown leaves out: a locked button shows the unlock
				// hint, and an empty non-add-step prop opens its gift dialog.
				public void touchUp(Actor actor, float x, float y, int pointer) 
				{
					switch (Btn.this.kind) {
					case bombBtn:
						if(isLock){
							propBtnHint("超级炸弹", "6关后开启");
						}else{
							if (num<=0) {
								MyDialog.getInst().show(new GameGiftD(1));
							}
						}
						break;
					case lineBtn:
						if (isLock) {
							propBtnHint("十字炸弹", "8关后开启");
						}else{
							if (num<=0) {
								MyDialog.getInst().show(new GameGiftD(0));
							}
						}
						break;
					case sameColorBtn:
						if (isLock){
							propBtnHint("同色炸弹", "11关后开启");
						}else{
							if (num<=0) {
								MyDialog.getInst().show(new GameGiftD(2));
							}
						}
						break;
					case addStepBtn:
						if (isLock) {
							propBtnHint("加5步", "3关后开启");
						}
						break;
					}
					
				}
				public boolean touchDown(Actor actor, float x, float y, int pointer) 
				{
					// Props are refused once the level target is complete or no steps remain.
					if (screen.target.isComplete()) {
						return false;
					}
					if(screen.score_Step_Star.getStepNum()<=0){
						return false;
					}
					if (num > 0 && !isLock) 
					{
						// A prop is used only when nothing is selected or this same kind is
						// selected, so a second prop cannot be picked while one is active.
						if (choosenBtn == ButtonKind.nullBtn || choosenBtn == kind)
						{
							SoundUtil.playSound("click");
							// Add-step is used immediately rather than selected: it decrements the
							// stored count, saves it, and adds five steps.
							if(kind == ButtonKind.addStepBtn){
								Data.prop4--;
								SPUtil.getInstance().commit("prop4", Integer.valueOf(Data.prop4));
								int stepNum = screen.score_Step_Star.getStepNum()+5;
								screen.score_Step_Star.setStepNum(stepNum);
							}else if (isClicked)
							{
								setChoosenBtn(ButtonKind.nullBtn);
							}
							else
							{
								isClicked = true;
								setChoosenBtn(kind);
								// Selecting a prop also clears any item selection held by the
								// screen's item control.
								screen.itemControl.clearAllChoosen();
							}
						}
					}
					else 
					{	
						// An empty add-step button opens its gift dialog here, because touchUp
						// does not do so for this kind.
						if(num <=0 && !isLock && kind==ButtonKind.addStepBtn){
							MyDialog.getInst().show(new GameGiftD(3));
						}
						SoundUtil.playSound("click");
					}
					return true;
				}
			});
		}

		protected void  propBtnHint(String name,String text) {
			// isClicked serves as a guard so only one hint bubble shows per button. It is reset
			// when the bubble is removed, after about 2.7 s (0.2 grow, 2 wait, 0.5 fade).
			if (!isClicked)
			{
				isClicked = true;
				final Group group = new Group();
				// The bubble is added to the outer group, so it is placed relative to this
				// button's position there, up and to the left.
				group.setBounds(getX()-90, getY() + 70, 150, 83);
				group.setOrigin(150, 20);
				group.setScale(0);
				Image bg = new Image(JAsset.getInstance().getTexture("gameRes/hintBg.png"));
				bg.setSize(150, 83);
				group.addActor(bg);
				Label nameLabel = new Label(name, new Label.LabelStyle(JAsset.getInstance().getBitmapFont("notEncrypt/font/PropBtnHint.fnt"), Color.WHITE));
				nameLabel.setFontScale(1.3f);
				nameLabel.setPosition(68-nameLabel.getPrefWidth()/2, 43);
				group.addActor(nameLabel);
				Label textLabel = new Label(text, new Label.LabelStyle(JAsset.getInstance().getBitmapFont("notEncrypt/font/PropBtnHint.fnt"), Color.YELLOW));
				textLabel.setPosition(68-textLabel.getPrefWidth()/2, 15);
				group.addActor(textLabel);
				group.addAction(Actions.sequence(Actions.scaleTo(1, 1,0.2f),Actions.delay(2),Actions.fadeOut(0.5f),Actions.run(new Runnable() {
					public void run() {
						group.remove();
						isClicked = false;
					}
				})));
				PropButton.this.addActor(group);
			}
		}

		/**
		 * Badges refresh every frame only for unlocked props, using each prop's stored count and
		 * its price.
		 */
		public void act(float delta)
		{
			super.act(delta);
			switch(kind)
			{
			case bombBtn:
				if (currLevelId>=6) {
					numControl(Data.prop1, 10);
				}
				break;
			case lineBtn:
				if (currLevelId>=8) {
					numControl(Data.prop2, 16);
				}
				break;
			case sameColorBtn:
				if (currLevelId>=11) {
					numControl(Data.prop3, 18);
				}
				break;
			case addStepBtn:
				if (currLevelId>=3) {
					numControl(Data.prop4, 12);
				}
				break;
			}
		}
		public boolean isLock() {
			return isLock;
		}
		
		/**
		 * num works as badge state: 0 before the first badge, a positive value for the count
		 * shown, and -1 when the price is shown. For example, counts 3 then 0 then 2 build a count
		 * badge (num=3), swap it for the price badge (num=-1), then swap back to a count badge
		 * (num=2).
		 */
		private void numControl(int propNum,int propPrice) {
			// While a count badge already shows, only the text is updated, and only when the count
			// changes.
			if (propNum > 0)
			{
				if (num <= 0) 
				{
					if (numBg != null) 
					{
						numBg.remove();
						numLabel.remove();
					}
					// Count badges are added to btn so they follow its scale changes. Price badges
					// are added to this group.
					numBg = new Image(JAsset.getInstance().getTexture("gameRes/gameIn.txt", "gamePropNumBg"));
					numBg.setPosition(getWidth() - numBg.getWidth(), 0);
					btn.addActor(numBg);
					numLabel = new Label(String.valueOf(propNum),new Label.LabelStyle(JAsset.getInstance().get("notEncrypt/font/gameScore.fnt", BitmapFont.class), null));
					numLabel.setFontScale(0.8f);
					numLabel.setPosition(getWidth()-numBg.getWidth()/2 , 18, Align.center);
					btn.addActor(numLabel);
					num = propNum;
				}
				else if(num != propNum)
				{
					numLabel.setText(String.valueOf(propNum));
					numLabel.setPosition(getWidth()-numBg.getWidth()/2 , 18, Align.center);
					num = propNum;
				}
			}
			else
			{
				// With num at -1 the price badge is already shown, so later frames skip rebuilding
				// it.
				if (num >= 0)
				{
					if (num > 0) 
					{
						numBg.remove();
						numLabel.remove();
					}
					// no props left: show the price instead of the count
					numBg = new Image(JAsset.getInstance().get("mapRes/zs.png",Texture.class));
					numBg.setBounds(26, -10 , 30, 30);
					addActor(numBg);
					numLabel = new Label(String.valueOf(propPrice),new Label.LabelStyle(JAsset.getInstance().get("notEncrypt/font/gameScore.fnt", BitmapFont.class), null));
					numLabel.setPosition(60, -5);
					addActor(numLabel);
					num = -1;
				}
			}
		}
		
		public void showInfo()
		{
			// Only one info label exists at a time. hideInfo clears it after its fade, which lets
			// it be created again.
			if (info == null) 
			{
				info = new TTFLabel(propInfos[kind.ordinal()], new TTFLabel.TTFLabelStyle(21, Color.WHITE, true));
				info.setPosition(226, 50, Align.center);
				info.addAction(Actions.fadeIn(0.4f));
				info.setTouchable(Touchable.disabled);
				PropButton.this.addActor(info);
			}
		}
		public void hideInfo()
		{
			if (info!=null)
			{
				info.addAction(Actions.sequence(Actions.fadeOut(0.2f),Actions.run(new Runnable() 
				{
					public void run() 
					{
						info.remove();
						info = null;
					}
				})));
			}
		}
		
		public void setChoosenEffect() 
		{
			// The effect and the move are created only once per selection. screen.addCover still
			// runs on every call.
			if (effect == null)
			{
				effect = new BtnEffect(getX(), kind);
				effect.setTouchable(Touchable.disabled);
				effect.toBack();
				showInfo();
				// The move time scales with the distance from centre. For example, the bomb at
				// x=90 takes 350/90*0.1 ≈ 0.39 s and add-step at x=390 takes about 0.09 s. The
				// pulse loops until cancelChoosen clears the actions.
				addAction(Actions.parallel(Actions.moveTo(350, getY(), 350/getX()*0.1f),Actions.forever(Actions.sequence(Actions.scaleTo(1.15f, 1.15f, 0.3f),Actions.scaleTo(1, 1, 0.4f)))));
			}
			screen.addCover();
		}
		public void setUnchoosenEffect() 
		{
			// Unchosen buttons stop taking touches until cancelChoosen turns them back on.
			btn.setTouchable(Touchable.disabled);
			isClicked = false;
			addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.1f),Actions.fadeOut(0.1f)));
			hideInfo();
		}
		public void cancelChoosen() 
		{
			// Clearing actions stops the endless pulse before the return move starts.
			clearActions();
			if (effect != null) 
			{
				// The effect's duration is worked out from the current x, the same way as the
				// forward move.
				effect.addAction(Actions.sequence(Actions.scaleTo(1, 1, 350/getX()*0.1f),Actions.removeActor()));
				effect = null;
				addAction(Actions.sequence(Actions.moveTo(oldX, oldY, 350/getX()*0.1f)));
				setScale(1);
			}
			else 
			{
				// A button that was only faded waits 0.2 s, then grows back to full size and fades
				// in.
				addAction(Actions.sequence(Actions.delay(0.2f),Actions.parallel(Actions.scaleTo(1, 1, 0.2f),Actions.fadeIn(0.2f))));
			}
			isClicked = false;
			btn.setTouchable(Touchable.enabled);
			hideInfo();
			screen.removeCover();
		}
		public Button getBtn() {
			return btn;
		}
		public void setBtn(Button btn) {
			this.btn = btn;
		}
	}
	
	
	class BtnEffect extends Group
	{
		private Image image = new Image(JAsset.getInstance().get("mapRes/item_zsBg.png",Texture.class));

		/**
		 * The glow is centred at (270, 57) in the outer group. It fades in and grows to 3.5x over
		 * the same time as the button's move, so both finish together.
		 */
		public BtnEffect(float x, ButtonKind kind)
		{
			image.setColor(Color.GRAY);
			setSize(image.getWidth(), image.getHeight());
			addActor(image);
			setPosition(270, 57, Align.center);
			setTouchable(Touchable.disabled);
			setOrigin(Align.center);
			addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(350/x*0.1f),Actions.scaleTo(3.5f, 3.5f, 350/x*0.1f))));
			PropButton.this.addActor(this);
		}
	}
}
