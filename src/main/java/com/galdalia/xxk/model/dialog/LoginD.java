/*
 * Builds a seven-day login reward dialog as a scene2d Group. The constructor reads the day to
 * claim (`currDay`) and the unclaimed flag (`isShowLogin`) from SPUtil, then lays out seven
 * `LoginItem` cells in two rows along with a close button and a claim button. Cells for days
 * before `currDay` are built already grey. The first press of the claim button grants that day's
 * reward, greys its cell with an animated seal, saves the flag and the next day (day 7 wraps to
 * 1), and swaps the button text. Once the reward is claimed, the claim button only closes the
 * dialog through `MyDialog`.
 */
package com.galdalia.xxk.model.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.particle.cc_p.ParticlePList;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.data.Data;
import com.galdalia.xxk.extensions.img.NineImg;
import com.galdalia.xxk.model.map.TopW;
import com.galdalia.xxk.utils.GdxUtils;
import com.galdalia.xxk.utils.MyDialog;
import com.galdalia.xxk.utils.SoundUtil;

public class LoginD extends Group {

	/**
	 * Text image inside the claim button. It is kept as a field so `touchUp` can change its
	 * texture after claiming.
	 */
	private Image btnText;
	private LoginItem[] loginItems;
	/**
	 * One-based day whose reward is claimed next, stored under "currDay" with a default of 1. The
	 * `LoginItem` constructor compares its day against this value, so it must be set before the
	 * cells are built.
	 */
	private int currDay;
	/**
	 * True while the current day's reward is unclaimed. It picks the button text and decides
	 * whether a press grants the reward or dismisses the dialog.
	 */
	private boolean showLogin;
	public LoginD() {
		// 用来判断和点击弹窗的碰撞
		this.setSize(540, 512);
		currDay = (Integer) SPUtil.getInstance().getData("currDay", SPUtil.SPValueType.INT, 1);
		showLogin  = (boolean) SPUtil.getInstance().getData("isShowLogin", SPUtil.SPValueType.BOOL, true);
		// 图缘猫
		Image catHead = new Image(JAsset.getInstance().getTexture("common/cat_st.png"));
		Image catArm = new Image(JAsset.getInstance().getTexture("common/cat_sh.png"));
		catHead.setPosition(121, 486, Align.center);
		catArm.setPosition(131, 443, Align.center);
		catArm.setOrigin(Align.center);
		catArm.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.9f, 1.1f, 1f),Actions.scaleTo(1f, 1f, 1f))));
		catHead.toBack();
		// The cat head is added before the background so it draws behind it. The arm is added
		// after the background, so it draws over the frame.
		this.addActor(catHead);
		
		// 背景和外框
		Group bgImage = new Group();
		NineImg nineImg0 = new NineImg(NineImg.DialogBg);
		nineImg0.setBounds(0, 0, 490, 443);
		NineImg nineImg1 = new NineImg(NineImg.DialogBg_S);
		nineImg1.setBounds(20, 20, 450, 403);
		bgImage.addActor(nineImg0);
		bgImage.addActor(nineImg1);
		bgImage.setPosition(25, 0);
		this.addActor(bgImage);
		this.addActor(catArm);
		
		// 礼盒图案
		Image giftImg0 = new Image(JAsset.getInstance().getTexture("common/giftImg0.png"));
		Image giftImg1 = new Image(JAsset.getInstance().getTexture("common/giftImg1.png"));
		giftImg0.setPosition(125, 426, Align.center);
		giftImg1.setPosition(427, 429, Align.center);
		this.addActor(giftImg0);
		this.addActor(giftImg1);
	
		// 标题
		Image titleBg = new Image(JAsset.getInstance().getTexture("common/loginTitle.png"));
		titleBg.setPosition(270, 428 ,Align.center);
		this.addActor(titleBg);
		
		// X按钮
		Button Xbtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/exitbutton.png"));
		Xbtn.setPosition(501, 442, Align.center);
		// `touchDown` returns true so that `touchUp` is delivered to this listener, and `touchUp`
		// closes the dialog.
		Xbtn.addListener(new Button.InputListenerEx(){
			@Override
			public boolean touchDown(Actor actor, float x, float y, int pointer) {
				SoundUtil.playSound("click");
				return true;
			}

			@Override
			public void touchUp(Actor actor, float x, float y, int pointer) {
				MyDialog.getInst().dismiss();
			}
		});
		this.addActor(Xbtn);
		
		
		// Indices 0 to 6 hold days 1 to 7. The first row holds days 1 to 4, and the second row
		// holds days 5 to 7 with wider spacing and a larger left offset.
		loginItems = new LoginItem[7];
		HorizontalGroup itemsGroup = new HorizontalGroup();
		itemsGroup.space(5);
		for (int i = 0; i < 4; i++) {
			LoginItem loginItem = new LoginItem(i + 1);
			itemsGroup.addActor(loginItem);
			loginItems[i] = loginItem;
		}
		itemsGroup.setBounds(63, 254, 434, 128);
		this.addActor(itemsGroup);
		
		HorizontalGroup itemsGroup2 = new HorizontalGroup();
		itemsGroup2.space(18);
		for (int i = 4; i < 7; i++) {
			LoginItem loginItem = new LoginItem(i + 1);
			itemsGroup2.addActor(loginItem);
			loginItems[i] = loginItem;
		}
		itemsGroup2.setBounds(96, 113, 434, 128);
		this.addActor(itemsGroup2);
		
		// 领取按钮
		Image getBg = new Image(JAsset.getInstance().getTexture("mapRes/shopBtn0.png"));
		getBg.setSize(192, 82);
		ScaleChangeBtn getBtn = new ScaleChangeBtn(getBg);
		
		if (showLogin) {
			btnText = new Image(JAsset.getInstance().getTexture("common/getTxt.png"));
		}else {
			btnText = new Image(JAsset.getInstance().getTexture("common/getTxt1.png"));
		}
		// Centres the text 5 units above the button's centre.
		btnText.setPosition(getBtn.getWidth()/2, getBtn.getHeight()/2+5, Align.center);
		getBtn.addActor(btnText);
		InputListener touchListen = new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				SoundUtil.playSound("click");
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (showLogin) {
					showLogin = false;
					// Day 3 greys `loginItems[2]`. This requires `currDay` to be in the range 1 to
					// 7.
					loginItems[currDay-1].setGray(true);
					// Day 1 gives prop1, day 2 adds one stamina and refreshes the top bar, day 3
					// gives prop3, day 4 gives prop4, day 5 gives prop1, day 6 gives prop2 and
					// prop3, and day 7 gives prop4. Each counter is incremented in `Data` and then
					// committed.
					switch (currDay) {
					case 1:
						Data.prop1++;
						SPUtil.getInstance().commit("prop1", Data.prop1);
						break;
					case 2:
						//增加体力
						StaminaUtil.getInst().addStamina(1);
						GdxUtils.updateTopW(TopW.TL);
						break;
					case 3:
						Data.prop3++;
						SPUtil.getInstance().commit("prop3", Data.prop3);
						break;
					case 4:
						Data.prop4++;
						SPUtil.getInstance().commit("prop4", Data.prop4);
						break;
					case 5:
						Data.prop1++;
						SPUtil.getInstance().commit("prop1", Data.prop1);
						break;
					case 6:
						Data.prop2++;
						SPUtil.getInstance().commit("prop2", Data.prop2);
						Data.prop3++;
						SPUtil.getInstance().commit("prop3", Data.prop3);
						break;
					case 7:
						Data.prop4++;
						SPUtil.getInstance().commit("prop4", Data.prop4);
						break;
					}
					// Saving false means a reopened dialog shows the claimed text, and its button
					// dismisses instead of granting again.
					SPUtil.getInstance().commit("isShowLogin", false);
					// For example, claiming day 7 stores day 1 as the next day.
					currDay++;
					if (currDay > 7) {
						currDay = 1;
					}
					SPUtil.getInstance().commit("currDay", currDay);
					btnText.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("common/getTxt1.png"))));
					// The new texture may have a different size, so the size is reset to its
					// preferred size. The centre position is then applied again because
					// `Align.center` uses that size.
					btnText.setSize(btnText.getPrefWidth(), btnText.getPrefHeight());
					btnText.setPosition(getBtn.getWidth()/2, getBtn.getHeight()/2+5, Align.center);
				}else {
					MyDialog.getInst().dismiss();
				}
			}
		};
		getBtn.addListener(touchListen);
		getBtn.setPosition(270, 71, Align.center);
		this.addActor(getBtn);
		
	}
	
	/**
	 * One cell for one day. The constructor argument is the one-based day number, which selects
	 * the bright and grey prop textures and the day label image.
	 */
	private class LoginItem extends Group{
		private Image bg0;
		private Image propImg;
		String imgDayProp = null;
		String imgDayPropGray = null;
		Image dayImg;
		public LoginItem(int i){
			float w = 0,h = 0;
			this.setOrigin(Align.bottom);
			// The textures follow the reward switch, with day 2 showing propimage5 for its stamina
			// reward. A day outside 1 to 7 leaves both paths null, so no prop image is drawn.
			switch (i) {
			case 1:
				imgDayProp="mapRes/propimage1.png";
				imgDayPropGray = "mapRes/prop1Gray.png";
				break;
			case 2:
				imgDayProp="mapRes/propimage5.png";
				imgDayPropGray = "mapRes/prop5Gray.png";
				break;
			case 3:
				imgDayProp="mapRes/propimage3.png";
				imgDayPropGray = "mapRes/prop3Gray.png";
				break;
			case 4:
				imgDayProp="mapRes/propimage4.png";
				imgDayPropGray = "mapRes/prop4Gray.png";
				break;
			case 5:
				imgDayProp="mapRes/propimage1.png";
				imgDayPropGray = "mapRes/prop1Gray.png";
				break;
			case 6:
				imgDayProp="mapRes/propimage2.png";
				imgDayPropGray = "mapRes/prop2Gray.png";
				break;
			case 7:
				imgDayProp="mapRes/propimage4.png";
				imgDayPropGray = "mapRes/prop4Gray.png";
				break;
				
			}
			// 亮道具底
			bg0 = new Image(JAsset.getInstance().getTexture("common/loginItemBg0.png"));
			this.addActor(bg0);
			w = bg0.getWidth();
			h = bg0.getHeight();
			// The cell takes the size of the bright background texture, and `w`/`h` centre the
			// dark background and the shadow.
			this.setSize(w, h);
			
			// 暗道具底
			Image bg1 = new Image(JAsset.getInstance().getTexture("common/loginItemBg.png"));
			bg1.setPosition(w/2, h/2, Align.center);
			this.addActor(bg1);
			
			// 阴影
			Image shadow = new Image(JAsset.getInstance().getTexture("mapRes/shadow.png"));
			shadow.setPosition(w/2, 41, Align.center);
			this.addActor(shadow);
			
			if (imgDayProp != null) {
				// 亮道具
				propImg  = new Image(JAsset.getInstance().getTexture(imgDayProp));
				propImg.setPosition(50, 70, Align.center);
				this.addActor(propImg);
			}
			
			// 数字
			Label nums0 = new Label("x 1", new Label.LabelStyle(JAsset.getInstance().get("notEncrypt/font/map.fnt", BitmapFont.class), Color.valueOf("570b03")));
			nums0.setPosition(40, 18);
			nums0.setOrigin(Align.center);
			nums0.setFontScale(0.7f);
			this.addActor(nums0);
			
			// 第几天
			dayImg = new Image(JAsset.getInstance().getTexture("common/day" + i + ".png"));
			dayImg.setOrigin(Align.center);
			dayImg.setPosition(60, 111, Align.center);
			this.addActor(dayImg);
			
			// 已领取
			if (i < currDay) {
				setGray(false);
			}else if (i > currDay) {
			}else {
			}
				
		}
		
		/**
		 * 切换为已领取的灰色状态并加上已领取印记
		 * @param isAction 是否播放盖章动画
		 */
		public void setGray (boolean isAction) {
			// 禁用道具底
			if (bg0 != null) {
				bg0.remove();
			}
			// The grey background replaces the bright one and is sent to the back so every other
			// child draws over it.
			bg0 = new Image(JAsset.getInstance().getTexture("common/itemBgGray.png"));
			this.addActor(bg0);
			bg0.toBack();
			
			// 禁用道具
			if (propImg != null) {
				propImg.remove();
			}
			// Uses the grey prop path set in the constructor, which is non-null only for days 1 to
			// 7.
			propImg = new Image(JAsset.getInstance().getTexture(imgDayPropGray));
			propImg.setPosition(50, 70, Align.center);
			this.addActor(propImg);
			
			// Keeps the day label above the newly added prop image.
			dayImg.toFront();
			
			// 已领取印记
			final Image img = new Image(JAsset.getInstance().getTexture("mapRes/gotSeal.png"));
			img.setOrigin(Align.center);
			img.setPosition(33, 0);
			// When animated, the seal starts hidden, scales to 3 in 0.1s, appears, and shrinks to
			// 1 in 0.2s for a stamping effect around its centre origin. It then adds a particle
			// effect.
			if (isAction) {
				img.setVisible(false);
				img.addAction(Actions.sequence(Actions.scaleTo(3, 3, 0.1f),Actions.run(new Runnable() {
					@Override
					public void run() {
						img.setVisible(true);
					}
				}),Actions.scaleTo(1, 1, 0.2f),Actions.run(new Runnable() {
					@Override
					public void run() {
						ParticlePList particle = (ParticlePList)JAsset.getInstance().getParticle("notEncrypt/particle/tiehua.plist", null);
						// The seal's left edge is at x=33, so its centre is `33 + width/2`
						// horizontally and `height/2` vertically.
						particle.setPosition(33+img.getWidth()/2, img.getHeight()/2, Align.center);
						LoginItem.this.addActor(particle);
					}
				})));
			}
			// The seal is added last so it draws above the grey background, the prop and the day
			// label.
			this.addActor(img);
		}
		
		
	}
	
	

}
