/*
 * Builds the level's goal bar, with one SingleTarget per TargetData laid out in a centred row, and
 * tracks progress on each. Every SingleTarget keeps two counters. num drives the label and the
 * tick shown at zero, while backupNum alone decides completion and the failure reason. Callers
 * look targets up by index through singleArray. They call reduce with or without isBackup, read
 * isComplete or updateFailedType, and use getTargetVector2 for a stage point aimed at a target.
 * After clear, singleArray is null and none of these may be called.
 */
package com.galdalia.xxk.model.game.target;

import android.util.SparseArray;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.xxk.data.FailedType;
import com.galdalia.xxk.model.game.PropAnimFac;
import com.galdalia.xxk.model.game.item.Item;
import com.galdalia.xxk.screen.GameScreen;

import java.util.List;

/**
 * 关卡目标控制类
 */
public class Target extends Group {
    /**
     * 游戏主界面
     */
    private GameScreen screen;
    /**
     * 游戏关卡中类型的数组
     */
    private SparseArray<SingleTarget> singleArray;
    /**
     * 单个目标数组
     */
    private List<TargetData> datas;

    /**
     * 构造方法
     * @param screen  游戏关卡主界面
     * @param datas   单个目标数组
     */
    public Target(GameScreen screen, List<TargetData> datas) {
        this.screen = screen;
        singleArray = new SparseArray<SingleTarget>();
        this.datas = datas;
        // With transform off, rotation or scale set on this group itself is not applied to its
        // children, though each SingleTarget can still rotate on its own.
        this.setTransform(false);
        boolean initData = false;
        float startX = 0, startY;
        float space = 5;
        int length = datas.size();
        for (int i = 0; i < length; i++) {
            TargetData data = datas.get(i);
            SingleTarget singleTarget = new SingleTarget(data.getIndex(), data.getNum());
            if (!initData) {
                initData = true;
                // startX is computed once from the first target's width, which works because each
                // SingleTarget sets its width to 73. With 3 targets the row spans 3 × 78 − 5 =
                // 229, so it starts at 270 − 114.5 = 155.5 and the targets sit at 155.5, 233.5 and
                // 311.5.
                startX = 270 - ((singleTarget.getWidth() + space) * length - space) / 2;
            }
            // Even and odd positions alternate between y 827 and 835, which staggers the row.
            if (i % 2 == 0) {
                startY = 827;
            } else {
                startY = 835;
            }
            // A top origin makes the wobble rotations swing each target from its top edge.
            singleTarget.setOrigin(Align.top);
            singleTarget.setPosition(startX, startY);
            addActor(singleTarget);
            // Entries are keyed by target index. A repeated index replaces the earlier entry,
            // which stays on screen but can no longer be reached through singleArray.
            singleArray.put(data.getIndex(), singleTarget);
            startX += singleTarget.getWidth() + space;
        }

    }

    /**
     * 任务开始的时候，任务的各个目标表现的出现动画
     */
    public void startMove() {
        int length = datas.size();
        for (int i = 0; i < length; i++) {
            TargetData data = datas.get(i);
            final SingleTarget singleTarget = singleArray.get(data.getIndex());
            // The rotations 7, −14, 10, −3, 2 and −2 sum to zero, so each target ends at its
            // starting angle after 0.75 seconds. Starts are staggered by 0.01 seconds per row
            // position.
            singleTarget.addAction(Actions.sequence(Actions.delay(i * 0.01f), Actions.rotateBy(7, 0.1f, Interpolation.sine),
                    Actions.rotateBy(-14, 0.2f, Interpolation.sine), Actions.rotateBy(10, 0.15f, Interpolation.sine),
                    Actions.rotateBy(-3, 0.1f, Interpolation.sine), Actions.rotateBy(2, 0.1f, Interpolation.sine),
                    Actions.rotateBy(-2, 0.1f, Interpolation.sine)));
        }

    }

