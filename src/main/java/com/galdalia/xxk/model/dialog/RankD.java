/*
 * Builds a leaderboard dialog from a JSON array of ranked entries. The constructor draws fixed
 * background and podium images, then reads each entry's id: ids 1, 2 and 3 get name, level and
 * score labels placed directly on the gold, silver and copper podium, and any other id becomes a
 * rankItem row in a vertically scrolling list. After the list is filled, it reads the player's
 * stored order and picks a scroll position meant to bring that row into view. The close button is
 * wired to this dialog as its listener, and touchUp dismisses the dialog through MyDialog.
 */
package com.galdalia.xxk.model.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.SPUtil;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.VerticalSlideG;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.extensions.img.NineImg;
import com.galdalia.xxk.utils.MyDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜
 *
 */
public class RankD extends Group implements Button.InputListenerEx {

	protected Table table;
	protected ScrollPane pane;
	protected Label rankLabel;
	public boolean isCrazyGame;
	public boolean isSameName = false;
	VerticalSlideG tb;
	/**
	 * Kept as a field so touchUp can tell by identity whether the released actor is this button.
	 */
	Button closeBtn;
	/**
	 * Scroll pane for every entry whose id is not 1, 2 or 3; its height, 405, drives the scroll
	 * maths at the end of the constructor.
	 */
	ScrollPane sp;

