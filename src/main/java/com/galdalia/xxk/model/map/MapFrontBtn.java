/*
 * Builds the map screen's overlay of buttons and routes their presses. Each button registers this
 * group as its listener. touchDown blocks presses while the player marker is moving and plays the
 * click sound. touchUp then picks the action by comparing the touched actor with the stored
 * fields. Most actions open a dialog through MyDialog, while the back button stops music and fades
 * to StartScreen. The static showRankD is shared so the ranking can be fetched and shown without
 * an instance of this group.
 */
package com.galdalia.xxk.model.map;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.SPUtil;
import com.galdalia.particle.cc_p.ParticlePList;
import com.galdalia.screen_trans.FadeST;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.entry.GameMain;
import com.galdalia.xxk.model.dialog.GiftD;
import com.galdalia.xxk.model.dialog.IntitleD;
import com.galdalia.xxk.model.dialog.LoginD;
import com.galdalia.xxk.model.dialog.RankD;
import com.galdalia.xxk.model.dialog.ShopD;
import com.galdalia.xxk.screen.MapScreen;
import com.galdalia.xxk.screen.StartScreen;
import com.galdalia.xxk.utils.MyDialog;
import com.galdalia.xxk.utils.RequestConn;
import com.galdalia.xxk.utils.SoundUtil;
import com.galdalia.xxk.utils.debug.InfoToast;
import com.rmc.PayUtil;

import org.json.JSONArray;

public class MapFrontBtn extends Group implements Button.InputListenerEx {
    private Button rankBtn,backBtn,shopBtn,ch_zh_btn,x_sh_btn,crazyBtn,loginBtn;
    /**
     * Taken from GameMain.screen() with a cast, so this group must be built while the current
     * screen is a MapScreen; touchDown reads its mapScroll.player.
     */
    public MapScreen screen;
    public MapFrontBtn() {
        setTransform(false);
        screen = (MapScreen) GameMain.screen();

        rankBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("mapRes/mapIn.txt", "rankBtn"));
        rankBtn.setPosition(67, 793, Align.center);
        rankBtn.addListener(this);
        addActor(rankBtn);

        backBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("mapRes/bg_sy.png"),
                JAsset.getInstance().getTexture("backbutton.png"));
        backBtn.setPosition(5,10);
        backBtn.addListener(this);
        addActor(backBtn);

        shopBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("mapRes/mapIn.txt", "shop"));
        shopBtn.setPosition(457, 70, Align.center);
        shopBtn.addListener(this);
        shopBtn.setOrigin(Align.bottom);
        // With the origin at the bottom, the icon squashes in place instead of around its centre:
        // every 3 seconds it scales to 1.2 wide by 0.7 tall over 0.3 seconds, then back to 1 by 1.
        shopBtn.addAction(Actions.forever(Actions.sequence(Actions.delay(3),Actions.scaleTo(1.2f,0.7f,0.3f, Interpolation.swingIn),
                Actions.scaleTo(1,1,0.3f, Interpolation.swingOut))));
        addActor(shopBtn);

        ch_zh_btn = new ScaleChangeBtn(JAsset.getInstance().getTexture("mapRes/mapIn.txt", "chaozhiprop"));
        ch_zh_btn.setPosition(457, 525, Align.center);
        ch_zh_btn.addListener(this);
        // The relative scaleBy steps cancel in pairs (+0.2/-0.1 then -0.2/+0.1, then +0.1/-0.05
        // and its reverse), so each wobble ends at the starting scale and the endless loop cannot
        // drift.
        ch_zh_btn.addAction(Actions.forever(Actions.sequence(Actions.delay(1.89f),Actions.scaleBy(0.2f,-0.1f,0.2f, Interpolation.sine),Actions.scaleBy(-0.2f,0.1f,0.2f, Interpolation.sine),
                Actions.scaleBy(0.1f,-0.05f,0.1f, Interpolation.sine),Actions.scaleBy(-0.1f,0.05f,0.1f, Interpolation.sine))));
        // A fresh particle effect is spawned every 5 seconds as a child of the button, so it
        // follows the button's position and scale; auto-remove lets each finished effect detach
        // itself instead of piling up.
        ch_zh_btn.addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                ParticlePList flower = (ParticlePList) JAsset.getInstance().getParticle("notEncrypt/particle/giftStar.plist",null);
                flower.setPosition(43,5);
                flower.setAutoRemove(true);
                ch_zh_btn.addActor(flower);
            }
        }),Actions.delay(5))));
        addActor(ch_zh_btn);

        // The discount button is created only while the stored purchase flag is false; otherwise
        // x_sh_btn stays null and its touchUp branch matches no touched actor.
        boolean isBuy = (boolean) SPUtil.getInstance().getData("x_sh_gift_buy", SPUtil.SPValueType.BOOL,false);
        if (!isBuy) {
            x_sh_btn = new ScaleChangeBtn(JAsset.getInstance().getTexture("mapRes/mapIn.txt", "discountImg"));
            x_sh_btn.setPosition(457, 797, Align.center);
            x_sh_btn.addListener(this);
            addActor(x_sh_btn);
        }

        crazyBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("mapRes/mapIn.txt", "crazyBtn"));
        crazyBtn.setPosition(65, 673, Align.center);
        crazyBtn.addListener(this);
        addActor(crazyBtn);

        loginBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("mapRes/mapIn.txt", "loginBtn"));
        loginBtn.setPosition(457, 668, Align.center);
        loginBtn.addListener(this);
        addActor(loginBtn);
    }

    @Override
    public boolean touchDown(Actor actor, float x, float y, int pointer) {
        // Returning false declines the press without a click sound while the player marker is
        // still flying to a level.
        if (screen.mapScroll.player.isMove()) return false;
        SoundUtil.playSound("click");
        return true;
    }

    @Override
    public void touchUp(Actor actor, float x, float y, int pointer) {
        if (actor == rankBtn) {
            // With no stored name, IntitleD is shown instead of the ranking, since showRankD sends
            // the name with its request.
            String name = (String) SPUtil.getInstance().getData("name", SPUtil.SPValueType.STRING, "");
            if (name.equals("")) MyDialog.getInst().show(new IntitleD());
            else showRankD(screen);
        } else if (actor == backBtn) {
            SoundUtil.stopMusic();
            screen.changeScreen(new StartScreen(), new FadeST());
        } else if (actor == shopBtn) {
            MyDialog.getInst().show(new ShopD(ShopD.DIAMOND_TAB));
        } else if (actor == ch_zh_btn) {
            MyDialog.getInst().show(new GiftD(PayUtil.PayType.gift));
        } else if (actor == x_sh_btn) {
            MyDialog.getInst().show(new GiftD(PayUtil.PayType.x_sh_gift));
        } else if (actor == loginBtn) {
            MyDialog.getInst().show(new LoginD());
        }
    }

    public void x_sh_gift_remove() {
        // clear() drops the button's actions and listeners before remove() detaches it from this
        // group.
        x_sh_btn.clear();
        x_sh_btn.remove();
    }

    /**
     * Sends the stored name, total score and level id as strings and shows RankD when the reply
     * parses as a JSON array; a null reply gives the no-network toast, and a parse failure gives
     * the data-failure toast plus a stack trace.
     */
    public static void showRankD(final MapScreen screen) {
        int currLevelId = (int) SPUtil.getInstance().getData("currLevelId");
        // MapScroll places the player on the last level when the stored id is levelNum + 1, and
        // the id is clamped the same way here: with levelNum 120, a stored 121 is sent as 120.
        if (currLevelId== screen.mapScroll.levelNum + 1) currLevelId= screen.mapScroll.levelNum;
        int userScore = (int) SPUtil.getInstance().getData("totalScore", SPUtil.SPValueType.INT, 0);
        String name = (String) SPUtil.getInstance().getData("name",SPUtil.SPValueType.STRING,"");
        RequestConn.getRankData(name,String.valueOf(userScore),String.valueOf(currLevelId), new RequestConn.HttpCallBack() {
            @Override
            public void deal(String result) {
                if(result==null){
                    InfoToast.show("没有网络！！！");
                } else {
                    try {
                        JSONArray array = new JSONArray(result);
                        MyDialog.getInst().show(new RankD(array));
                    } catch (Exception e) {
                        InfoToast.show("获取数据失败，请检查网络设置！");
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