    /**
     * 更新各任务缩减的动画
     * @param index  任务类别
     * @param isBackup
     */
    public void reduce(int index, boolean isBackup) {
        // index must be one of this level's targets, because an unknown index gives null here and
        // is then used directly.
        final SingleTarget target = singleArray.get(index);
        // isBackup lowers only the backup count used for completion. The other path updates the
        // display.
        if (isBackup) {
            target.reduceBackup();
        }
        else {
            if (!target.isAct()) {
                // Setting the flag first keeps a second hit from stacking another wobble, and the
                // final run clears it. SingleTarget.reduce checks the same flag, so its scale
                // pulse is skipped on this path and only the count changes.
                target.setAct(true);
                // Here the delay grows with the target index, not with its position in the row.
                target.addAction(Actions.sequence(
                        Actions.delay(index * 0.01f),
                        Actions.rotateBy(7, 0.1f, Interpolation.sine),
                        Actions.rotateBy(-14, 0.2f, Interpolation.sine),
                        Actions.rotateBy(10, 0.15f, Interpolation.sine),
                        Actions.rotateBy(-3, 0.1f, Interpolation.sine),
                        Actions.rotateBy(2, 0.1f, Interpolation.sine),
                        Actions.rotateBy(-2, 0.1f, Interpolation.sine),
                        Actions.run(new Runnable() {
                            public void run() {
                                target.setAct(false);
                            }
                        })));
            }
            target.reduce();
        }
    }

    /**
     * @param index   任务类别
     * @return 获取屏幕中各任务坐标
     */
    public Vector2 getTargetVector2(int index) {
        SingleTarget target = singleArray.get(index);
        Vector2 targetOnScreen = null;
        if (target != null) {
            // Converts the icon's centre from the target's local space to stage coordinates. For a
            // 50 by 50 icon that centre is (35, 35). The method returns null when no target has
            // this index.
            targetOnScreen = target.localToStageCoordinates(new Vector2(target.getCenterX(), target.getCenterY()));
        }
        return targetOnScreen;
    }

