/*
 * Builds a popup that sells a gift pack for one of two pay types, x_sh_gift or gift, and handles
 * its buy and close buttons. The constructor picks the layout from the PayUtil.PayType and fills
 * it with animated images, particle bursts, labels and buttons; any other type leaves the group
 * empty and both buttons null. Both buttons report to this object: a press plays a click, and a
 * release either starts a payment through the current screen's setPay or closes the dialog through
 * MyDialog with the close callback. The payment result picks the success or failure callback,
 * which runs in place when isStay is set and is otherwise handed to MyDialog.dismiss.
 */
package com.galdalia.xxk.model.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.particle.cc_p.ParticlePList;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.entry.GameMain;
import com.galdalia.xxk.extensions.img.NineImg;
import com.galdalia.xxk.screen.FatherScreen;
import com.galdalia.xxk.screen.GameScreen;
import com.galdalia.xxk.screen.MapScreen;
import com.galdalia.xxk.utils.MyDialog;
import com.galdalia.xxk.utils.SoundUtil;
import com.galdalia.xxk.utils.debug.InfoToast;
import com.rmc.PayUtil;

public class GiftD extends Group implements Button.InputListenerEx {
	
	/**
	 * Created only by the two layout branches of the constructor, so they stay null for any other
	 * pay type; touchUp compares the released actor against them by reference.
	 */
	private Button buyBtn;
	private Button xBtn;
	/**
	 * Success and failure callbacks run after payment; either may be null, and the code checks for
	 * null before calling them directly.
	 */
	private NextOpt succOpt;
	private NextOpt faildOpt;
	private NextOpt xOpt;
	/**
	 * When true, a payment result runs its callback and leaves the dialog open; when false, the
	 * callback goes to MyDialog.dismiss instead.
	 */
	private boolean isStay;
	/**
	 * Taken once when the dialog is built, so later screen changes are not seen by touchUp or the
	 * default success callback.
	 */
	private FatherScreen screen = GameMain.screen();
	private PayUtil.PayType type;
	/**
	 * Read only while the gift layout is built, where it chooses the price text.
	 */
	private boolean isCT10;
	
	/**
	 * Changes only the stored flag; the price label has already been built from the flag's value
	 * at construction, so calling this afterwards does not change what is shown.
	 */
	public void setisCT10(boolean tag){
		this.isCT10=tag;
	}
	
	/**
	 * Builds the dialog with no failure or close callback and isStay false, then installs a
	 * default success callback for the two known pay types.
	 */
	public  GiftD(PayUtil.PayType type){	
		// The delegated constructor builds the whole layout first, and only after it returns does
		// succOpt replace the null passed in.
		this(type, null, null,null,false);
		//统一的购买成功操作
		succOpt = new NextOpt() {
			@Override
			public void nextDone() {
				// Runs the shared purchase handling for the type before any per-type screen
				// update.
				PayUtil.dataDeal(type);
				switch (type) {
				case x_sh_gift:
					//保存购买状态
					SPUtil.getInstance().commit("x_sh_gift_buy", true);
					// The screen was captured at construction, so the map button is only updated
					// when the dialog was opened over a MapScreen.
					if(screen instanceof MapScreen){
						MapScreen mapScreen=(MapScreen) screen;
						mapScreen.mapFrontBtn.x_sh_gift_remove();					
					}
					break;
				case gift:
					// Puts a GameScreen back into the running state after a successful gift
					// purchase; on any other screen nothing changes.
					if(screen instanceof GameScreen){
						GameScreen gameScreen = (GameScreen)screen;
						gameScreen.setGameState(GameScreen.State.running);
					}
					break;
				default:
					break;
				}						
			}
		};
	}

	/**
	 * Uses the caller's success and failure callbacks with no close callback, and the dialog
	 * always dismisses after a payment result because isStay is false.
	 */
	public GiftD(final PayUtil.PayType type,NextOpt succOpt,NextOpt faildOpt){
		this(type, succOpt, faildOpt,null,false);
	}
	
