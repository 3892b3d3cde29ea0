/*
 * Represents a fixed crystal block of ice, sand or stone on the grid that loses life when it is
 * hit. A colour code from 1 to 6 picks the material and the starting life, which dataInit derives.
 * initTexture maps the remaining life to an image. reduceLife lowers the life, emits a particle
 * and a sound, then refreshes the image. The block never moves, so setFall does nothing.
 */
package com.galdalia.xxk.model.game.item;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.xxk.screen.GameScreen;

/**
 * 水晶精灵类
 */
public class StoneItem extends Item {

    /**
     * 给各水晶对应路径
     */
    public String path = null;
    /**
     * 水晶的类别
     */
    public int color;
    /**
     *水晶对象的图片素材
     */
    private TextureRegion stoneT;
    /**
     * 水晶对象生命次数
     */
    private int lifeNum;

    /**
     * 构造方法
     *
     * @param screen  主游戏界面
     * @param col     精灵对象的列
     * @param row     精灵对象的行
     * @param kind    精灵对象类别
     * @param colorCode 颜色代码
     */
    public StoneItem(GameScreen screen, int col, int row, ItemKind kind, int colorCode) {
        super(screen, col, row, kind);
        // Until dataInit runs, lifeNum holds the raw colour code rather than a life count, and
        // dataInit reads it from here.
        this.lifeNum = colorCode;
        init(col, row);
    }
    /**
     * 初始化精灵数据
     */
    protected void dataInit() {
        color = lifeNum;
        // Odd codes start with one life and even codes with two. Code 3 gives color 3, lifeNum 1
        // and the bigSand path, while code 4 gives lifeNum 2. A code outside 1 to 6 leaves path
        // null.
        lifeNum = 2 - lifeNum % 2;
        if (color == 1 || (color == 2)) {
            path = "gameRes/item/bigIce";
        } else if ((color == 3) || (color == 4)) {
            path = "gameRes/item/bigSand";
        } else if ((color == 5) || (color == 6)) {
            path = "gameRes/item/bigStone";
        }
        // Moves the block to the back of its parent's draw order, so other actors render over it.
        toBack();
        setSize(screen.grid_width, screen.grid_height);
        initTexture();
    }
    /**
     *初始化精灵图片
     */
    protected void initTexture() {
        switch (kind) {
            case stone:
                // Two lives show image 3 of the material and one life shows image 4. At zero life
                // neither branch runs, so stoneT keeps its previous image, and a kind other than
                // stone never sets it.
                if (lifeNum == 2) {
                    stoneT = new TextureRegion(JAsset.getInstance().getTexture(JUtil.concat(path, "3.png")));
                } else if (lifeNum == 1) {
                    stoneT = new TextureRegion(JAsset.getInstance().getTexture(JUtil.concat(path, "4.png")));
                }
                break;
        }
    }
    /**
     * 不存在水晶下落的情况
     * @param xMoveStep
     * @param yMoveStep
     */
    public void setFall(int xMoveStep, int yMoveStep) {
    }

    /**
     * 根据不同的图片生命进行不同的呈现形式
     * @param batch
     * @param parentAlpha
     */
    public void draw(Batch batch, float parentAlpha) {
        super.colorReset(batch, parentAlpha);
        // Passes the actor's origin, scale and rotation, so any scale or rotation action on the
        // actor shows on the image.
        batch.draw(stoneT, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation());
    }
    /**
     * 碰撞水晶生命值减小以及图片更换
     */
    public void reduceLife() {
        // At zero life there is no effect or sound and lifeNum stays at zero. initTexture still
        // runs but changes nothing.
        if (lifeNum > 0) {
            lifeNum--;
            // The effect is placed at the block's centre converted to stage coordinates, which
            // needs the block to have a parent.
            tmpCoor.set(getX() + getWidth() / 2, getY() + getHeight() / 2);
            getParent().localToStageCoordinates(tmpCoor);
            screen.itemPieceParticle.addParticle(kind, tmpCoor.x, tmpCoor.y);
            screen.itemControl.addSound("stoneCrush");
        }
        initTexture();
    }

    /**
     * @return 获取当前水晶生命值
     */
    public int getLifeNum() {
        return lifeNum;
    }

    /**
     *
     * @param lifeNum 更改水晶的生命值
     */
    public void setLifeNum(int lifeNum) {
        this.lifeNum = lifeNum;
    }
}