	/**
	 * Each element of resultArray is expected to be a JSON object with keys id, name, ptype and
	 * score. A missing key throws JSONException, which is caught per entry and printed, so the
	 * loop goes on with the next entry. Labels added before the failing key stay on the dialog.
	 */
	public RankD(JSONArray resultArray) {
		// The group spans the whole world size, so every setPosition below is measured from the
		// screen's bottom-left corner.
		setSize(Gdx.worldWidth, Gdx.worldHeight);

		NineImg bg = new NineImg(NineImg.DialogBg);
		addActor(bg);
		bg.setPosition(28, 96);
		bg.setSize(498, 735);
		NineImg bg_s = new NineImg(NineImg.DialogBg_S);
		addActor(bg_s);
		bg_s.setPosition(67, 133);
		bg_s.setSize(422, 659);
		Image rankDespite = new Image(JAsset.getInstance().getTexture("mapRes/rankDespite.png"));
		rankDespite.setPosition(37, 550);
		addActor(rankDespite);
		Image rankGold = new Image(JAsset.getInstance().getTexture("mapRes/rankGold.png"));
		rankGold.setPosition(189, 589);
		addActor(rankGold);
		// Final so the switch below can scale it; the centre origin makes the 1.1 scale grow
		// evenly around the middle of the badge.
		final Image goldBg = new Image(JAsset.getInstance().getTexture("mapRes/rankGold_bg.png"));
		goldBg.setPosition(218, 612);
		goldBg.setOrigin(Align.center);
		addActor(goldBg);
		Image rankGoldB = new Image(JAsset.getInstance().getTexture("mapRes/rankGoldB.png"));
		rankGoldB.setPosition(241, 680);
		addActor(rankGoldB);
		Image rankSilver = new Image(JAsset.getInstance().getTexture("mapRes/rankSilver.png"));
		rankSilver.setPosition(53, 590);
		addActor(rankSilver);
		final Image silverBg = new Image(JAsset.getInstance().getTexture("mapRes/rankSilver_bg.png"));
		silverBg.setPosition(70, 613);
		silverBg.setOrigin(Align.center);
		addActor(silverBg);
		Image rankSilverB = new Image(JAsset.getInstance().getTexture("mapRes/rankSilverB.png"));
		rankSilverB.setPosition(84, 663);
		addActor(rankSilverB);
		Image rankCopper = new Image(JAsset.getInstance().getTexture("mapRes/rankCopper.png"));
		rankCopper.setPosition(371, 590);
		addActor(rankCopper);
		final Image copperBg = new Image(JAsset.getInstance().getTexture("mapRes/rankCopper_bg.png"));
		copperBg.setPosition(388, 612);
		copperBg.setOrigin(Align.center);
		addActor(copperBg);
		Image rankCopperB = new Image(JAsset.getInstance().getTexture("mapRes/rankCopperB.png"));
		rankCopperB.setPosition(405, 653);
		addActor(rankCopperB);

		Image rankBird = new Image(JAsset.getInstance().getTexture("mapRes/rankBird.png"));
		rankBird.setPosition(138, 778);
		addActor(rankBird);
		Image rankTitle = new Image(JAsset.getInstance().getTexture("mapRes/rankTitle.png"));
		rankTitle.setPosition(200, 794);
		addActor(rankTitle);

		closeBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/exitbutton.png"));
		closeBtn.setPosition(464, 780);
		closeBtn.addListener(this);
		addActor(closeBtn);

		VerticalSlideG slideList = new VerticalSlideG();
		sp = new ScrollPane(slideList);
		sp.setBounds(72, 150, 413, 405);
		// Disables horizontal scrolling and keeps vertical scrolling, so rows only move up and
		// down.
		sp.setScrollingDisabled(true, false);

		for (int i = 0; i < resultArray.length(); i++) {
			try {
				JSONObject entry = resultArray.optJSONObject(i);
				// Ids 1 to 3 fill fixed podium spots with font sizes 20, 19 and 18, and every
				// other id, including 0 or negatives, falls to the list row.
				switch (entry.getInt("id")) {
				case 1:
					final String nickName = entry.getString("name");
					TTFLabel l_name = new TTFLabel(nickName, new TTFLabel.TTFLabelStyle(20, Color.BLACK));
					l_name.setPosition(279, 772, Align.center);
					addActor(l_name);

					final String levels = "第" + entry.getString("ptype") + "关";
					TTFLabel l_levs = new TTFLabel(levels, new TTFLabel.TTFLabelStyle(20, Color.BLACK));
					l_levs.setPosition(283, 654, Align.center);
					addActor(l_levs);

					final String scores = entry.getString("score") + "分";
					TTFLabel l_scr = new TTFLabel(scores, new TTFLabel.TTFLabelStyle(20, Color.BLACK));
					l_scr.setPosition(280, 626, Align.center);
					l_scr.setOrigin(Align.center);
					l_scr.setSize(120, 23);
					addActor(l_scr);

					// The length counts the appended 分, so a score of five or more digits triggers
					// this: "12345" gives "12345分", length 6, and the gold backing grows to 1.1.
					if (scores.length() > 5) {
						goldBg.setScale(1.1f);
					}
					break;
				case 2:
					final String nickName_sil = entry.getString("name");
					TTFLabel l_name_sil = new TTFLabel(nickName_sil, new TTFLabel.TTFLabelStyle(19, Color.BLACK));
					l_name_sil.setPosition(115, 747, Align.center);
					addActor(l_name_sil);

					final String levels_sil = "第" + entry.getString("ptype") + "关";
					TTFLabel l_levs_sil = new TTFLabel(levels_sil, new TTFLabel.TTFLabelStyle(19, Color.BLACK));
					l_levs_sil.setPosition(115, 646, Align.center);
					l_levs_sil.setOrigin(Align.center);
					addActor(l_levs_sil);

					final String scores_sil = entry.getString("score") + "分";
					TTFLabel l_scr_sil = new TTFLabel(scores_sil, new TTFLabel.TTFLabelStyle(19, Color.BLACK));
					l_scr_sil.setPosition(116, 625, Align.center);
					l_scr_sil.setOrigin(Align.center);
					l_scr_sil.setSize(118, 24);
					addActor(l_scr_sil);

					if (scores_sil.length() > 5) {
						silverBg.setScale(1.1f);
					}
					break;
				case 3:
					final String nickName_cop = entry.getString("name");
					TTFLabel l_name_cop = new TTFLabel(nickName_cop, new TTFLabel.TTFLabelStyle(18, Color.BLACK));
					l_name_cop.setPosition(440, 744, Align.center);
					addActor(l_name_cop);

					final String levels_cop = "第" + entry.getString("ptype") + "关";
					TTFLabel l_levs_cop = new TTFLabel(levels_cop, new TTFLabel.TTFLabelStyle(18, Color.BLACK));
					l_levs_cop.setPosition(435, 638, Align.center);
					addActor(l_levs_cop);

					final String scores_cop = entry.getString("score") + "分";
					TTFLabel l_scr_cop = new TTFLabel(scores_cop, new TTFLabel.TTFLabelStyle(18, Color.BLACK));
					l_scr_cop.setPosition(436, 620, Align.center);
					l_scr_cop.setOrigin(Align.center);
					addActor(l_scr_cop);

					if (scores_cop.length() > 5) {
						copperBg.setScale(1.1f);
					}
					break;
				default:
					// Rows are stacked by VerticalSlideG in the order the entries arrive, not
					// sorted by id here.
					rankItem row = new rankItem(entry.getInt("id"), entry.getString("name"), entry.getString("ptype"), entry.getString("score"));
					slideList.addActor(row);
					break;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The player's own rank, read from stored data under key "id"; it defaults to 1 when
		// nothing is stored.
		int myOrder = (Integer) SPUtil.getInstance().getData("id", SPUtil.SPValueType.INT_EN, 1);

		// scroll the list so that the player's own rank is visible
		final int allNum = resultArray.length();
		// Row height is estimated as the list's preferred height divided by the total entry count,
		// and the 3 removes the podium entries. With an estimated height of 60, the right side is
		// 405/60 − 1.7 = 5.05, so orders up to 8 keep the list at the top.
		if ((myOrder - 3) <= sp.getHeight() / (slideList.getPrefHeight() / allNum) - 1.7f) {
			// validate lays the pane out first so its scroll range is known, and
			// updateVisualScroll then jumps straight to the new position instead of animating
			// there.
			sp.validate();
			sp.setScrollPercentY(0f);
			sp.updateVisualScroll();
		} else {
			// Estimated pixel offset of the player's row from the top of the list.
			float listY = (myOrder - 3) * (slideList.getPrefHeight() / allNum);
			// If that offset lies past the start of the last screenful of rows, the list is
			// scrolled fully to the bottom.
			if (listY > (allNum - 3 -
					(sp.getHeight() / (slideList.getPrefHeight() / allNum) - 1.7f)) * slideList.getPrefHeight() / allNum) {
				sp.validate();
				sp.setScrollPercentY(1f);
				sp.updateVisualScroll();
			} else {
				// Otherwise the offset is turned into a fraction of the scrollable span, plus a
				// 0.45 shift. For example, with a height of 60, 50 entries and order 30, this
				// gives (1620 − 405) / (2820 − 405) ≈ 0.503, so the final value is about 0.953.
				float percY = ((myOrder - 3) * (slideList.getPrefHeight() / resultArray.length()) - sp.getHeight()) / ((allNum - 3) * (slideList.getPrefHeight() / resultArray.length()) - sp.getHeight());				sp.validate();
				sp.setScrollPercentY(0.45f + percY);
				sp.updateVisualScroll();
			}
		}
		// Added last, so the list draws above the podium images.
		addActor(sp);

	}

	/**
	 * One list row, 414 by 60, showing a rank badge, name, level and score.
	 */
	public class rankItem extends Group {
		public rankItem(final int rankId, String nickName, String rankLevels, String rankScore) {
			setSize(414, 60);
			final Actor bg = new Image(JAsset.getInstance().getTexture("mapRes/rankRoundBg.png"));
			// The badge grows with the number of digits in the rank. Three or more digits scale it
			// by 1.9, two digits by 1.3, and one digit keeps scale 1; x moves by one pixel per
			// step.
			if (rankId >= 100) {
				bg.setPosition(7, 24);
				bg.setOrigin(Align.center);
				bg.setScale(1.9f);
			} else if (rankId >= 10) {
				bg.setPosition(8, 24);
				bg.setOrigin(Align.center);
				bg.setScale(1.3f);
			} else {
				bg.setPosition(9, 24);
				bg.setOrigin(Align.center);
			}
			addActor(bg);

			final String txt = String.valueOf(rankId);
			// The rank number uses a bitmap font at 0.8 scale, centred at (27, 48) over the badge.
			final Label lb = new Label(txt,new Label.LabelStyle(JAsset.getInstance().getBitmapFont("notEncrypt/font/rank.fnt"),Color.WHITE));
			lb.setFontScale(0.8f);
			lb.setPosition(27, 48, Align.center);
			addActor(lb);

			final TTFLabel lb_1 = new TTFLabel(nickName, new TTFLabel.TTFLabelStyle(18, Color.BLACK));
			lb_1.setFontScale(1.3f);
			lb_1.setPosition(53, 27);
			lb_1.setOrigin(Align.center);
			addActor(lb_1);

			final String txt_2 = "第" + rankLevels + "关";
			final TTFLabel lb_2 = new TTFLabel(txt_2, new TTFLabel.TTFLabelStyle(18, Color.BLACK));
			lb_2.setFontScale(1.2f);
			lb_2.setPosition(230, 28);
			lb_2.setOrigin(Align.center);
			addActor(lb_2);

			final String txt_3 = rankScore + "分";
			final TTFLabel lb_3 = new TTFLabel(txt_3, new TTFLabel.TTFLabelStyle(18, Color.BLACK));
			lb_3.setFontScale(1.2f);
			lb_3.setPosition(317, 28);
			lb_3.setOrigin(Align.center);
			addActor(lb_3);

			// A thin divider drawn near the bottom edge of each row.
			final Actor lineIm = new Image(JAsset.getInstance().getTexture("common/lineImg.png"));
			lineIm.setSize(408, 4);
			lineIm.setPosition(3, 11);
			addActor(lineIm);
		}
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		// Only the close button has this dialog as its listener in this file; releases on any
		// other actor do nothing.
		if (actor == closeBtn) {
			MyDialog.getInst().dismiss();
		}
	}

}
