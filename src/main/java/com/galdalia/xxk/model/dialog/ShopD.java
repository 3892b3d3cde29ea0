/*
 * Builds a modal shop panel with three tabs (items, stamina and diamonds) and handles purchases
 * from it. The constructor lays out fixed background images, the tab buttons, a vertically
 * scrolling list and a table, then calls clickTab with the requested tab. clickTab restyles the
 * tab buttons and showTabContent rebuilds the rows. Item and stamina rows spend diamonds held in
 * Data.coin, persist the new totals through SPUtil and refresh the top widget. Diamond rows
 * instead go through the screen's payment flow. The shop listens to its own tab and close buttons,
 * while each row's buy button has its own listener.
 */
package com.galdalia.xxk.model.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.ui.VerticalSlideG;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.NormalBtn;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.data.Data;
import com.galdalia.xxk.entry.GameMain;
import com.galdalia.xxk.extensions.img.NineImg;
import com.galdalia.xxk.model.map.TopW;
import com.galdalia.xxk.screen.FatherScreen;
import com.galdalia.xxk.utils.GdxUtils;
import com.galdalia.xxk.utils.MyDialog;
import com.galdalia.xxk.utils.SoundUtil;
import com.galdalia.xxk.utils.debug.InfoToast;
import com.galdalia.xxk.utils.debug.MyLog;
import com.rmc.PayUtil;

/**
 * A world-sized Group that is its own listener for the three tabs and the close button; touchUp
 * tells these apart by comparing the pressed actor by reference.
 */
public class ShopD extends Group implements Button.InputListenerEx {

	/**
	 * Tab identifiers stored in selected and switched on by disableTab, clickTab and
	 * showTabContent; any other value matches no case, so nothing is restyled and no rows are
	 * added.
	 */
	public static final int PROP_TAB = 0;
	public static final int LIFE_TAB = 1;
	public static final int DIAMOND_TAB = 2;// 钻石页卡

	/** 当前选中的页卡 */
	private int selected = -1;

	/**
	 * Screen captured once at construction; diamond rows call its setPay to start a payment.
	 */
	private FatherScreen screen;

	private Button diaTab;
	private Button propTab;
	private Button lifeTab;

	private VerticalSlideG itemG;
	private ScrollPane sp;
	private Button closeBtn;

	/**
	 * Grid used only by the stamina tab; the item and diamond tabs fill itemG inside the scroll
	 * pane instead, and both containers are cleared on every tab change.
	 */
	Table tb;

