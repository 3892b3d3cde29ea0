/*
 * Builds a modal gift-pack purchase panel for one of four prop packs and settles the purchase when
 * one of its buttons is released. The constructor picks a pack by type and calls addGift with that
 * pack's artwork and display strings. It then adds the buy and exit buttons with this object as
 * their listener. touchUp compares the released actor with those two buttons, deducts the cost
 * from Data.coin, adds the props, persists both through SPUtil and closes the panel through
 * MyDialog. The shown counts and price are plain strings, so they are correct only while they
 * match the numbers hard-coded in touchUp.
 */
package com.galdalia.xxk.model.dialog.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.data.Data;
import com.galdalia.xxk.entry.GameMain;
import com.galdalia.xxk.extensions.img.NineImg;
import com.galdalia.xxk.model.dialog.GiftD;
import com.galdalia.xxk.screen.GameScreen;
import com.galdalia.xxk.utils.MyDialog;
import com.galdalia.xxk.utils.SoundUtil;
import com.galdalia.xxk.utils.debug.InfoToast;
import com.rmc.PayUtil;

public class GameGiftD
		extends
			Group
		implements
			Button.InputListenerEx {
	/**
	 * Taken from GameMain.screen() and cast at construction, so any other screen type throws
	 * ClassCastException. Only the add-step callbacks read it, to check the remaining step count.
	 */
	private GameScreen screen;// 引用

	public static final int lineGift = 0;// 单行
	public static final int bombGift = 1;// 九宫格
	public static final int sameColorGift = 2;// 同色
	public static final int addStepGift = 3;// 加步数

	/**
	 * Holds one of the four gift constants. Any other value builds no gift and no buttons, so both
	 * button fields stay null and touchUp matches nothing.
	 */
	private int type;
	private Button okButton;

	private Button exitButton;
	/**
	 * Colour of the two quantity labels. It is set before the switch because addGift reads it.
	 */
	private Color propNumColor;

	public GameGiftD(int type) {
		screen = (GameScreen) GameMain.screen();
		setSize(Gdx.worldWidth, Gdx.worldHeight);
		this.type = type;
		propNumColor = Color.valueOf("570b03");

		// All four branches build the same frame and buttons; only the addGift arguments differ.
		// Example for addStepGift: prop image 4 with "6", the second prop with "6" and price "98",
		// which match the +6 prop4, +6 stamina and 98 coin in touchUp.
		switch (type) {
			case lineGift : {
				NineImg bg = new NineImg(NineImg.DialogBg);
				addActor(bg);
				bg.setBounds(54, 326, 425, 365);
				NineImg bg_s = new NineImg(NineImg.DialogBg_S);
				addActor(bg_s);
				// The inner panel is inset inside the outer frame: left edge 87 against 54, bottom
				// 357 against 326.
				bg_s.setBounds(87, 357, 360, 310);
				// 礼包1
				addGift("gameRes/gifttxt4.png", "gameRes/gift1.png",
						"mapRes/propimage2.png", "mapRes/propimage5.png", "5",
						"3", "88");

				okButton = new ScaleChangeBtn(JAsset.getInstance().getTexture(
						"common/buttonBg0.png"), JAsset.getInstance()
						.getTexture("common/buyBtn.png"));
				// The buy button is handled by the first branch of touchUp.
				okButton.setPosition(133, 228);
				okButton.addListener(this);
				addActor(okButton);
				exitButton = new ScaleChangeBtn(JAsset.getInstance()
						.getTexture("common/exitbutton.png"));
				// Releasing this top-right button also buys a single prop when coin suffices (see
				// touchUp), not only closes the panel.
				exitButton.setPosition(429, 649);
				exitButton.addListener(this);
				addActor(exitButton);
				break;
			}
			case bombGift : {
				NineImg bg = new NineImg(NineImg.DialogBg);
				addActor(bg);
				bg.setBounds(54, 326, 425, 365);
				NineImg bg_s = new NineImg(NineImg.DialogBg_S);
				addActor(bg_s);
				bg_s.setBounds(87, 357, 360, 310);
				// 礼包2
				addGift("gameRes/gifttxt4.png", "gameRes/gift2.png",
						"mapRes/propimage1.png", "mapRes/propimage5.png", "5",
						"5", "68");
				okButton = new ScaleChangeBtn(JAsset.getInstance().getTexture(
						"common/buttonBg0.png"), JAsset.getInstance()
						.getTexture("common/buyBtn.png"));
				okButton.setPosition(133, 228);
				okButton.addListener(this);
				addActor(okButton);
				exitButton = new ScaleChangeBtn(JAsset.getInstance()
						.getTexture("common/exitbutton.png"));
				exitButton.setPosition(429, 649);
				exitButton.addListener(this);
				addActor(exitButton);
				break;
			}
			case sameColorGift : {
				NineImg bg = new NineImg(NineImg.DialogBg);
				addActor(bg);
				bg.setBounds(54, 326, 425, 365);
				NineImg bg_s = new NineImg(NineImg.DialogBg_S);
				addActor(bg_s);
				bg_s.setBounds(87, 357, 360, 310);
				// 礼包3
				addGift("gameRes/gifttxt4.png", "gameRes/gift3.png",
						"mapRes/propimage3.png", "mapRes/propimage5.png", "5",
						"5", "108");
				okButton = new ScaleChangeBtn(JAsset.getInstance().getTexture(
						"common/buttonBg0.png"), JAsset.getInstance()
						.getTexture("common/buyBtn.png"));
				okButton.setPosition(133, 228);
				okButton.addListener(this);
				addActor(okButton);
				exitButton = new ScaleChangeBtn(JAsset.getInstance()
						.getTexture("common/exitbutton.png"));
				exitButton.setPosition(429, 649);
				exitButton.addListener(this);
				addActor(exitButton);
				break;
			}
			case addStepGift : {
				NineImg bg = new NineImg(NineImg.DialogBg);
				addActor(bg);
				bg.setBounds(54, 326, 425, 365);
				NineImg bg_s = new NineImg(NineImg.DialogBg_S);
				addActor(bg_s);
				bg_s.setBounds(87, 357, 360, 310);
				// 礼包2
				addGift("gameRes/gifttxt4.png", "gameRes/gift2.png",
						"mapRes/propimage4.png", "mapRes/propimage5.png", "6",
						"6", "98");
				okButton = new ScaleChangeBtn(JAsset.getInstance().getTexture(
						"common/buttonBg0.png"), JAsset.getInstance()
						.getTexture("common/buyBtn.png"));
				okButton.setPosition(133, 228);
				okButton.addListener(this);
				addActor(okButton);
				exitButton = new ScaleChangeBtn(JAsset.getInstance()
						.getTexture("common/exitbutton.png"));
				exitButton.setPosition(429, 649);
				exitButton.addListener(this);
				addActor(exitButton);
				break;
			}
		}
	}

	/**
	 * Adds the pack window, the pulsing pack icon, two prop tiles with quantity labels and the
	 * price line. Actors are drawn in the order they are added, so branchImg is drawn over window
	 * and the icon and labels sit on top.
	 */
	private void addGift(String titlePath, String giftIconPath,
			String prop1Path, String prop2Path, String prop1Num,
			String prop2Num, String price) {
		Image window = new Image(JAsset.getInstance().getTexture("common/newerGiftWindow.png"));
		window.setPosition(83, 496);
		window.setSize(367, 174);
		addActor(window);

		Image branchImg = new Image(JAsset.getInstance().getTexture(
				"common/newerGiftBranch.png"));
		branchImg.setBounds(45, 487, 442, 205);
		addActor(branchImg);

		Image gift1 = new Image(JAsset.getInstance().getTexture(giftIconPath));
		gift1.setPosition(114, 523);
		gift1.setOrigin(gift1.getWidth() / 2, gift1.getHeight() / 2);
		// Pulses the icon forever: it snaps to 0.9 scale, grows to 1.1 over 0.5 s, then shrinks
		// back to 0.9 over 0.5 s. The centre origin set above keeps the pulse in place instead of
		// growing from the bottom-left corner.
		gift1.addAction(Actions.forever(Actions.sequence(
				Actions.scaleTo(0.9f, 0.9f), Actions.scaleTo(1.1f, 1.1f, 0.5f),
				Actions.scaleTo(0.9f, 0.9f, 0.5f))));
		addActor(gift1);

		// Children use offsets relative to showGroup, which is placed at (311, 224) below. For
		// example backImg's (-154, 142) lands at (157, 366) on the panel, and prop1's (-144, 173)
		// lands at (167, 397).
		Group showGroup = new Group();

		Image backImg = new Image(JAsset.getInstance().getTexture(
				"common/giftItemBg.png"));
		backImg.setBounds(-154, 142, 90, 105);
		showGroup.addActor(backImg);
		Image backImg2 = new Image(JAsset.getInstance().getTexture(
				"common/giftItemBg.png"));
		backImg2.setBounds(-23, 142, 90, 105);
		showGroup.addActor(backImg2);

		Image includeImg = new Image(JAsset.getInstance().getTexture(
				"common/includeImg.png"));
		includeImg.setPosition(-84, 245);
		showGroup.addActor(includeImg);

		Image prop1 = new Image(JAsset.getInstance()
				.get(prop1Path, Texture.class));
		prop1.setSize(70, 70);
		prop1.setPosition(-144, 173);
		showGroup.addActor(prop1);
		Image prop2 = new Image(JAsset.getInstance()
				.get(prop2Path, Texture.class));
		prop2.setSize(70, 50);
		prop2.setPosition(-13, 180);
		showGroup.addActor(prop2);

		Label num = new Label(prop1Num, new Label.LabelStyle(JAsset
				.getInstance().get("notEncrypt/font/info.fnt",
						BitmapFont.class), propNumColor));
		// The quantity sits 24 px right of and 36 px below prop1's corner, at (-120, 137) in the
		// group.
		num.setPosition(-144 + 24, 173 - 36);
		showGroup.addActor(num);

		Label num2 = new Label(prop2Num, new Label.LabelStyle(JAsset
				.getInstance().get("notEncrypt/font/info.fnt",
						BitmapFont.class), propNumColor));
		// Uses y 173 like prop1 rather than prop2's 180, so both counts line up on one baseline.
		num2.setPosition(-13 + 25, 173 - 36);
		showGroup.addActor(num2);

		showGroup.setPosition(311, 224);
		addActor(showGroup);

		// Fixed two-line caption left of the price; the diamond icon at (365, 555) follows the
		// price.
		Label info = new Label("购买\n仅需", new Label.LabelStyle(JAsset
				.getInstance().get("notEncrypt/font/map.fnt", BitmapFont.class),
				Color.WHITE));
		info.setFontScale(1.2f);
		info.setPosition(265, 555);
		addActor(info);

		Label info_price = new Label(price, new Label.LabelStyle(JAsset
				.getInstance().get("notEncrypt/font/map.fnt", BitmapFont.class),
				Color.WHITE));
		info_price.setFontScale(1.2f);
		// The price is centred on (341, 569) whatever its digit count.
		info_price
				.setPosition(341, 569, Align.center);
		addActor(info_price);

		Image zsImage = new Image(JAsset.getInstance().get("mapRes/zs.png",
				Texture.class));
		zsImage.setSize(30, 30);
		zsImage.setPosition(365, 555);
		addActor(zsImage);

	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		// Plays the click sound for a press on either button; the purchase itself happens on
		// release in touchUp.
		SoundUtil.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		// Pack purchase uses >=, so an exact balance succeeds and leaves 0. Coin is committed
		// before the prop count, and each uses its own SPUtil key.
		if (actor == okButton) {
			switch (type) {
				case lineGift : {
					// Example: with 100 coin, this pack leaves 12, adds 5 to prop2 and 3 stamina,
					// then closes the panel.
					if (Data.coin >= 88) {
						InfoToast.show("十字炸弹礼包购买成功");
						Data.coin -= 88;
						SPUtil.getInstance().commit("coin", Data.coin);
						Data.prop2 += 5;
						SPUtil.getInstance().commit("prop2", Data.prop2);
						StaminaUtil.getInst().addStamina(3);
						MyDialog.getInst().dismiss();
					} else {
						// On a shortfall this panel is not dismissed; a GiftD of PayType.gift is
						// shown through MyDialog instead.
						InfoToast.show("钻石不足,请补充钻石哟");
						MyDialog.getInst().show(
								new GiftD(PayUtil.PayType.gift));
					}
					break;
				}
				case bombGift : {
					if (Data.coin >= 68) {
						InfoToast.show("超级炸弹礼包购买成功");
						Data.coin -= 68;
						SPUtil.getInstance().commit("coin", Data.coin);
						Data.prop1 += 5;
						SPUtil.getInstance().commit("prop1", Data.prop1);
						StaminaUtil.getInst().addStamina(5);
						MyDialog.getInst().dismiss();
					} else {
						InfoToast.show("钻石不足,请补充钻石哟");
						MyDialog.getInst().show(
								new GiftD(PayUtil.PayType.gift));
					}
					break;
				}
				case sameColorGift : {
					if (Data.coin >= 108) {
						InfoToast.show("同色炸弹礼包购买成功");
						Data.coin -= 108;
						SPUtil.getInstance().commit("coin", Data.coin);
						Data.prop3 += 5;
						SPUtil.getInstance().commit("prop3", Data.prop3);
						StaminaUtil.getInst().addStamina(5);
						MyDialog.getInst().dismiss();
					} else {
						InfoToast.show("钻石不足,请补充钻石哟");
						MyDialog.getInst().show(
								new GiftD(PayUtil.PayType.gift));
					}
					break;
				}
				case addStepGift : {
					if (Data.coin >= 98) {
						InfoToast.show("五步药剂礼包购买成功");
						Data.coin -= 98;
						SPUtil.getInstance().commit("coin", Data.coin);
						Data.prop4 += 6;
						SPUtil.getInstance().commit("prop4", Data.prop4);
						StaminaUtil.getInst().addStamina(6);
						// Closes with a callback so the step check runs after the dismissal. If
						// the steps have reached 0, an AddStepD(0) opens next.
						MyDialog.getInst().dismiss(new NextOpt() {
							@Override
							public void nextDone() {
								if (screen.score_Step_Star.getStepNum() == 0) {
									MyDialog.getInst().show(new AddStepD(0));
								}
							}
						});
					} else {
						InfoToast.show("钻石不足,请补充钻石哟");
						MyDialog.getInst().show(
								new GiftD(PayUtil.PayType.gift));
					}
					break;
				}
			}
		} else if (actor == exitButton) {
			// Exit button: buys one prop of the pack's kind at a single price (16, 10, 18 or 12),
			// with no stamina, and closes the panel whether or not coin sufficed.
			switch (type) {
				case lineGift : {
					if (Data.coin >= 16) {
						InfoToast.show("成功购买到一个十字炸弹哟");
						Data.coin -= 16;
						SPUtil.getInstance().commit("coin", Data.coin);
						Data.prop2++;
						SPUtil.getInstance().commit("prop2", Data.prop2);
						MyDialog.getInst().dismiss();
					} else {
						InfoToast.show("钻石不足,请补充钻石哟");
						MyDialog.getInst().dismiss();
					}
					break;
				}
				case bombGift : {
					if (Data.coin >= 10) {
						InfoToast.show("成功购买到一个超级炸弹哟");
						Data.coin -= 10;
						SPUtil.getInstance().commit("coin", Data.coin);
						Data.prop1++;
						SPUtil.getInstance().commit("prop1", Data.prop1);
						MyDialog.getInst().dismiss();
					} else {
						InfoToast.show("钻石不足,请补充钻石哟");
						MyDialog.getInst().dismiss();
					}
					break;
				}
				case sameColorGift : {
					if (Data.coin >= 18) {
						InfoToast.show("成功购买到一个同色炸弹哟");
						Data.coin -= 18;
						SPUtil.getInstance().commit("coin", Data.coin);
						Data.prop3++;
						SPUtil.getInstance().commit("prop3", Data.prop3);
						MyDialog.getInst().dismiss();
					} else {
						InfoToast.show("钻石不足,请补充钻石哟");
						MyDialog.getInst().dismiss();
					}
					break;
				}
				case addStepGift : {
					if (Data.coin >= 12) {
						InfoToast.show("成功购买到一个五步药剂哟");
						Data.coin -= 12;
						SPUtil.getInstance().commit("coin", Data.coin);
						Data.prop4++;
						SPUtil.getInstance().commit("prop4", Data.prop4);
						MyDialog.getInst().dismiss(new NextOpt() {
							@Override
							public void nextDone() {
								if (screen.score_Step_Star.getStepNum() == 0) {
									MyDialog.getInst().show(new AddStepD(0));
								}
							}
						});
					} else {
						InfoToast.show("钻石不足,请补充钻石哟");
						// Leaving without buying when no steps remain ends the level: the target's
						// failure type is updated before FaildD is shown.
						MyDialog.getInst().dismiss(new NextOpt() {
							@Override
							public void nextDone() {
								if (screen.score_Step_Star.getStepNum() == 0) {
									screen.target.updateFailedType();
									MyDialog.getInst().show(new FaildD());
								}
							}
						});
					}
					break;
				}
			}
		}
	}
}