    /**
     * @return 判断目标是否完成
     */
    public boolean isComplete() {
        // Completion needs every backupNum at zero or below. The first positive count ends the
        // loop with false, and an empty target list also yields false.
        boolean flag = false;
        int length = datas.size();
        for (int i = 0; i < length; i++) {
            TargetData data = datas.get(i);
            SingleTarget singleTarget = singleArray.get(data.getIndex());
            if (singleTarget.getBackupNum() > 0) {
                flag = false;
                break;
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     *  更新玩家失败时候的失败类别
     */
    public void updateFailedType() {
        int length = datas.size();
        for (int i = 0; i < length; i++) {
            TargetData data = datas.get(i);
            int index = data.getIndex();
            SingleTarget singleTarget = singleArray.get(index);
            // Only the first unfinished target in list order sets the reason. Indices 0 to 5 are
            // ItemTarget icons, 6 to 8 are props, and 9 to 13 map one each to jelly, jellyY, sand,
            // ice and stone. If nothing is unfinished, or an unfinished index lies outside 0 to
            // 13, failedType is left as it was.
            if (singleTarget.getBackupNum() > 0) {
                if ((index == 0) || (index == 1) || (index == 2) || (index == 3) || (index == 4) || (index == 5)) {
                    screen.failedType = FailedType.target;
                    return;
                } else if ((index == 6) || (index == 7) || (index == 8)) {
                    screen.failedType = FailedType.prop;
                    return;
                } else if (index == 9) {
                    screen.failedType = FailedType.jelly;
                    return;
                } else if (index == 10) {
                    screen.failedType = FailedType.jellyY;
                    return;
                } else if (index == 11) {
                    screen.failedType = FailedType.sand;
                    return;
                } else if (index == 12) {
                    screen.failedType = FailedType.ice;
                    return;
                } else if (index == 13) {
                    screen.failedType = FailedType.stone;
                    return;
                }
            }
        }
    }
    /**
     * 清除对象
     */
    @Override
    public void clear() {
        // Only the lookup is dropped here, and the child actors stay attached. Because singleArray
        // becomes null, reduce, isComplete, updateFailedType and getTargetVector2 must not run
        // afterwards.
        singleArray.clear();
        singleArray = null;
    }

    /**
     * 单个目标类
     */
    class SingleTarget extends Group {
        /**
         * 目标的数量
         */
        private int num;
        /**
         * 目标的备用值
         */
        private int backupNum;
        /**
         * 是否正在播放动画
         */
        private boolean isAct;
        /**
         * 数量显示
         */
        private Label numL;
        /**
         * 任务的元素精灵
         */
        private Actor item;

        /**
         *  构造方法
         * @param index  目标类别
         * @param num    关卡中目标数量
         */
        public SingleTarget(int index, int num) {
            this.num = num;
            // backupNum starts equal to num but is lowered separately through reduceBackup. It is
            // the only counter read by isComplete and updateFailedType.
            this.backupNum = num;
            this.setSize(73, 111);
            // Children are added back to front: line, background, icon, number background, then
            // label, so the count draws on top.
            Image line = new Image(JAsset.getInstance().getTexture("gameRes/gameIn.txt", "t_line"));
            line.setPosition(28, 49);
            addActor(line);

            Image bg = new Image(JAsset.getInstance().getTexture("gameRes/gameIn.txt", "t_bg"));
            bg.setPosition(0, 1);
            addActor(bg);
            switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // index must lie in 0 to 13, because item is used right after the switch. Indices
                // 0 to 5 get the blinking ItemTarget, 6 to 8 a prop animation and 9 to 13 a still
                // image.
                item = new ItemTarget(index);
                item.setSize(50, 50);
                break;
            case 6:
                item = PropAnimFac.getPropAnim(Item.ItemKind.hBomb);
                break;
            case 7:
                item = PropAnimFac.getPropAnim(Item.ItemKind.vBomb);
                break;
            case 8:
                item = PropAnimFac.getPropAnim(Item.ItemKind.bombNine);
                break;
            case 9:
                item = new Image(JAsset.getInstance().getTexture("gameRes/item/bigjelly1.png"));
                item.setSize(50, 50);
                break;
            case 10:
                item = new Image(JAsset.getInstance().getTexture("gameRes/item/bigjellyYellow1.png"));
                item.setSize(50, 50);
                break;
            case 11:
                item = new Image(JAsset.getInstance().getTexture("gameRes/item/bigSand4.png"));
                item.setSize(50, 50);
                break;
            case 12:
                item = new Image(JAsset.getInstance().getTexture("gameRes/item/bigIce4.png"));
                item.setSize(50, 50);
                break;
            case 13:
                item = new Image(JAsset.getInstance().getTexture("gameRes/item/bigStone4.png"));
                item.setSize(50, 50);
                break;
            }
            item.setOrigin(Align.center);
            // A 50 by 50 icon centred at (35, 35) sits at (10, 10), which getCenterX and
            // getCenterY turn back into 35.
            item.setPosition(35, 35, Align.center);
            addActor(item);
            Image numBg = new Image(JAsset.getInstance().getTexture("gameRes/gameIn.txt", "t_numBg"));
            numBg.setPosition(42, 1);
            addActor(numBg);
            numL = new Label(String.valueOf(num), new Label.LabelStyle(JAsset.getInstance().get("notEncrypt/font/gameTargetNum.fnt",
                    BitmapFont.class), null));
            numL.setPosition(55, 14, Align.center);
            this.addActor(numL);
        }

        /**
         * @return 获取原对象相关标志位
         */
        public boolean isAct() {
            return isAct;
        }

        /**
         *设置原对象标志位
         * @param tag
         */
        public void setAct(boolean tag) {
            isAct = tag;
        }

        /**
         *目标缩减动画
         */
        public void reduce() {
            // The icon pulses only when no other animation holds the shared isAct flag. The count
            // changes either way.
            if (!isAct) {
                isAct = true;
                item.addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.1f), Actions.scaleTo(1f, 1f, 0.03f),
                        Actions.scaleTo(1.15f, 1.15f, 0.1f), Actions.scaleTo(1f, 1f, 0.03f), Actions.run(new Runnable() {
                            public void run() {
                                isAct = false;
                            }
                        })));
            }
            // Example: at num 2 the label shows 1. The next call takes num to 0, removes the label
            // and adds the tick image. Once num is 0, later calls change no display.
            if (num > 1) {
                numL.setText(String.valueOf(--num));
                numL.setPosition(55, 14, Align.center);
            } else if (num == 1) {
                num--;
                numL.remove();
                Image completeImg = new Image(JAsset.getInstance().getTexture("gameRes/gameIn.txt", "t_dui"));
                completeImg.setPosition(45, 2);
                this.addActor(completeImg);
            }
        }

        /**
         * 目标备用个数减1
         */
        public void reduceBackup() {
            // There is no lower bound, so extra calls drive backupNum negative, and isComplete
            // still counts that as done.
            backupNum--;
        }

        /**
         * @return  获取各任务中心x坐标
         */
        public float getCenterX() {
            // The result is in this group's local space, which is what getTargetVector2 converts
            // to stage coordinates.
            return item.getX() + item.getWidth() / 2;
        }

        /**
         * @return  获取各任务中心y坐标
         */
        public float getCenterY() {
            return item.getY() + item.getHeight() / 2;
        }

        /**
         * @return  获取各任务元素个数的备份
         */
        public int getBackupNum() {
            return backupNum;
        }

        /**
         * @param backupNum  设置各任务元素个数的备份
         */
        public void setBackupNum(int backupNum) {
            this.backupNum = backupNum;
        }
    }
}