	/**
	 * selectCard picks the tab shown first. Because selected starts at -1, the first clickTab call
	 * always passes its change check, and disableTab(-1) matches no case, so nothing is reset
	 * before the first tab is raised.
	 */
	public ShopD(int selectCard) {
		screen = GameMain.screen();
		setSize(Gdx.worldWidth, Gdx.worldHeight);
		// 添加背景
		Image cat_wb = new Image(JAsset.getInstance().getTexture("common/cat_wb.png"));
		cat_wb.setPosition(274, 702);
		addActor(cat_wb);
		Image cat_st = new Image(JAsset.getInstance().getTexture("common/cat_st.png"));
		cat_st.setPosition(165, 707);
		addActor(cat_st);
		NineImg bg = new NineImg(NineImg.DialogBg);
		bg.setPosition(27, 64);
		bg.setSize(490, 700);
		addActor(bg);
		NineImg bg_s = new NineImg(NineImg.DialogBg_S);
		bg_s.setPosition(63, 100);
		bg_s.setSize(422, 575);
		addActor(bg_s);
		Image shopTop = new Image(JAsset.getInstance().getTexture("mapRes/shopTop.png"));
		shopTop.setPosition(16, 655);
		addActor(shopTop);
		Image shopTitle = new Image(JAsset.getInstance().getTexture("mapRes/shopTitle.png"));
		shopTitle.setPosition(216, 698);
		addActor(shopTitle);
		Image cat_sh = new Image(JAsset.getInstance().getTexture("common/cat_sh.png"));
		cat_sh.setPosition(200, 759);
		addActor(cat_sh);
		Image line = new Image(JAsset.getInstance().getTexture("common/lineImg.png"));
		line.setPosition(76, 587);
		addActor(line);
		line.setSize(402, 4);
		Image mao_zs = new Image(JAsset.getInstance().getTexture("mapRes/mao_zs.png"));
		mao_zs.setPosition(31, 728);
		addActor(mao_zs);

		// 创建页卡
		diaTab = new NormalBtn(JAsset.getInstance().getTexture("mapRes/shopBtn0.png"),
				JAsset.getInstance().getTexture("mapRes/zsFnt.png")); // 钻石
		diaTab.setPosition(72, 601);
		addActor(diaTab);
		diaTab.addListener(this);

		propTab = new NormalBtn(JAsset.getInstance().getTexture("mapRes/shopBtn0.png"),
				JAsset.getInstance().getTexture("mapRes/propFnt0.png"));
		propTab.setPosition(205, 598);
		addActor(propTab);
		propTab.addListener(this);

		lifeTab = new NormalBtn(JAsset.getInstance().getTexture("mapRes/shopBtn0.png"));
		lifeTab.setPosition(338, 598);
		addActor(lifeTab);
		lifeTab.addListener(this);
		Image lifeFnt = new Image(JAsset.getInstance().getTexture("mapRes/lifeFnt0.png"));
		// Added as a child of the tab button, so these coordinates are local to the button and the
		// text moves with it when clickTab shifts the tab.
		lifeFnt.setPosition(34, 13);
		lifeTab.addActor(lifeFnt);

		// 添加页面
		tb = new Table();
		// In libGDX the order is space(top, left, bottom, right): 10 above, 30 on each side and 50
		// below every cell, which spaces out the 2x2 stamina grid.
		tb.defaults().space(10, 30, 50, 30);

		itemG = new VerticalSlideG();
		itemG.space(10);
		sp = new ScrollPane(itemG);
		sp.setBounds(78, 126, 393, 460);
		// Horizontal scrolling is disabled and vertical left on, so the single-column list moves
		// only up and down within the 393x460 viewport.
		sp.setScrollingDisabled(true, false);
		addActor(sp);

		tb.setBounds(75, 114, 400, 423);
		addActor(tb);

		// Builds the first tab's content before the close button exists; clickTab never touches
		// closeBtn, and adding the button last draws it above the list and grid.
		clickTab(selectCard);
		closeBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/exitbutton.png"));
		closeBtn.setPosition(460, 738);
		addActor(closeBtn);
		closeBtn.addListener(this);
	}

	/**
	 * Returns the given tab to its idle look: lowered to y 598 with the plain background. It is
	 * called with the previous selection, including -1 on first use, which matches no case.
	 */
	private void disableTab(int lastSelected) {
		switch (lastSelected) {
		case PROP_TAB:
			propTab.setY(598);
			propTab.setBg(JAsset.getInstance().getTexture("mapRes/shopBtn0.png"));
			break;
		case LIFE_TAB:
			lifeTab.setY(598);
			lifeTab.setBg(JAsset.getInstance().getTexture("mapRes/shopBtn0.png"));
			break;
		case DIAMOND_TAB:
			diaTab.setY(598);
			diaTab.setBg(JAsset.getInstance().getTexture("mapRes/shopBtn0.png"));
			break;
		}
	}

	/**
	 * A click on the tab already shown is ignored, so its content is not rebuilt. Otherwise the
	 * old tab is reset before selected is overwritten, because disableTab needs the previous
	 * value. The new tab is then raised 3 pixels to y 601 with the active background and the
	 * content is rebuilt. Stamina and item rows also call this with DIAMOND_TAB when diamonds run
	 * short.
	 */
	private void clickTab(int selected) {
		if (this.selected != selected) {
			disableTab(this.selected);
			this.selected = selected;
			switch (selected) {
			case PROP_TAB:
				propTab.setY(601);
				propTab.setBg(JAsset.getInstance().getTexture("mapRes/shopBtn_a.png"));
				break;
			case LIFE_TAB:
				lifeTab.setY(601);
				lifeTab.setBg(JAsset.getInstance().getTexture("mapRes/shopBtn_a.png"));
				break;
			case DIAMOND_TAB:
				diaTab.setY(601);
				diaTab.setBg(JAsset.getInstance().getTexture("mapRes/shopBtn_a.png"));
				break;
			}
			showTabContent();
		}
	}

