/*
 * A full-screen scene2d group that shows a character picture with a speech bubble, plays voice
 * clips and leads on to another dialog. An invisible button over the picture counts taps: the
 * first two taps each call changeUI and then playSound, and the third calls addGift. addGift
 * closes this dialog and opens a GiftD whose three callbacks each show PassD. The skip button
 * closes this dialog and shows PassD directly. voiceClip is shared by these paths, and each path
 * releases it before the dialog is dismissed.
 */
package com.galdalia.xxk.model.dialog.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.NormalBtn;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.model.dialog.GiftD;
import com.galdalia.xxk.utils.MyDialog;
import com.galdalia.xxk.utils.SoundUtil;
import com.rmc.PayUtil;

public class LihuiD extends Group {
    private Image MMImg0;
    private Image MMImg1;
    private Image textBg;
    private TTFLabel tips;
    private Button skipBtn;
    /**
     * Taps since the last advance; the touch listener resets it to zero each time it acts.
     */
    private int touchIndex;
    private String[] infos = {"嗯嗯嗯~ 不要 \n    会痒的啦","你这样做... 我可会\n有些难为情的呢~","点我会有惊喜哦！"};
    /**
     * Selects the infos entry and the sound file index; changeUI raises it from 0 to 2 and never
     * past that.
     */
    private int imgIndex = 0;
    private boolean isCouldTouch = true;
    /**
     * The one Music this dialog holds; playSound replaces it and the exit paths dispose it.
     */
    private Music voiceClip;