	/**
	 * All fields are stored before the layout is built, but touchUp is the only place they are
	 * read later, apart from isCT10.
	 */
	public GiftD(final PayUtil.PayType type,NextOpt succOpt,NextOpt faildOpt,NextOpt xOpt,boolean isStay) {
		this.succOpt=succOpt;
		this.faildOpt=faildOpt;
		this.xOpt=xOpt;
		this.isStay=isStay;
		this.type=type;
		Image ball_0;
		// Each branch sets this group's size, adds every actor in back-to-front draw order, and
		// wires both buttons to this listener.
		switch(type){
		case x_sh_gift:
			// Positions the dialog 153 units up from its parent's origin; every child below uses
			// coordinates local to this 540 by 654 box.
			setBounds(0, 153, 540, 654);
			ball_0 = new Image(JAsset.getInstance().getTexture("common/ball.png"));
			ball_0.setOrigin(Align.center);
			// Turns 5 degrees every 0.1 s, which is 50 degrees per second, without end.
			ball_0.addAction(Actions.forever(Actions.rotateBy(5, 0.1f)));
			ball_0.setPosition(270, 464, Align.center);
			addActor(ball_0);

			Group bgImage = new Group();
			
			NineImg nineImg0 = new NineImg(NineImg.DialogBg);
			nineImg0.setBounds(0, 0, 486, 424);
			NineImg nineImg1 = new NineImg(NineImg.DialogBg_S);
			nineImg1.setBounds(29, 30, 430, 349);
			bgImage.addActor(nineImg0);
			bgImage.addActor(nineImg1);
			// Both nine-patch layers move together as one group, so the inner panel keeps its
			// 29,30 offset inside the outer one.
			bgImage.setPosition(28, 104);
			addActor(bgImage);
			
			Image windowBg = new Image(JAsset.getInstance().getTexture("common/newerGiftWindow.png"));
			Image branchImg = new Image(JAsset.getInstance().getTexture("common/newerGiftBranch.png"));
			Image tipsImg = new Image(JAsset.getInstance().getTexture("common/newerGiftTips.png"));
			Image numImg = new Image(JAsset.getInstance().getTexture("common/Num1.png"));
			Image includeImg = new Image(JAsset.getInstance().getTexture("common/includeImg.png"));
			Image giftImg0 = new Image(JAsset.getInstance().getTexture("common/giftImg0.png"));
			Image giftImg1 = new Image(JAsset.getInstance().getTexture("common/giftImg1.png"));
			windowBg.setPosition(270, 384, Align.center);
			branchImg.setPosition(270, 409, Align.center);
			tipsImg.setPosition(339, 386, Align.center);
			numImg.setPosition(364, 360, Align.center);
			includeImg.setPosition(270, 278, Align.center);
			giftImg0.setPosition(131, 364, Align.center);
			giftImg1.setPosition(196, 387, Align.center);
			giftImg0.setOrigin(Align.center);
			giftImg1.setOrigin(Align.center);
			// Each pulse grows over 0.8 s and shrinks over 0.6 s, a 1.4 s cycle; giftImg1 pulses
			// larger, to 1.3, on the same timing.
			giftImg0.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2F, 1.2F, 0.8F), Actions.scaleTo(1.0F, 1.0F, 0.6F))));
			giftImg1.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.3F, 1.3F, 0.8F), Actions.scaleTo(1.0F, 1.0F, 0.6F))));
			addActor(windowBg);
			addActor(branchImg);
			addActor(tipsImg);
			addActor(numImg);
			addActor(includeImg);
			// giftImg1 is added before giftImg0, so giftImg0 draws on top where the two overlap.
			addActor(giftImg1);
			addActor(giftImg0);
			
			final Image starBg = new Image(JAsset.getInstance().getTexture("common/starbg.png"));
			starBg.setPosition(256, 601, Align.center);
			starBg.setSize(426, 167);
			// The image already has scale 1, so the scaleTo step acts as a 0.2 s delay before the
			// sound and particle burst.
			starBg.addAction(Actions.sequence(Actions.scaleTo(1, 1,0.2f),Actions.run(new Runnable(){

				@Override
				public void run() {
					SoundUtil.playSound("fillStar1");
					ParticlePList starBomb = (ParticlePList) JAsset.getInstance().getParticle("notEncrypt/particle/starBomb.plist", null);
					starBomb.setPosition(443, 570);
					starBomb.toBack();
					addActor(starBomb);
					// setZIndex clamps an index past the last child to the end, so with this many
					// children each call moves starBg back above the particle just added.
					starBg.setZIndex(555);
					        
					starBomb = (ParticlePList) JAsset.getInstance().getParticle("notEncrypt/particle/starBomb.plist", null);
					starBomb.setPosition(172, 598);
					starBomb.toBack();
					addActor(starBomb);
					starBg.setZIndex(200);
										
					starBomb = (ParticlePList) JAsset.getInstance().getParticle("notEncrypt/particle/starBomb.plist", null);
					starBomb.setPosition(309, 656);
					starBomb.toBack();
					addActor(starBomb);
					starBg.setZIndex(100);
					
				}
				
			})));
			addActor(starBg);
			
			Image hintBg0 = new Image(JAsset.getInstance().getTexture("common/hintBg0.png"));
			hintBg0.setPosition(21,431);
			Image hintBg1 = new Image(JAsset.getInstance().getTexture("common/hintBg0.png"));
			hintBg1.setOrigin(Align.center);
			hintBg1.setRotation(180);
			// Subtracting the width puts the mirrored image's right edge at x 509, facing hintBg0
			// at x 21.
			hintBg1.setPosition(509-hintBg1.getWidth(),431);
			Image hintBg = new Image(JAsset.getInstance().getTexture("common/hintBg1.png"));
			hintBg.setPosition(270,501,Align.center);
			Image hint1 = new Image(JAsset.getInstance().getTexture("common/newerGift.png"));
			hint1.setPosition(270,518,Align.center);
			addActor(hintBg0);
			addActor(hintBg1);
			addActor(hintBg);
			addActor(hint1);
			
			Table items = new Table();
			items.setBounds(55,150,430,113);
			String[] propImg;
			int[] propNums;
			
				propImg = new String[]{"mapRes/zs.png","mapRes/propimage5.png"};
				// Entries pair by index with propImg: 28 of the first prop and 3 of the second.
				propNums = new int[]{28,3};
			
			for(int i=0;i<propImg.length;i++){
				Group item = new Group();
				Image itemBg = new Image(JAsset.getInstance().getTexture("common/giftItemBg.png"));
				Image prop0 = new Image(JAsset.getInstance().getTexture(propImg[i]));
				// The cell takes the background's texture size, so every item has the same width
				// and the centered positions below use it.
				item.setSize(itemBg.getWidth(), itemBg.getHeight());
				Label nums0 = new Label("X"+propNums[i],new Label.LabelStyle(JAsset.getInstance().get("notEncrypt/font/info.fnt", BitmapFont.class),Color.valueOf("570b03")));
				item.addActor(itemBg);
				nums0.setPosition(prop0.getX()+prop0.getWidth(), 39);
				// Places the count label centered 19 units up and the prop image centered 69 units
				// up, both on the cell's center line.
				nums0.setPosition(item.getWidth()/2, 19,Align.center);
				prop0.setPosition(item.getWidth()/2, 69,Align.center);
				item.addActor(prop0);
				item.addActor(nums0);
				// Only the gap between cells gets 40 units of padding, so the last item has no
				// trailing space.
				if(i != propImg.length-1)items.add(item).padRight(40);
				else items.add(item);
			}
			addActor(items);
			Image disImg = new Image(JAsset.getInstance().getTexture("common/Discount20.png"));
			buyBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/buttonBg0.png"),JAsset.getInstance().getTexture("common/buyBtn.png"));
			// Centers the button on x 270, the middle of the 540-wide dialog.
			buyBtn.setPosition(270-buyBtn.getWidth()/2, 0);
			addActor(buyBtn);
			// One cycle waits 1.89 s, then squashes by 0.2,-0.1 and back over 0.4 s and by
			// 0.1,-0.05 and back over 0.2 s, a 2.49 s loop whose scale changes cancel out.
			buyBtn.addAction(Actions.forever(Actions.sequence(Actions.delay(1.89f),
					Actions.scaleBy(0.2f, -0.1f, 0.2f, Interpolation.sine),Actions.scaleBy(-0.2f, 0.1f, 0.2f, Interpolation.sine),
					Actions.scaleBy(0.1f, -0.05f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.1f, 0.05f, 0.1f, Interpolation.sine))));
			disImg.setPosition(223, 67,Align.center);
			// The discount badge is a child of the button, so it moves and scales with the squash
			// animation.
			buyBtn.addActor(disImg);
			// Both buttons share this object as listener, and touchUp tells them apart by
			// comparing the actor.
			buyBtn.addListener(this);
			
			xBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/exitbutton.png"));
			xBtn.setPosition(467, 481);
			addActor(xBtn);
			xBtn.addListener(this);
			break;
			
		case gift:
			// Covers the whole world area from the group's own origin, unlike the fixed box of the
			// other layout.
			setSize(Gdx.worldWidth, Gdx.worldHeight);
			//背景
			ball_0 = new Image(JAsset.getInstance().getTexture("common/ball.png"));
			ball_0.setOrigin(Align.center);
			ball_0.addAction(Actions.forever(Actions.rotateBy(5, 0.1f)));
			ball_0.setPosition(270,646,Align.center);
			addActor(ball_0);
			Image starBg_0 = new Image(JAsset.getInstance().getTexture("common/starbg.png"));
			starBg_0.setPosition(259,770,Align.center);
			// Tilts the star strip by one degree before the same 0.2 s delayed burst used in the
			// other layout.
			starBg_0.rotateBy(-1);
			starBg_0.setSize(426, 167);
			addActor(starBg_0);
			starBg_0.addAction(Actions.sequence(Actions.scaleTo(1, 1,0.2f),Actions.run(new Runnable(){

				@Override
				public void run() {
					SoundUtil.playSound("fillStar1");
					ParticlePList starBomb = (ParticlePList) JAsset.getInstance().getParticle("notEncrypt/particle/starBomb.plist", null);
					starBomb.setPosition(449, 731);
					starBomb.toBack();
					addActor(starBomb);
					starBg_0.setZIndex(555);
					        
					starBomb = (ParticlePList) JAsset.getInstance().getParticle("notEncrypt/particle/starBomb.plist", null);
					starBomb.setPosition(179, 768);
					starBomb.toBack();
					addActor(starBomb);
					starBg_0.setZIndex(200);
										
					starBomb = (ParticlePList) JAsset.getInstance().getParticle("notEncrypt/particle/starBomb.plist", null);
					starBomb.setPosition(316, 824);
					starBomb.toBack();
					addActor(starBomb);
					starBg_0.setZIndex(100);
					
					// This layout adds a fourth burst, and each setZIndex again leaves starBg_0
					// above the newest particle.
					starBomb = (ParticlePList) JAsset.getInstance().getParticle("notEncrypt/particle/starBomb.plist", null);
					starBomb.setPosition(76, 730);
					starBomb.toBack();
					addActor(starBomb);
					starBg_0.setZIndex(50);
					
				}
				
			})));
			NineImg dialogBg = new NineImg(NineImg.DialogBg);
			dialogBg.setBounds(14, 185, 512, 479);
			addActor(dialogBg);
			NineImg dialogBg_s = new NineImg(NineImg.DialogBg_S);
			dialogBg_s.setBounds(52, 224, 436, 406);
			addActor(dialogBg_s);
			Image gift_bk = new Image(JAsset.getInstance().getTexture("common/gift_bk.png"));
			gift_bk.setPosition(52,249);
			addActor(gift_bk);   //孔雀背景
			Image rankDespite = new Image(JAsset.getInstance().getTexture("mapRes/rankDespite.png"));
			rankDespite.setBounds(33, 217, 476, 91);
			addActor(rankDespite); //黄色背景
			Image gift_bg = new Image(JAsset.getInstance().getTexture("common/gift_bg.png"));
			gift_bg.setPosition(58,242);
			addActor(gift_bg);      //花背景
			Image[] gift_g = new Image[6];
			for (int i = 0; i < 6; i++) {
				gift_g[i] = new Image(JAsset.getInstance().getTexture("common/gift_pao.png"));
				// Loads propimage1 through propimage6 in turn, one per bubble.
				Image popIg = new Image(JAsset.getInstance().getTexture("mapRes/propimage"+(i+1)+".png"));   //弹出的东西
				addActor(popIg);
				addActor(gift_g[i]);
				
				// Adding popIg, the bubble and the count label to gp_pop moves them out of this
				// group, because a scene2d actor has only one parent, so each bubble bobs as one
				// unit.
				final Group gp_pop = new Group();
				gp_pop.addActor(popIg);
				gp_pop.addActor(gift_g[i]);
				addActor(gp_pop);
				switch (i) {
				case 0:
					Label l_num = new Label("x4", new Label.LabelStyle(JAsset.getInstance().getBitmapFont("notEncrypt/font/giftNum.fnt"), Color.YELLOW));
					popIg.setPosition(124, 483);
					gift_g[i].setPosition(111, 456);
					l_num.setPosition(170, 476);
					gp_pop.addActor(l_num);
					// Each bob moves 5 units and back over 1 s; cases 0 and 2 drift up-left, cases
					// 1 and 3 straight up, cases 4 and 5 up-right, and each returns to its start
					// every cycle.
					gp_pop.addAction(Actions.forever(Actions.sequence(Actions.moveBy(-5, 5, 0.5f),Actions.moveBy(5, -5, 0.5f))));
					break;
				case 1:
					l_num = new Label("x4", new Label.LabelStyle(JAsset.getInstance().getBitmapFont("notEncrypt/font/giftNum.fnt"), Color.YELLOW));
					addActor(l_num);
					popIg.setPosition(240, 485);
					gift_g[i].setPosition(226, 457);
					l_num.setPosition(286, 476);
					gp_pop.addActor(l_num);
					gp_pop.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 5, 0.5f),Actions.moveBy(0, -5, 0.5f))));
					break;
				case 2:
					l_num = new Label("x4", new Label.LabelStyle(JAsset.getInstance().getBitmapFont("notEncrypt/font/giftNum.fnt"), Color.YELLOW));
					addActor(l_num);
					popIg.setPosition(105, 379);
					gift_g[i].setPosition(86, 348);
					l_num.setPosition(139, 367);
					gp_pop.addActor(l_num);
					gp_pop.addAction(Actions.forever(Actions.sequence(Actions.moveBy(-5, 5, 0.5f),Actions.moveBy(5, -5, 0.5f))));
					break;
				case 3:
					l_num = new Label("x4", new Label.LabelStyle(JAsset.getInstance().getBitmapFont("notEncrypt/font/giftNum.fnt"), Color.YELLOW));
					addActor(l_num);
					popIg.setPosition(238, 380);
					gift_g[i].setPosition(225, 354);
					l_num.setPosition(279, 372);
					
					gp_pop.addActor(l_num);
					gp_pop.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 5, 0.5f),Actions.moveBy(0, -5, 0.5f))));
					break;
				case 4:
					popIg.setPosition(359, 368);
					gift_g[i].setPosition(354, 339);
					l_num = new Label("x6", new Label.LabelStyle(JAsset.getInstance().getBitmapFont("notEncrypt/font/giftNum.fnt"), Color.YELLOW));
					l_num.setPosition(410, 360);
					addActor(l_num);
					
	                gp_pop.addActor(l_num);
	                gp_pop.addAction(Actions.forever(Actions.sequence(Actions.moveBy(5, 5, 0.5f),Actions.moveBy(-5, -5, 0.5f))));
					break;
				case 5:
					popIg.setPosition(356, 474);
					gift_g[i].setPosition(345, 453);
					l_num = new Label("x200", new Label.LabelStyle(JAsset.getInstance().getBitmapFont("notEncrypt/font/giftNum.fnt"), Color.YELLOW));
					l_num.setPosition(397, 472);
					addActor(l_num);
					gp_pop.addActor(l_num);
					gp_pop.addAction(Actions.forever(Actions.sequence(Actions.moveBy(5, 5, 0.5f),Actions.moveBy(-5, -5, 0.5f))));
					break;
				}				
			}

			hintBg0 = new Image(JAsset.getInstance().getTexture("common/hintBg0.png"));
			hintBg0.setPosition(4, 598);
			hintBg0.setSize(80,89);
			addActor(hintBg0);
			hintBg1 = new Image(JAsset.getInstance().getTexture("common/hintBg0.png"));
			hintBg1.setOrigin(Align.center);
			// Rotates the copy of the side ornament about its center so it faces the left one at
			// 154 degrees rather than a full mirror.
			hintBg1.setRotation(154);
			hintBg1.setSize(80,87);
			hintBg1.setPosition(464, 610);
			addActor(hintBg1);
			 
			Image titleBg = new Image(JAsset.getInstance().getTexture("common/hintBg1.png"));
			titleBg.setBounds(45, 594, 441, 119);
			addActor(titleBg);
			 
			Image gift_title = new Image(JAsset.getInstance().getTexture("common/gift_title.png"));
			gift_title.setPosition(134, 641);
			addActor(gift_title);  // 标题
			String price = "20";
			// The price label is fixed here; a later setisCT10 call does not rebuild it.
			if(isCT10)price = "10";
			Label info0 = new Label(price, new Label.LabelStyle(JAsset.getInstance().get("notEncrypt/font/level.fnt", BitmapFont.class), null));
			// Shrinks the price to 70 percent so it fits before the text label placed at x 164.
			info0.setFontScale(0.7f);
			info0.setPosition(113, 212);
			addActor(info0);
			Label info1 = new Label("元超值礼包,心动不如行动!", new Label.LabelStyle(JAsset.getInstance().get("notEncrypt/font/bigGift.fnt", BitmapFont.class), null));
			info1.setPosition(164, 207);
			addActor(info1);
			
			buyBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/buttonBg0.png"),JAsset.getInstance().getTexture("common/buy_gift.png"));
			buyBtn.setPosition(143, 93);
			addActor(buyBtn);
			buyBtn.addAction(Actions.forever(Actions.sequence(Actions.delay(1.89f),
					Actions.scaleBy(0.2f, -0.1f, 0.2f, Interpolation.sine),Actions.scaleBy(-0.2f, 0.1f, 0.2f, Interpolation.sine),
					Actions.scaleBy(0.1f, -0.05f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.1f, 0.05f, 0.1f, Interpolation.sine))));
			// Uses the same squash loop as the other layout's buy button, with the button placed
			// at 143,93.
			buyBtn.addListener(this);
			
			xBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/exitbutton.png"));
			xBtn.setPosition(460, 641);
			addActor(xBtn);
			xBtn.addListener(this);
				
			break;
			
		// No actors or buttons are made here, so touchUp finds no match for any actor.
		default:
			break;
			
		}
	}
	
	
	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		SoundUtil.playSound("click");
		return true;
	}
	
	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if (actor ==buyBtn) {
			// Hands the pay type to the screen captured at construction; the callback below
			// receives whether payment succeeded.
			screen.setPay(type, new FatherScreen.IPayDeal() {						
						@Override
						public void payDeal(boolean isPayOk) {
							if (isPayOk) {
								// With isStay set, the dialog stays open and the callback runs at
								// once, skipped if null.
								if (isStay) {
									if (succOpt != null) {
										succOpt.nextDone();
									}
								} else {
									// Otherwise the dialog closes through MyDialog, which receives
									// the success callback even when it is null.
									MyDialog.getInst().dismiss(succOpt);
								}
							} else {
								// Shows a purchase failure toast before the failure callback is
								// run or handed to dismiss in the same way as on success.
								InfoToast.show("购买失败");
								if (isStay) {
									if (faildOpt != null) {
										faildOpt.nextDone();
									}
								} else {
									MyDialog.getInst().dismiss(faildOpt);
								}
							}
						}
			});		
		}else if(actor == xBtn)MyDialog.getInst().dismiss(xOpt);
		
	}

}
