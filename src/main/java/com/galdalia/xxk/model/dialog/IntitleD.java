/*
 * Name-entry dialog: a layered frame with cat images, a text field and three buttons that all use
 * this group as their listener. touchUp compares the actor with each button: the close button
 * dismisses, the random button fills the field, and the ok button checks the text locally (not
 * empty, no whitespace, network available) before asking RequestConn.nameCheck. For a free name of
 * at most 8 characters the name is committed to preferences and, after the dialog closes, the rank
 * dialog is shown on the map screen.
 */
package com.galdalia.xxk.model.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.entry.GameMain;
import com.galdalia.xxk.entry.MainActivity;
import com.galdalia.xxk.extensions.TextField;
import com.galdalia.xxk.extensions.img.NineImg;
import com.galdalia.xxk.model.map.MapFrontBtn;
import com.galdalia.xxk.screen.MapScreen;
import com.galdalia.xxk.utils.MyDialog;
import com.galdalia.xxk.utils.RequestConn;
import com.galdalia.xxk.utils.SoundUtil;
import com.galdalia.xxk.utils.debug.InfoToast;
import com.rmc.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IntitleD extends Group implements Button.InputListenerEx {

	private Button okbtn;
	private Button xBtn;
	private Button randomBtn;
	private TextField nameTF;

	public IntitleD() {
		setSize(Gdx.worldWidth, Gdx.worldHeight);
		{
			// Flipping the region horizontally mirrors the cat image without a separate texture.
			TextureRegion wb = new TextureRegion(JAsset.getInstance().getTexture("common/cat_wb.png")); // 水平翻转
			wb.flip(true, false);
			Image cat_wb = new Image(wb);
			cat_wb.setPosition(56, 511);
			cat_wb.setScale(0.9f);
			cat_wb.setRotation(28);
			addActor(cat_wb);
		}
		Image cat_st = new Image(JAsset.getInstance().getTexture("common/cat_st.png"));
		cat_st.setPosition(38, 536);
		cat_st.setScale(0.9f);
		addActor(cat_st);
		NineImg bg = new NineImg(NineImg.DialogBg);
		bg.setBounds(49, 322, 457, 280);
		addActor(bg);
		NineImg bg_s = new NineImg(NineImg.DialogBg_S);
		bg_s.setBounds(82, 350, 394, 229);
		addActor(bg_s);
		Image cat_sh = new Image(JAsset.getInstance().getTexture("common/cat_sh.png"));
		cat_sh.setPosition(75, 579);
		cat_sh.setScale(0.9f);
		addActor(cat_sh);
		Image hintBg = new Image(JAsset.getInstance().getTexture("intitle/hintBg.png"));
		hintBg.setPosition(197, 665);
		addActor(hintBg);
		Image hint1 = new Image(JAsset.getInstance().getTexture("intitle/hint1.png"));
		hint1.setPosition(234, 711);
		addActor(hint1);
		Image hint2 = new Image(JAsset.getInstance().getTexture("intitle/hint2.png"));
		hint2.setPosition(168, 506);
		addActor(hint2);
		Image textBg = new Image(JAsset.getInstance().getTexture("intitle/textBg.png"));
		textBg.setPosition(119, 413);
		addActor(textBg);
		{
			// The field shows the hint text until real text is set; the ok button reads getText,
			// which stays empty until then.
			nameTF = new TextField(34, Color.GRAY);// 名字
			nameTF.setPosition(133, 423);
			nameTF.setSize(286, 46);
			nameTF.setHintText("请输入...");
			addActor(nameTF);
		}
		{
			Image okBg = new Image(JAsset.getInstance().getTexture("mapRes/shopBtn0.png"));
			okBg.setSize(175, 75);
			okbtn = new ScaleChangeBtn(okBg, JAsset.getInstance()
					.getTexture("intitle/ok_text.png"));
			okbtn.setPosition(93, 305);
			okbtn.addListener(this);
			addActor(okbtn);
		}
		{
			xBtn = new ScaleChangeBtn(new Image(JAsset.getInstance().getTexture("common/exitbutton.png")));
			xBtn.setPosition(444, 549);
			xBtn.addListener(this);
			addActor(xBtn);
		}
		{
			Image randomBg = new Image(JAsset.getInstance().getTexture("mapRes/shopBtn0.png"));
			randomBg.setSize(175, 75);
			randomBtn = new ScaleChangeBtn(randomBg,JAsset.
					getInstance().getTexture("intitle/random_text.png"));
			randomBtn.setPosition(293, 305);
			randomBtn.addListener(this);
			addActor(randomBtn);
		}

	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		SoundUtil.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if (actor == xBtn) {
			MyDialog.getInst().dismiss();
		} else if (actor == okbtn) {
			// getText returns the stored text, not the hint, so an untouched field gives an empty
			// string.
			final String text = nameTF.getText();
			if(text.equals("")) {
				InfoToast.show("请输入角色名称");
			}else {
				//判断空格
				Pattern p = Pattern.compile("\\s");
				// Any whitespace character anywhere, such as a space, tab or newline, rejects the
				// name.
				Matcher m = p.matcher(text);
				if( m.find() ) {
					InfoToast.show("角色名称不能包含空格字符，请重新输入");
				}else {
					// Any exception from the network check or from starting the request, including
					// a failed cast of Gdx.app, shows a network error toast instead of
					// propagating.
					try {
						if(!Util.isNetAvailable((MainActivity) Gdx.app)) {
							InfoToast.show("没有网络！");
						}else {
							// Reply repeat means taken, use means free, sensitive means rejected;
							// any other reply, or none (null), is shown as a failed request.
							RequestConn.nameCheck(text, new RequestConn.HttpCallBack() {
								
								@Override
								public void deal(String re) {
									if ("repeat".equals(re)) {
										InfoToast.show("该名字已经有人使用了，请换其他名字吧！");
									}else if ("use".equals(re)) {
										// A free name longer than 8 characters gets the same taken
										// message; only names of 1 to 8 characters are stored.
										if(text.length()>8) {
											InfoToast.show("该名字已经有人使用了，请换其他名字吧！");
										}else {
											SPUtil.getInstance().commit("name", text);
											// Showing the rank dialog waits until the dismiss
											// finishes; the current screen must then be a
											// MapScreen or the cast throws.
											MyDialog.getInst().dismiss(new NextOpt() {
												
												@Override
												public void nextDone() {
													MapScreen mapScreen = (MapScreen) GameMain.screen();
													MapFrontBtn.showRankD(mapScreen);
												}
											});
										}
									}else if ("sensitive".equals(re)) {
										InfoToast.show("该名字中有敏感词汇或特殊符号，请换其他名字吧！");
									}else {
										InfoToast.show("获取数据失败，请检查网络设置！");
									}
								}
							});
						}
					} catch (Exception e) {
						InfoToast.show("网络异常");
						e.printStackTrace();
					}
				}
			}
			
		} else if (actor == randomBtn) {
			// MathUtils.random(99999) is inclusive, so names run from 消消看0 to 消消看99999; 3
			// characters plus at most 5 digits is at most 8, within the length limit, and the name
			// still goes through the ok button's checks.
			nameTF.setText("消消看" + MathUtils.random(99999));
		}
	}

}
