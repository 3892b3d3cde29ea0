/*
 * Animates a small goal icon by swapping between two frames from the brick atlas, chosen by an
 * index from 0 to 5. act runs a two-state cycle on one shared timer. An idle wait is followed by a
 * short play phase of two steps at least 0.3 seconds apart, and then the icon idles again. An
 * index outside 0 to 5 leaves both frames null.
 */
package com.galdalia.xxk.model.game.target;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.galdalia.helper.JAsset;

/**
 * 目标中的小精灵类
 */
public class ItemTarget extends Image {
    /**
     * 定时器
     */
    private float timer;
    /**
     * 图片的执行次数
     */
    private int playTimes;
    /**
     * 是否达到执行条件
     */
    private boolean isPlay;
    /**
     * 是否第一次显示
     */
    private boolean isShowFirst;
    /**
     * 第一帧素材
     */
    private TextureRegionDrawable drawable0;
    /**
     * 第二帧素材
     */
    private TextureRegionDrawable drawable1;

    public ItemTarget(int index) {

        switch (index) {
        case 0:
            drawable0 = new TextureRegionDrawable(new TextureRegion(JAsset.getInstance()
                    .getTexture("gameRes/brick.txt", "item00")));
            drawable1 = new TextureRegionDrawable(new TextureRegion(JAsset.getInstance()
                    .getTexture("gameRes/brick.txt", "item011")));
            break;
        case 1:
            drawable0 = new TextureRegionDrawable(new TextureRegion(JAsset.getInstance()
                    .getTexture("gameRes/brick.txt", "item10")));
            drawable1 = new TextureRegionDrawable(new TextureRegion(JAsset.getInstance()
                    .getTexture("gameRes/brick.txt", "item111")));
            break;
        case 2:
            drawable0 = new TextureRegionDrawable(new TextureRegion(JAsset.getInstance()
                    .getTexture("gameRes/brick.txt", "item20")));
            drawable1 = new TextureRegionDrawable(new TextureRegion(JAsset.getInstance()
                    .getTexture("gameRes/brick.txt", "item211")));
            break;
        case 3:
            drawable0 = new TextureRegionDrawable(new TextureRegion(JAsset.getInstance()
                    .getTexture("gameRes/brick.txt", "item30")));
            drawable1 = new TextureRegionDrawable(new TextureRegion(JAsset.getInstance()
                    .getTexture("gameRes/brick.txt", "item311")));
            break;
        case 4:
            drawable0 = new TextureRegionDrawable(new TextureRegion(JAsset.getInstance()
                    .getTexture("gameRes/brick.txt", "item40")));
            drawable1 = new TextureRegionDrawable(new TextureRegion(JAsset.getInstance()
                    .getTexture("gameRes/brick.txt", "item411")));
            break;
        case 5:
            drawable0 = new TextureRegionDrawable(new TextureRegion(JAsset.getInstance()
                    .getTexture("gameRes/brick.txt", "item50")));
            drawable1 = new TextureRegionDrawable(new TextureRegion(JAsset.getInstance()
                    .getTexture("gameRes/brick.txt", "item511")));
            break;
        }

        setDrawable(drawable0);
        // Sizes the image to its first frame. SingleTarget later resizes it to 50 by 50.
        setSize(getPrefWidth(), getPrefHeight());
    }
    /**
     * 刷新、更新精灵
     *
     * @param delta 取决于CPU 卡顿时该参数会变化
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        // The wait is redrawn as a whole number from 2 to 4 on every call. An idle phase therefore
        // ends once timer is somewhere between 2 and 4 seconds.
        int idleWait = MathUtils.random(2, 4);
        timer += delta;
        if (!isPlay) {
            if (timer > idleWait) {
                timer = 0;
                isPlay = true;
                // Play starts by showing the second frame at once. Here isShowFirst being true
                // means drawable1 is on screen, so the next toggle goes back to drawable0.
                setDrawable(drawable1);
                isShowFirst = true;
            }
        } else {
            if (timer > 0.3f) {
                // A negative restart stretches the next gap. With timer set to -2, the next step
                // comes 2.3 seconds later.
                timer = -MathUtils.random(0, 2);
                playTimes++;
                // Trace: the first step (playTimes 1) swaps back to drawable0, and the second step
                // (playTimes 2) ends play without swapping. Idle therefore always resumes on the
                // first frame, with timer at 0, -1 or -2.
                if (playTimes < 2) {
                    if (isShowFirst) {
                        setDrawable(drawable0);
                        isShowFirst = false;
                    } else {
                        setDrawable(drawable1);
                        isShowFirst = true;
                    }

                } else {
                    playTimes = 0;
                    isPlay = false;
                }
            }
        }

    }
}