	/**
	 * Rebuilds the shown rows from scratch for the current selected value. Both containers are
	 * emptied every time so rows from the previous tab never remain. The item and diamond tabs
	 * fill itemG in one column, while the stamina tab fills tb two per row.
	 */
	private void showTabContent() {
		// Jumps back to the top; updateVisualScroll makes the displayed position match at once
		// instead of easing from wherever the previous tab was scrolled.
		sp.setScrollPercentY(0);
		sp.invalidate();
		sp.updateVisualScroll();

		itemG.clear();
		tb.clear();
		switch (selected) {
		case PROP_TAB:
			// Each row shows the owned count read from Data when the tab is built, e.g. Data.prop1
			// for the first item; the trailing no-argument row is the placeholder text at the end
			// of the list.
			itemG.addActor(new PropItem(1, 18, Data.prop1));
			itemG.addActor(new PropItem(2, 16, Data.prop2));
			itemG.addActor(new PropItem(3, 12, Data.prop3));
			itemG.addActor(new PropItem(4, 10, Data.prop4));
			itemG.addActor(new PropItem());
			// Sets itemG to its preferred size once all rows are added, so the scroll pane sees
			// the full list height.
			itemG.setSize(itemG.getPrefWidth(), itemG.getPrefHeight());
			break;
		case LIFE_TAB:
			// Arguments are index, diamond price and stamina gained; e.g. the first cell costs 88
			// diamonds for 16 stamina. The row() call after two cells starts the second line of
			// the 2x2 grid.
			tb.add(new LifeItem(1, 88, 16));
			tb.add(new LifeItem(2, 48, 8));
			tb.row();
			tb.add(new LifeItem(3, 28, 4));
			tb.add(new LifeItem(4, 8, 1));
			tb.setSize(tb.getPrefWidth(), tb.getPrefHeight());

			break;
		case DIAMOND_TAB:
			// Arguments are index, price and the diamond count shown. These prices are exactly the
			// values DiaItem's buy listener maps to a PayType.
			itemG.addActor(new DiaItem(1, 15, 288));
			itemG.addActor(new DiaItem(2, 10, 178));
			itemG.addActor(new DiaItem(3, 6, 98));
			itemG.addActor(new DiaItem(4, 4, 68));
			itemG.addActor(new DiaItem(5, 2, 28));
			itemG.setSize(itemG.getPrefWidth(), itemG.getPrefHeight());
			break;
		}
	}

	// ***********************************《钻石》Item构造器**************************************/
	private class DiaItem extends Group {

