/*
 * Shows an animated unknown tile whose look comes from a JAnim built from the unknown0 frames of
 * the brick atlas. The actor draws nothing itself. Its size, scale, position, origin and rotation
 * changes are forwarded to anim, draw and act delegate to it, and setFall slides the tile by whole
 * grid cells.
 */
package com.galdalia.xxk.model.game.item;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galdalia.helper.JAsset;
import com.galdalia.ui.JAnim;
import com.galdalia.xxk.screen.GameScreen;

/**
 * 随机类精灵
 */
public class UnKnowItem extends Item {
    /**
     * 素材图片资源
     */
    private JAnim anim;

    public UnKnowItem(GameScreen screen, int col, int row, ItemKind kind) {
        super(screen, col, row, kind);
        init(col, row);
    }

    /**
     * 数据初始化
     */
    @Override
    protected void dataInit() {
        // anim must exist before setSize, because setSize fires sizeChanged, which resizes anim.
        // The tile then takes the animation's own size.
        initTexture();
        setSize(anim.getWidth(), anim.getHeight());
    }

    /**
     * 获取素材
     */
    @Override
    protected void initTexture() {
        TextureRegion[] tr = JAsset.getInstance().getTextures("gameRes/brick.txt", "unknown0");
        anim = new JAnim(0.1f, Animation.PlayMode.NORMAL, tr);
    }

    /**
     * 刷新、更新精灵动画
     *
     * @param batch       动画刷
     * @param parentAlpha
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        anim.draw(batch, parentAlpha);
    }

    /**
     * 刷新、更新精灵
     *
     * @param delta 取决于CPU 卡顿时该参数会变化
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        // anim keeps its own clock, so it has to be advanced here alongside the actor's actions.
        anim.act(delta);
    }

    /**
     * 当actor 发生变化的时候
     */
    @Override
    protected void sizeChanged() {
        anim.setSize(getWidth(), getHeight());
    }

    @Override
    protected void scaleChanged() {
        anim.setScale(getScaleX(), getScaleY());
    }

    @Override
    protected void positionChanged() {
        anim.setPosition(getX(), getY());
    }

    @Override
    public void setOrigin(int alignment) {
        super.setOrigin(alignment);
        // Actor has no origin-change hook, so this overload pushes the new origin to anim itself.
        originChanged();
    }

    protected void originChanged() {
        anim.setOrigin(getOriginX(), getOriginY());
    }

    @Override
    protected void rotationChanged() {
        anim.setRotation(getRotation());
    }

    /**
     * *元素的向下跌落
     *
     * @param xMoveStep x 轴方向移动的次数
     * @param yMoveStep y 轴方向移动的次数
     */
    @Override
    public void setFall(int xMoveStep, int yMoveStep) {
        // One step is a cell plus the gap. y is negated because stage y grows upward, so a
        // positive yMoveStep moves the tile down. For example, yMoveStep 3 moves it three cells
        // down over 0.15 seconds, and yMoveStep 0 makes the move instant.
        float moveX = xMoveStep * (screen.grid_width + screen.grid_space);
        float moveY = -yMoveStep * (screen.grid_height + screen.grid_space);
        addAction(Actions.sequence(Actions.moveBy(moveX, moveY, 0.05f * yMoveStep), Actions.run(new Runnable() {

            @Override
            public void run() {
                // isMove is cleared only after the slide has finished.
                isMove = false;
            }
        })));

    }

}