    public LihuiD(){
        // Sized to the whole world so the group covers the screen behind the dialog.
        setSize(Gdx.worldWidth, Gdx.worldHeight);
        setTransform(false);
        // Background music is paused before the first voice clip starts.
        SoundUtil.pauseMusic();
        // MM
        MMImg0 = new Image(JAsset.getInstance().getTexture("gameRes/Img_chuanyi.png"));
        MMImg0.setPosition(270,480,Align.center);
        addActor(MMImg0);
        // Taps pass through the picture to the invisible button placed at the same centre.
        MMImg0.setTouchable(Touchable.disabled);

        Image touchBg = new Image();
        // An empty Image sized like MMImg0 gives the button a hit area that matches the picture
        // without drawing anything.
        touchBg.setSize(MMImg0.getWidth(), MMImg0.getHeight());
        NormalBtn touch = new NormalBtn(touchBg);
        touch.setPosition(270, 480, Align.center);
        addActor(touch);
        // The first clip, index 0, starts half a second after construction.
        touch.addAction(Actions.sequence(Actions.delay(0.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
                playSound(0);
            }
        })));
        touch.addListener(new Button.InputListenerEx() {

            @Override
            public boolean touchDown(Actor actor, float x, float y, int pointer) {
                return true;
            }

            @Override
            public void touchUp(Actor actor, float x, float y, int pointer) {
                // Trace: tap 1 moves imgIndex from 0 to 1 and plays clip 1, tap 2 moves it to 2
                // and plays clip 2, and tap 3 finds imgIndex at 2 and calls addGift.
                touchIndex ++;
                if (touchIndex >= 1){
                    touchIndex = 0;
                    if (imgIndex < 2){
                        changeUI();
                        // Called after changeUI, so it plays the clip for the already incremented
                        // index.
                        playSound(imgIndex);
                    }else {
                        addGift();
                    }
                }
            }
        });


        //text
        textBg = new Image(JAsset.getInstance().getTexture("gameRes/addCat_bsBg.png"));
        textBg.setPosition(436, 740, Align.center);
        addActor(textBg);
        tips = new TTFLabel(infos[imgIndex],new TTFLabel.TTFLabelStyle(15, Color.BLACK));
        // Centres the label on (436, 740), the same centre as textBg, by subtracting half its
        // preferred size.
        tips.setPosition(436-tips.getPrefWidth()/2,740-tips.getPrefHeight()/2);
        addActor(tips);

        //skipBtn
        skipBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/buttonBg0.png"));
        TTFLabel skipTxt = new TTFLabel("残忍拒绝",new TTFLabel.TTFLabelStyle(30, Color.BLACK) );
        skipTxt.setPosition(skipBtn.getWidth()/2,skipBtn.getHeight()/2,Align.center);
        skipBtn.addActor(skipTxt);
        skipBtn.setPosition(270, skipBtn.getHeight()/2+5 ,Align.center);
        addActor(skipBtn);

        skipBtn.addListener(new Button.InputListenerEx() {
            @Override
            public boolean touchDown(Actor actor, float x, float y, int pointer) {
                return true;
            }

            @Override
            public void touchUp(Actor actor, float x, float y, int pointer) {
                // The last clip is released with the dialog; dispose also stops it.
                if (voiceClip != null)
                    voiceClip.dispose();
                // PassD is shown from the dismiss callback, so it opens only after this dialog has
                // closed.
                MyDialog.getInst().dismiss(new NextOpt() {
                    @Override
                    public void nextDone() {
                        MyDialog.getInst().show(new PassD());
                    }
                });
            }
        });




    }
    private void changeUI(){
        isCouldTouch= false;
        imgIndex++;
        if (MMImg0 != null){
            // Fades MMImg0 out over 0.3 s and then removes it from the group.
            MMImg0.addAction(Actions.sequence(Actions.fadeOut(0.3f),Actions.removeActor()));
        }

        // Only step 1 swaps the picture; step 2 changes the text and keeps MMImg1.
        if (imgIndex == 1) {
            MMImg1 = new Image(JAsset.getInstance().getTexture("gameRes/Img_baoyi.png"));
            MMImg1.setPosition(270, 480, Align.center);
            addActor(MMImg1);
            MMImg1.setTouchable(Touchable.disabled);
            tips.setText(infos[imgIndex]);
            // Position is recomputed after setText because the preferred size follows the new
            // text.
            tips.setPosition(436 - tips.getPrefWidth() / 2, 740 - tips.getPrefHeight() / 2);
            tips.addAction(Actions.parallel(Actions.fadeIn(0.2f)));
            MMImg1.addAction(Actions.fadeIn(0.5f));
        }else if (imgIndex == 2){
            tips.setText(infos[imgIndex]);
            tips.setPosition(436 - tips.getPrefWidth() / 2, 740 - tips.getPrefHeight() / 2);
            tips.addAction(Actions.parallel(Actions.fadeIn(0.2f)));
        }

        // MMImg1 was added last and would cover the bubble, so the bubble, text and skip button
        // are moved back on top in that order.
        textBg.toFront();
        tips.toFront();
        isCouldTouch = true;
        skipBtn.toFront();

    }
    /**
     * Disposes the clip first, because the replacement dialog is shown only after this one is
     * dismissed.
     */
    private void addGift() {
        if (voiceClip != null)
            voiceClip.dispose();
        MyDialog.getInst().dismiss(new NextOpt() {
            @Override
            public void nextDone() {
                MyDialog.getInst().show(
                        new GiftD(PayUtil.PayType.gift, new NextOpt() {

                            @Override
                            public void nextDone() {
                                MyDialog.getInst().show(new PassD());
                            }
                        }, new NextOpt() {
                            @Override
                            public void nextDone() {
                                MyDialog.getInst().show(new PassD());
                            }

                        }, new NextOpt() {
                            @Override
                            public void nextDone() {
                                MyDialog.getInst().show(new PassD());
                            }
                        }, false));
            }
        });
    }

    /**
     * Stops and disposes any previous clip before creating the next, so at most one Music is held
     * at a time.
     */
    private void playSound(int index) {
        if(voiceClip!=null){
            if(voiceClip.isPlaying()){
                voiceClip.stop();
            }
            voiceClip.dispose();
            voiceClip=null;
        }
        // The path is built by JUtil.concat from "sound/MM_say", the index and ".mp3".
        voiceClip= Gdx.audio.newMusic(Gdx.files.internal(JUtil.concat("sound/MM_say",index,".mp3")));
        voiceClip.setLooping(false);
        voiceClip.play();
    }
}