		/**
		 * One row of the diamond tab. diaIndex picks the title label and the icon; price is shown
		 * on the button and selects the payment type; getZsCount only feeds the text under the
		 * title.
		 */
		public DiaItem(int diaIndex, final int price, final int getZsCount) {
			Actor itemBg = new Image(JAsset.getInstance().getTexture("mapRes/shop_itemBg.png"));
			itemBg.setBounds(31, 0, 399, 106);
			this.addActor(itemBg);
			// Row width is the background's 399 plus 57, i.e. 456, and height 106; the separator
			// line at y -8 sits below the row's own bounds.
			this.setSize(itemBg.getWidth() + 57, itemBg.getHeight());

			// 分隔线
			Image I_line = new Image(JAsset.getInstance().getTexture("common/lineImg.png"));
			I_line.setPosition(29, -8);
			I_line.setSize(400, 4);
			this.addActor(I_line);

			// 钻石底板
			Actor iconBg = new Image(JAsset.getInstance().getTexture("mapRes/propitembg.png"));
			iconBg.setPosition(47, 33);
			iconBg.setSize(66, 67);
			this.addActor(iconBg);

			switch (diaIndex) {
			case 1:
				Label l_zsH = new Label("一袋钻石", new Label.LabelStyle(JAsset.getInstance().getBitmapFont("notEncrypt/font/shop_dia.fnt"),
						Color.BLACK));
				l_zsH.setFontScale(0.85f);
				l_zsH.setPosition(127, 66);
				this.addActor(l_zsH);
				break;
			case 2:
				l_zsH = new Label("一箱钻石", new Label.LabelStyle(JAsset.getInstance().getBitmapFont("notEncrypt/font/shop_dia.fnt"),
						Color.BLACK));
				l_zsH.setFontScale(0.85f);
				l_zsH.setPosition(127, 66);
				this.addActor(l_zsH);
				break;
			case 3:
				l_zsH = new Label("一堆钻石", new Label.LabelStyle(JAsset.getInstance().getBitmapFont("notEncrypt/font/shop_dia.fnt"),
						Color.BLACK));
				l_zsH.setFontScale(0.85f);
				l_zsH.setPosition(127, 66);
				this.addActor(l_zsH);
				break;
			case 4:
				l_zsH = new Label("少量钻石", new Label.LabelStyle(JAsset.getInstance().getBitmapFont("notEncrypt/font/shop_dia.fnt"),
						Color.BLACK));
				l_zsH.setFontScale(0.85f);
				l_zsH.setPosition(127, 66);
				this.addActor(l_zsH);
				break;
			case 5:
				l_zsH = new Label("零星钻石", new Label.LabelStyle(JAsset.getInstance().getBitmapFont("notEncrypt/font/shop_dia.fnt"),
						Color.BLACK));
				l_zsH.setFontScale(0.85f);
				l_zsH.setPosition(127, 66);
				this.addActor(l_zsH);
				break;
			}

			// 数量
			Label l_zs = new Label("购买后获得X" + getZsCount + "钻", new Label.LabelStyle(JAsset.getInstance().getBitmapFont("notEncrypt/font/shop_dia.fnt"), Color.valueOf("302f2f")));
			l_zs.setPosition(57, 7);
			l_zs.setFontScale(0.8f);
			this.addActor(l_zs);

			// The icon file name is built from diaIndex, so index 3 loads mapRes/zss3.png.
			Image propImage = new Image(JAsset.getInstance().getTexture("mapRes/zss" + diaIndex + ".png"));
			// 只有钻石包四不修改大小
			if (diaIndex == 4) {
				propImage.setPosition(47, 34);
			} else {
				propImage.setPosition(47, 34);
				propImage.setSize(66, 65);
			}
			this.addActor(propImage);

			// 按键图标
			Image buyBg = new Image(JAsset.getInstance().getTexture("mapRes/buybutton_BG.png"));
			buyBg.setSize(88, 70);
			// The button is built around the resized background. The price label, note image and
			// buy text are added as its children, so they scale along with it.
			Button buyImage = new ScaleChangeBtn(buyBg);

			// 价格
			Label.LabelStyle price_lb = new Label.LabelStyle(JAsset.getInstance().get("notEncrypt/font/shop_life.fnt", BitmapFont.class), Color.WHITE);
			Label lb = new Label(String.valueOf(price), price_lb);
			// Align.center places the label's center, not its corner, at (55, 53.5) in the
			// button's coordinates.
			lb.setPosition(55.0f, 53.5f, Align.center);
			// 钞票
			Image rmbImg = new Image(JAsset.getInstance().getTexture("mapRes/RMB.png"));
			rmbImg.setPosition(27f, 52f, Align.center);
			// 购买字样
			Image buyB = new Image(JAsset.getInstance().getTexture("mapRes/buybutton.png"));
			buyB.setBounds(24, 8, 41, 26);
			buyImage.addActor(lb);
			buyImage.addActor(rmbImg);
			buyImage.addActor(buyB);

			buyImage.addListener(new Button.InputListenerEx() {
				@Override
				public void touchUp(Actor actor, float x, float y, int pointer) {
					PayUtil.PayType payType = null;
					switch (price) {
					case 15: {
						payType = PayUtil.PayType.price15;
						break;
					}
					case 10: {
						payType = PayUtil.PayType.price10;
						break;
					}
					case 6: {
						payType = PayUtil.PayType.price6;
						break;
					}
					case 4: {
						payType = PayUtil.PayType.price4;
						break;
					}
					case 2: {
						payType = PayUtil.PayType.price2;
						break;
					}
					}
					final PayUtil.PayType resultType = payType;
					screen.setPay(resultType, new FatherScreen.IPayDeal() {
						@Override
						public void payDeal(boolean isPayOk) {
							if (isPayOk == true) {
								PayUtil.dataDeal(resultType);
							}
						}
					});

				}

				@Override
				public boolean touchDown(Actor actor, float x, float y, int pointer) {
					// Press only plays the click sound; the purchase itself waits for touchUp.
					SoundUtil.playSound("click");
					return true;
				}
			});

			buyImage.setPosition(316, 20);
			this.addActor(buyImage);

		}

	}

	// ***********************************《体力》Item构造器**************************************/
	private class LifeItem extends Group {

