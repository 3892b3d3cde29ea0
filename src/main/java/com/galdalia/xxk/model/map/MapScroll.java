/*
 * Builds the vertically scrollable level map: stacked background tiles, level buttons and hints
 * placed from levelBtnPos.json, the player marker, an ice-particle layer and a cloud. The cloud
 * sits just under level 61 behind a 170-star gate, or above the top level once passed.
 * Construction order matters: init fills posList, levelNum, cloudY and topLevelY; countAllStarNum
 * needs levelNum; dealCloud and btnLogicDeal read allStarNum. Scrolling moves the group's own y,
 * driven by pan deltas and a per-frame decaying fling speed, and every change is clamped by
 * edgeChecked. When Player finishes flying to a level it calls playerMoveEnd, which lights that
 * level and opens HintD or StartD.
 */
package com.galdalia.xxk.model.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.SPUtil;
import com.galdalia.spine.SpineSkel;
import com.galdalia.ui.ClipGroup;
import com.galdalia.xxk.model.dialog.HintD;
import com.galdalia.xxk.model.dialog.StartD;
import com.galdalia.xxk.table.TableManager;
import com.galdalia.xxk.table.parser.LevelBtnPos;
import com.galdalia.xxk.table.parser.LevelHintData;
import com.galdalia.xxk.utils.MyDialog;
import com.galdalia.xxk.utils.debug.MyLog;

public class MapScroll extends ClipGroup{
    private Array<LevelBtnPos> posList;
    private LevelHint hint;
    private int allStarNum;
    public int levelNum;
    private int currLevelId = (int) SPUtil.getInstance().getData("currLevelId", SPUtil.SPValueType.INT_EN, 1);
    private float scrollSpeed,topLevelY,cloudY,factor;
    public Player player;
    private Group topG;
    private SpineSkel light;

    private boolean isMovePlayer;

