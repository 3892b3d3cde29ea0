/*
 * Shows a top bar with two resource counters, stamina and diamonds, each with a count label and an
 * add button that opens ShopD on the matching tab. Other code refreshes the counters through
 * updateUIData with the kind codes. The stamina counter also polls StaminaUtil every frame: it
 * shows a countdown label while recovery is pending, and when StaminaUtil's stamina_change flag is
 * set it refreshes its count and clears that flag.
 */
package com.galdalia.xxk.model.map;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.DCTimer;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.Button.InputListenerEx;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.data.Data;
import com.galdalia.xxk.model.dialog.ShopD;
import com.galdalia.xxk.utils.MyDialog;
import com.galdalia.xxk.utils.SoundUtil;

public class TopW extends Group {
	public static final int ZS = 1;// 钻石
	public static final int TL = 2;// 体力

	/**
	 * tili is the TL (stamina) counter and mojingshi is the ZS counter; both are created once in
	 * the constructor.
	 */
	private ResBtn tili, mojingshi;

	/**
	 * Refreshes only the counters whose codes are passed, so updateUIData(TL, ZS) refreshes both.
	 * Unknown codes are ignored, duplicates refresh twice and an empty call does nothing.
	 */
	public void updateUIData(int ... kinds){
		for (int kind : kinds) {
			switch (kind) {
			case ZS:
				mojingshi.update();
				break;
			case TL:
				tili.update();
				break;
			default:
				break;
			}
		}
	}

	public TopW() {
		// With transform off, scale and rotation set on this group are not applied to its
		// children.
		setTransform(false);

		tili = new ResBtn(TL);
		// Both counters sit at y 874, with stamina on the left at x 26 and diamonds at x 290.
		tili.setPosition(26, 874);
		addActor(tili);

		mojingshi = new ResBtn(ZS);
		mojingshi.setPosition(290, 874);
		addActor(mojingshi);
	}
	/**
	 * @param kind
	 *            1,钻石 2,体力
	 */
	private class ResBtn extends Group {
		/**
		 * Only the stamina counter creates dcDate, in initTimeHintL. It formats
		 * StaminaUtil.single_need_time() for timeL.
		 */
		private DCTimer dcDate;
		/**
		 * timeL exists only for kind TL and stays null for ZS, which is why every use of it is
		 * guarded by kind == TL.
		 */
		private Label num,timeL;
		private int kind;

		public ResBtn(final int kind) {
			this.kind = kind;
			Image bg = new Image(JAsset.getInstance().getTexture(
					"mapRes/mapIn.txt", "lifebar"));
			addActor(bg);
			// The group takes the background's size, so layout and hit area follow that image.
			setSize(bg.getWidth(), bg.getHeight());

			Image icon = null;
			switch (kind) {
			case ZS:
				icon = new Image(
						JAsset.getInstance().get("mapRes/zs.png",
								Texture.class));

				break;
			case TL:
				icon = new Image(JAsset.getInstance().get(
						"mapRes/propimage5.png", Texture.class));
				break;
			default:
				break;
			}
			icon.setPosition(35.5f, 36.5f, Align.center);
			addActor(icon);

			num = new Label("", new LabelStyle(JAsset.getInstance()
					.getBitmapFont("notEncrypt/font/map.fnt"), null));
			// update writes into num, so it must run after num is assigned. It sets the text and
			// then re-centres the label.
			update();
			addActor(num);

			Button btn = new ScaleChangeBtn(JAsset.getInstance().getTexture(
					"mapRes/mapIn.txt", "addbutton"));
			btn.setPosition(173, 9);
			addActor(btn);

			btn.addListener(new InputListenerEx() {
				@Override
				public boolean touchDown(Actor actor, float x, float y,
						int pointer) {
					SoundUtil.playSound("click");
					return true;
				}

				@Override
				public void touchUp(Actor actor, float x, float y, int pointer) {
					// 充值窗口
					switch (kind) {
					case ZS:
						MyDialog.getInst().show(new ShopD(ShopD.DIAMOND_TAB));
						break;
					case TL:
						MyDialog.getInst().show(new ShopD(ShopD.LIFE_TAB));
						break;
					default:
						break;
					}
				}
			});
			
			// The hint label starts hidden and is shown here at once if recovery is already
			// pending, so it is correct before act first runs.
			if (kind == TL){
				initTimeHintL();
				if(StaminaUtil.getInst().needRecover()){
					timeL.setVisible(true);
				}
			}


		}

		private void initTimeHintL() {

			dcDate = new DCTimer(1);
			timeL = new Label("下一点体力恢复时间："
					+ dcDate.transform(StaminaUtil.getInst()
							.single_need_time()), new LabelStyle(JAsset
					.getInstance().getBitmapFont("notEncrypt/font/reply.fnt"),
					null));
			timeL.setFontScale(0.85f);
			timeL.setPosition(63, -18);
			addActor(timeL);
			timeL.setVisible(false);
		}
		
		@Override
		public void act(float delta) {
			// While recovering, act consumes the shared change flag and rewrites the countdown
			// every frame. When not recovering, it works only on the frame the label is still
			// visible: it consumes the flag, then hides the label. After that, count changes show
			// only through update.
			super.act(delta);
			
			if (kind == TL){
				if(StaminaUtil.getInst().needRecover()){
					if (!timeL.isVisible())
						timeL.setVisible(true);
					if (StaminaUtil.getInst().stamina_change()){
						StaminaUtil.getInst().setStamina_change(false);
						update();
					}

					// This replaces the whole text with the formatted time plus a suffix, so the
					// prefix set in initTimeHintL is not kept.
					timeL.setText(JUtil.concat(
							dcDate.transform(StaminaUtil.getInst()
									.single_need_time()), "后+1"));
				}else {
					if (timeL.isVisible()) {
						if (StaminaUtil.getInst().stamina_change()){
							StaminaUtil.getInst().setStamina_change(false);
							update();
						}
						timeL.setVisible(false);
					}
					
				}
			}
		}

		/**
		 * ZS shows Data.coin. TL shows current over limit, so 3 and 5 give "3/5".
		 */
		public void update() {
			switch (kind) {
			case ZS:
				num.setText(String.valueOf(Data.coin));
				break;
			case TL:
				num.setText(new StringBuilder(String.valueOf(
						StaminaUtil.getInst().getCurr_stamina())).append("/")
						.append(StaminaUtil.getInst().getStamina_limit())
						.toString());
				break;
			default:
				break;
			}
			// The label is sized to its preferred size and then centred on (110, 38), so text of
			// any width stays centred.
			num.setSize(num.getPrefWidth(), num.getPrefHeight());
			num.setPosition(110, 38, Align.center);
		}
	}
}