		/**
		 * One cell of the stamina grid. lifeIndex picks the mapRes/propimageId<index>.png picture,
		 * price is the diamond cost and getLifeCount the stamina added. getLifeCount also chooses
		 * the title: counts 1 and 4 share the same wording, and any other count gets no title.
		 */
		public LifeItem(int lifeIndex, final int price, final int getLifeCount) {
			Image lf = new Image(JAsset.getInstance().getTexture("mapRes/shop_life_bg.png"));
			lf.setPosition(23, 31);
			this.addActor(lf);
			// Size follows the background texture plus 12 in height; the table lays its cells out
			// from this size.
			this.setSize(lf.getWidth(), lf.getHeight() + 12);

			// 白板
			Image titleBg = new Image(JAsset.getInstance().getTexture("gameRes/ht.png"));
			titleBg.setBounds(21, 186, 170, 36);
			this.addActor(titleBg);

			// 内容
			switch (getLifeCount) {
			case 16:
				Label l_life = new Label(getLifeCount + "体力礼包", new Label.LabelStyle(JAsset.getInstance()
						.getBitmapFont("notEncrypt/font/shop_life.fnt"), Color.WHITE));
				l_life.setFontScale(0.75f);
				l_life.setPosition(126, 209, Align.center);
				this.addActor(l_life);
				break;
			case 8:
				l_life = new Label(getLifeCount + "体力套餐", new Label.LabelStyle(JAsset.getInstance()
						.getBitmapFont("notEncrypt/font/shop_life.fnt"), Color.WHITE));
				l_life.setFontScale(0.75f);
				l_life.setPosition(126, 209, Align.center);
				this.addActor(l_life);
				break;

			case 1:
			case 4:
				l_life = new Label(getLifeCount + "体力饼干", new Label.LabelStyle(JAsset.getInstance().getBitmapFont(
						"notEncrypt/font/shop_life.fnt"), Color.WHITE));
				l_life.setFontScale(0.75f);
				l_life.setPosition(126, 209, Align.center);
				this.addActor(l_life);
				break;

			}

			Image propImage = new Image(JAsset.getInstance().get("mapRes/propimageId" + lifeIndex + ".png", Texture.class));
			propImage.setPosition(65, 105);
			propImage.setSize(72, 58);
			// Scales around the default lower-left origin, so the 72x58 picture draws at about
			// 86x70 and grows up and to the right.
			propImage.setScale(1.2f);
			this.addActor(propImage);

			Button buyImage = new ScaleChangeBtn(JAsset.getInstance().getTexture("mapRes/shopBtn0.png"));

			Image zsImage = new Image(JAsset.getInstance().get("mapRes/zs.png", Texture.class));
			zsImage.setBounds(13, 21, 23, 23);
			Image zsImage2 = new Image(JAsset.getInstance().getTexture("mapRes/zsFnt.png"));
			zsImage2.setBounds(67, 20, 54, 26);

			Label.LabelStyle lss = new Label.LabelStyle(JAsset.getInstance().getBitmapFont("notEncrypt/font/shop_life.fnt"), null);
			Label lbs = new Label(String.valueOf(price), lss);
			lbs.setFontScale(0.9f);
			lbs.setPosition(53.0f, 37.0f, Align.center);

			buyImage.addActor(zsImage);
			buyImage.addActor(zsImage2);
			buyImage.addActor(lbs);

			buyImage.addListener(new Button.InputListenerEx() {
				@Override
				public void touchUp(Actor actor, float x, float y, int pointer) {
					// Checks the diamond balance before spending. With coin 50 and price 48, coin
					// becomes 2 and is saved under the key coin, 8 stamina is added, and both the
					// diamond and stamina counters in the top bar are refreshed. If coin is short,
					// a toast is shown and the shop switches to the diamond tab, which clears tb
					// and so removes this cell.
					if (Data.coin >= price) {
						InfoToast.show("购买体力成功");
						Data.coin = Data.coin - price;
						SPUtil.getInstance().commit("coin", Data.coin);
						StaminaUtil.getInst().addStamina(getLifeCount);
						GdxUtils.updateTopW(TopW.ZS, TopW.TL);
					} else {
						InfoToast.show("钻石不足,请补充钻石哟");
						clickTab(DIAMOND_TAB);
					}
				}

				@Override
				public boolean touchDown(Actor actor, float x, float y, int pointer) {
					SoundUtil.playSound("click");
					MyLog.e("---", "点击");
					return true;
				}
			});

			buyImage.setPosition(43, 46);
			buyImage.setSize(124, 52);
			this.addActor(buyImage);
		}
	}