    public MapScroll(int optLevelId, boolean isMovePlayer) {
        super(true);
        if (optLevelId < 0) optLevelId = currLevelId;
        setSize(Gdx.worldWidth, Gdx.worldHeight);
        this.isMovePlayer = isMovePlayer;
        float totalHeight = 0;
        topG = new Group();
        topG.setTransform(false);
        // Eleven tiles cycle through map1..map6 (i % 6 with 0 mapped to 6, giving 1..6 then 1..5),
        // each placed where the previous one ended.
        for (int i = 1; i <= 11; i++) {
            int j = i % 6;
            if(j == 0) j = 6;
            Actor bg = new Image(JAsset.getInstance().getTexture("mapRes/mapBg.txt", JUtil.concat("map",j)));
            bg.setPosition(0, totalHeight);
            addActor(bg);
            totalHeight += bg.getHeight();
            // totalHeight is now the top edge of the tile just placed: ice goes 100 above the top
            // of a map5 tile and exactly at the top of a map6 tile.
            if (j == 5) {
                 Actor ice = JAsset.getInstance().getParticle("notEncrypt/particle/ice.p",null);
                 ice.setPosition(270, totalHeight+100);
                 topG.addActor(ice);
            } else if (j == 6) {
                Actor ice = JAsset.getInstance().getParticle("notEncrypt/particle/ice.p",null);
                ice.setPosition(270, totalHeight);
                topG.addActor(ice);
            }
        }

        light = new SpineSkel(JAsset.getInstance().getSkeletonData("mapRes/guankatexiao.atlas"));
        light.setTimeScale(0.5f);
        addActor(light);
        init();
        countAllStarNum();
        player = new Player();
        player.setVisible(false);
        addActor(player);
        Image mapStart = new Image(JAsset.getInstance().getTexture("mapRes/mapIn.txt", "mapStart"));
        mapStart.setPosition(540, 0, Align.bottomRight);
        addActor(mapStart);
        topG.setSize(540, topLevelY + 50);
        // topG is added after the buttons, player and start image, so its ice particles draw above
        // them; childrenOnly passes touches only to its children, not to the group's own area.
        topG.setTouchable(Touchable.childrenOnly);
        addActor(topG);

        dealCloud();

        // Converts screen-pixel pan deltas to map units: on a 1920-pixel-tall screen factor is
        // 0.5, so a 100-pixel drag scrolls 50 units.
        factor = 960 / (float) Gdx.graphics.getHeight();
        this.addListener(new ActorGestureListener(){
            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                moveBy(0, factor*deltaY);
                edgeChecked();
            }

            @Override
            public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                // Fling only sets a starting speed, which act applies and decays; a velocityY of
                // 1000 gives 20 units per frame.
                scrollSpeed = velocityY / 50f;
            }
        });

        initViewY(optLevelId);
        btnLogicDeal(isMovePlayer);
    }

    private void initViewY(int optLevelId) {
        LevelBtnPos pos;
        // An optLevelId of 121 centres on the last posList entry instead of index 120.
        if (optLevelId ==  121) {
            pos = posList.get(levelNum-1);
        } else {
            pos = posList.get(optLevelId-1);
        }

        // Moves the group so the chosen button sits 35 units below the screen middle; with height
        // 960 and a button at y 2000, y becomes 480 - 35 - 2000 = -1555 before clamping.
        setY(getHeight()/2 - 35 - pos.getY());
        edgeChecked();
    }

    private void edgeChecked() {
        float y = getY();
        // y runs from 0 (map bottom at screen bottom) down to negative values. While currLevelId
        // is at most 61, the lowest y stops at the cloud: with height 960 and cloudY 5000 that is
        // 960 - 5000 - 130 = -4170. Otherwise topLevelY sets the limit the same way.
        if (currLevelId <= 61 && y < getHeight() - cloudY - 130) setY(getHeight() - cloudY - 130);
        else if (y > 0) setY(0);
        else if (y < getHeight() - topLevelY - 130) setY(getHeight() - topLevelY - 130);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The speed is applied per frame, ignoring delta, and falls by 2 each frame toward zero
        // without crossing it; starting at 20 it scrolls 20+18+...+2 = 110 units over ten frames.
        if (scrollSpeed != 0) {
            moveBy(0, scrollSpeed);
            if (scrollSpeed > 0) {
                scrollSpeed -= 2;
                if (scrollSpeed < 0) scrollSpeed = 0;
            } else if (scrollSpeed < 0){
                scrollSpeed += 2;
                if (scrollSpeed > 0) {
                    scrollSpeed = 0;
                }
            }
            edgeChecked();
        }
    }

    private void init() {
        // levelNum is the entry count; elsewhere a level's entry is looked up at index id - 1.
        posList = TableManager.getInstance().getDataList("mapRes/levelBtnPos.json",LevelBtnPos.class);
        levelNum = posList.size;
        for (int i = 0; i < posList.size; i++) {
            LevelBtnPos pos = posList.get(i);
            int id = pos.getId();
            LevelButton levelButton = new LevelButton(id, currLevelId);
            int posX = pos.getX();
            int posY = pos.getY();
            // Level 61's y becomes cloudY and the last level's y plus 35 becomes topLevelY, the
            // two limits used by edgeChecked and dealCloud.
            if(id == 61) {
                cloudY = posY;
            } else if (id == levelNum) {
                topLevelY = posY + 35;
            }
            levelButton.setPosition(posX, posY);
            addActor(levelButton);
        }

        for (int i = 0; i < posList.size; i++) {
            LevelBtnPos pos = posList.get(i);
            int id = pos.getId();
            // Hints go only on levels not yet reached, plus the current level when the player is
            // about to fly there; that one is kept in the field so cancelHintAndShowD can remove
            // it on arrival.
            if(id < currLevelId || (id == currLevelId && !isMovePlayer)) {continue;}
            LevelHintData data = TableManager.getInstance().getData("json_file/levelHint.json",id,LevelHintData.class);
            if(data != null) {
                LevelHint hint = new LevelHint(data);
                hint.setPosition(pos.getX()+44, pos.getY()+70, Align.bottom);
                addActor(hint);
                if (id == currLevelId) this.hint = hint;
            }
        }
    }

    private void btnLogicDeal(boolean isMovePlayer) {
        LevelBtnPos pos;
        // When animating, the player starts on the previous level (index currLevelId - 2) and
        // flies to the current one, and the light waits for playerMoveEnd. At level 61 it flies
        // only once allStarNum reaches 170, otherwise it stays lit on level 60. Past the last
        // level it just stands on the last one.
        if (isMovePlayer) {
            if (currLevelId == 61) {
                if (allStarNum >= 170) {
                    pos = posList.get(59);
                    showPlayer(pos.getX(), pos.getY());
                    LevelBtnPos targetPos = posList.get(60);
                    player.moveToNext(targetPos.getX()+22, targetPos.getY()+40);
                } else {
                    pos = posList.get(59);
                    showPlayer(pos.getX(), pos.getY());
                    showLight(pos.getX(), pos.getY());
                }
            } else if (currLevelId == levelNum + 1) {
                pos = posList.get(levelNum-1);
                showPlayer(pos.getX(), pos.getY());
                showLight(pos.getX(), pos.getY());
            } else {
                pos = posList.get(currLevelId-1-1);
                showPlayer(pos.getX(), pos.getY());
                LevelBtnPos targetPos = posList.get(currLevelId-1);
                player.moveToNext(targetPos.getX()+22, targetPos.getY()+40);
            }
        } else {
            // Without animation, the player and light go straight to the current level, with the
            // same 170-star gate at 61 falling back to level 60.
            if (currLevelId == 61) {
                if (allStarNum >= 170) {
                    pos = posList.get(60);
                } else {
                    pos = posList.get(59);
                }
            } else if (currLevelId == levelNum + 1) {
                pos = posList.get(levelNum-1);
            } else {
                MyLog.e(MapScroll.class.getSimpleName(), currLevelId);
                pos = posList.get(currLevelId-1);
            }
            showPlayer(pos.getX(), pos.getY());
            showLight(pos.getX(), pos.getY());
        }
    }

    /**
     * @return true:不需要弹框, false：需要弹框
     */
    private boolean cancelHintAndShowD() {
        // Removes the current level's hint on arrival; if its data asks for a dialog, HintD pops
        // and StartD is skipped.
        boolean showStartD = true;
        if (hint != null) {
            hint.remove();
            if (hint.getData().getShowD()) {
                MyDialog.getInst().show(new HintD(hint.getData()), MyDialog.ShowStyle.pop);
                showStartD = false;
            }
        }
        return showStartD;
    }

    private void showPlayer(float x, float y) {
        player.setVisible(true);
        // The +22/+40 offset matches the target given to Player.moveToNext, so a flown player ends
        // where a placed one would stand.
        player.setPosition(x+22, y+40);
    }

    private void showLight(float x, float y) {
        light.setAnim("animation",true);
        light.setPosition(x+44, y+30);
    }

    public void playerMoveEnd () {
        LevelBtnPos pos = posList.get(currLevelId-1);
        showLight(pos.getX(), pos.getY());
        if (cancelHintAndShowD())
            MyDialog.getInst().show(new StartD(currLevelId));
    }

    private void countAllStarNum() {
        int len = 0;
         // Sums stored stars for levels 1 through currLevelId, or through levelNum when past the
         // last level; currLevelId 61 adds level_starNum_1 to level_starNum_61.
         if(currLevelId == levelNum + 1) len = levelNum;
         else len = currLevelId;
           for (int i = 1; i <= len; i++) {
               int starNum = (int) SPUtil.getInstance().getData(JUtil.concat("level_starNum_",i));
               allStarNum +=starNum;
           }
    }

    private void dealCloud() {
        final Image cloud = new Image(JAsset.getInstance().getTexture("mapRes/mapIn.txt", "cloud"));
        cloud.setTouchable(Touchable.disabled);
        addActor(cloud);

        final boolean notClear = (boolean) SPUtil.getInstance().getData("notClear", SPUtil.SPValueType.BOOL, true);

        // The cloud goes straight to the top when the stored notClear flag is false or currLevelId
        // is above 61; otherwise it sits 120 below level 61.
        if (!notClear || currLevelId > 61) {
            setCloudOnTopLevel(cloud);
        } else {
            cloud.setPosition(0, cloudY - 120);
            // Reaching 170 commits notClear as false so later maps skip this branch, and the cloud
            // fades out over 1 second before moving to the top.
            if (allStarNum >= 170) {
                SPUtil.getInstance().commit("notClear",false);
                cloud.addAction(Actions.sequence(Actions.fadeOut(1), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        setCloudOnTopLevel(cloud);
                    }
                })));
            } else {
                // Below 170 stars, a shaking lock, a star icon and a red count such as "152/170"
                // are drawn over the cloud.
                Image lock = new Image(JAsset.getInstance().getTexture("gameRes/lock.png"));
                lock.setPosition(270-lock.getWidth()/2, cloud.getY()+150);
                lock.setOrigin(lock.getWidth()/2, lock.getHeight()/2);
                lock.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(30,0.1f),Actions.rotateTo(-30,0.1f),
                        Actions.rotateTo(0,0.1f),Actions.delay(1f))));
                addActor(lock);
                Image star = new Image(JAsset.getInstance().getTexture("gameRes/light_star.png"));
                star.setPosition(215, cloud.getY()+155);
                addActor(star);
                Label starNumL = new Label(allStarNum+"/170",new Label.LabelStyle(JAsset.getInstance()
                        .get("notEncrypt/font/map.fnt", BitmapFont.class), Color.RED));
                starNumL.setPosition(star.getX()+star.getWidth()+5, cloud.getY()+155);
                addActor(starNumL);
            }
        }
    }

    private void setCloudOnTopLevel(Image cloud) {
        cloud.setPosition(0, topLevelY - 120);
        // Restores full alpha, which the fade-out in dealCloud left at zero.
        cloud.setColor(Color.WHITE);
        Label hintL = new Label("更多关卡，敬请期待..",new Label.LabelStyle(JAsset.getInstance()
                .get("notEncrypt/font/cloudHint.fnt", BitmapFont.class), Color.RED));
        hintL.setPosition(270,cloud.getY()+170,Align.bottom);
        addActor(hintL);
    }
}