	// ***********************************《道具》Item构造器**************************************/
	private class PropItem extends Group {
		/**
		 * Public so the buy listener can refresh the owned count on this row after a purchase.
		 */
		public Label countLabel;

		/**
		 * One row of the items tab. propIndex picks the icon, the name, the description and which
		 * Data counter a purchase raises. price is in diamonds. count1 is only the initial number
		 * shown in countLabel.
		 */
		public PropItem(final int propIndex, final int price, int count1) {
			Image itemBg = new Image(JAsset.getInstance().getTexture("mapRes/shop_itemBg.png"));
			itemBg.setBounds(31, 0, 399, 106);
			this.addActor(itemBg);
			this.setSize(itemBg.getWidth() + 57, itemBg.getHeight());

			// 分隔线
			Image I_line = new Image(JAsset.getInstance().getTexture("common/lineImg.png"));
			I_line.setPosition(29, -8);
			I_line.setSize(400, 4);
			this.addActor(I_line);

			Actor iconBg = new Image(JAsset.getInstance().getTexture("mapRes/propitembg.png"));
			iconBg.setPosition(47, 34);
			this.addActor(iconBg);

			// 组：[底图，钻石图，价格]
			Group group_price = new Group();

			Image img_price = new Image(JAsset.getInstance().getTexture("mapRes/item_zsBg.png"));
			Label.LabelStyle price_lb = new Label.LabelStyle(JAsset.getInstance().get("notEncrypt/font/map.fnt", BitmapFont.class), Color.WHITE);
			Label lb = new Label(String.valueOf(price), price_lb);
			lb.setPosition(37.0f, -2.0f);
			Image img_zs = new Image(JAsset.getInstance().getTexture("mapRes/zs.png"));
			img_zs.setPosition(-2f, -3f);
			img_zs.setSize(32, 26);

			group_price.addActor(img_price);
			group_price.addActor(img_zs);
			group_price.addActor(lb);

			group_price.setPosition(320, 15);
			this.addActor(group_price);

			Image propImage = new Image(JAsset.getInstance().get("mapRes/propimage" + propIndex + ".png", Texture.class));
			propImage.setSize(57, 57);
			propImage.setPosition(50, 36);
			this.addActor(propImage);
			Label.LabelStyle nameStyle = new Label.LabelStyle(JAsset.getInstance().get("notEncrypt/font/shop_pop.fnt", BitmapFont.class), Color.BLACK);
			Label.LabelStyle descStyle = new Label.LabelStyle(JAsset.getInstance().get("notEncrypt/font/shop_pop.fnt", BitmapFont.class), Color.valueOf("302f2f"));

			Label descLabel = null;
			switch (propIndex) {
			case 1:
				Label name_1 = new Label("超级炸弹", nameStyle);
				name_1.setFontScale(0.7f);
				name_1.setPosition(127, 66);
				this.addActor(name_1);

				descLabel = new Label("同时炸掉5*5范围内的方块", descStyle);
				descLabel.setPosition(57, 8);
				descLabel.setFontScale(0.6f);
				this.addActor(descLabel);
				break;
			case 2:
				Label name_2 = new Label("十字炸弹", nameStyle);
				name_2.setFontScale(0.7f);
				name_2.setPosition(127, 66);
				this.addActor(name_2);

				descLabel = new Label("同时炸掉3行3列的方块", descStyle);
				descLabel.setPosition(57, 8);
				descLabel.setFontScale(0.6f);
				this.addActor(descLabel);
				break;
			case 3:
				Label name_3 = new Label("同色炸弹", nameStyle);
				name_3.setFontScale(0.7f);
				name_3.setPosition(127, 66);
				this.addActor(name_3);

				descLabel = new Label("引爆指定相同颜色方块", descStyle);
				descLabel.setPosition(57, 8);
				descLabel.setFontScale(0.6f);
				this.addActor(descLabel);
				break;
			case 4:
				Label name_4 = new Label("五步药剂", nameStyle);
				name_4.setFontScale(0.7f);
				name_4.setPosition(127, 66);
				this.addActor(name_4);

				descLabel = new Label("增加5个剩余步数", descStyle);
				descLabel.setPosition(57, 8);
				descLabel.setFontScale(0.6f);
				this.addActor(descLabel);
				break;
			}

			Image num_bg = new Image(JAsset.getInstance().getTexture("gameRes/sdgg.png"));
			num_bg.setPosition(94, 80);
			num_bg.setSize(29, 26);
			this.addActor(num_bg);

			countLabel = new Label("" + count1, new Label.LabelStyle(JAsset.getInstance().get("notEncrypt/font/map.fnt", BitmapFont.class), Color.WHITE));
			countLabel.setPosition(110, 98, Align.center);
			countLabel.setFontScale(0.7f);
			this.addActor(countLabel);

			Button buyImage = new ScaleChangeBtn(JAsset.getInstance().getTexture("mapRes/buybutton_BG.png"), JAsset.getInstance().getTexture("mapRes/buybutton.png"));
			buyImage.addListener(new Button.InputListenerEx() {
				@Override
				public void touchUp(Actor actor, float x, float y, int pointer) {
					// A purchase raises the matching counter by one, saves it under prop1 to prop4
					// and shows the new value, then deducts price from Data.coin and saves that
					// too. E.g. with coin 20, buying the first item at 18 leaves coin 2, and prop1
					// goes from 3 to 4. Only the diamond counter of the top bar is refreshed. When
					// coin is below price nothing changes, and the shop switches to the diamond
					// tab, clearing this list.
					if (Data.coin >= price) {
						switch (propIndex) {
						case 1:
							InfoToast.show("超级炸弹购买成功");
							Data.prop1 += 1;
							SPUtil.getInstance().commit("prop1", Data.prop1);
							countLabel.setText("" + Data.prop1);
							break;
						case 2:
							InfoToast.show("十字炸弹购买成功");
							Data.prop2 += 1;
							SPUtil.getInstance().commit("prop2", Data.prop2);
							countLabel.setText("" + Data.prop2);
							break;
						case 3:
							InfoToast.show("同色炸弹购买成功");
							Data.prop3 += 1;
							SPUtil.getInstance().commit("prop3", Data.prop3);
							countLabel.setText("" + Data.prop3);
							break;
						case 4:
							InfoToast.show("五步药剂购买成功");
							Data.prop4 += 1;
							SPUtil.getInstance().commit("prop4", Data.prop4);
							countLabel.setText("" + Data.prop4);
							break;
						}
						// 同步修改钻石
						Data.coin = Data.coin - price;
						SPUtil.getInstance().commit("coin", Data.coin);
						GdxUtils.updateTopW(TopW.ZS);
					} else {
						InfoToast.show("钻石不足,请补充钻石哟");
						clickTab(DIAMOND_TAB);
					}
				}

				@Override
				public boolean touchDown(Actor actor, float x, float y, int pointer) {
					SoundUtil.playSound("click");
					return true;
				}
			});
			buyImage.setPosition(316, 44);
			buyImage.setSize(90, 51);
			this.addActor(buyImage);

		}

		/**
		 * Placeholder row with no buy button, added last to the items list; its fixed 400x100 size
		 * gives the label room in the column.
		 */
		public PropItem() {
			this.setSize(400, 100);
			Label.LabelStyle ls = new Label.LabelStyle(JAsset.getInstance().get("notEncrypt/font/map.fnt", BitmapFont.class), Color.PURPLE);
			Label label = new Label("更多道具敬请期待...", ls);
			label.setPosition(85, 50);
			this.addActor(label);
		}

	}

	// ***********************************事件监听器***************************************/
	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		// Shared by the three tabs and the close button. The click sound plays on press, and the
		// action waits for release.
		SoundUtil.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		// Tabs are matched by reference. Clicking the current tab again does nothing, because
		// clickTab ignores an unchanged selection. The close button dismisses through the shared
		// MyDialog instance rather than removing this group itself.
		if (actor == propTab) {
			clickTab(PROP_TAB);
		} else if (actor == diaTab) {
			clickTab(DIAMOND_TAB);
		} else if (actor == lifeTab) {
			clickTab(LIFE_TAB);
		} else if (actor == closeBtn) {
			MyDialog.getInst().dismiss();
		}
	}
}
