/*
 * Draws the board animations for power-up blasts: line sweeps, explosions placed on single cells,
 * and particles that fly from a source tile to target tiles for the same-colour clear. addEffect
 * turns an effect type and a grid cell into child actors, placed with the screen's grid metrics,
 * and calls itself for the cross blast. The group neither draws nor updates until
 * setStartPlay(true). act then clears that flag once no children remain, so effects are added
 * first and playback is started afterwards.
 */
package com.galdalia.xxk.model.game.effect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.particle.Particle;
import com.galdalia.spine.SpineSkel;
import com.galdalia.xxk.model.game.GameActionRun;
import com.galdalia.xxk.model.game.item.Item;
import com.galdalia.xxk.screen.GameScreen;

import java.util.List;

public class PropEffect extends Group {

    private GameScreen screen;

    /**
     * Gates both draw and act; act sets it back to false when the group has no children left.
     */
    private boolean isStartPlay;

    public PropEffect(GameScreen screen) {
        this.screen = screen;
        // Hit detection skips this group and its children, so touches reach the board actors
        // beneath the effect layer.
        setTouchable(Touchable.disabled);
    }

    // 增加开启动效的方块
    public void addEffect(EffectType type, int col, int row) {
        // No case handles sameColor, so it adds nothing here; the same-colour clear goes through
        // addSameEffect instead.
        switch (type) {
            case hBomb: {
                // Horizontal sweep: a 540-wide strip whose bottom centre sits at x = 270 and at
                // the row's baseline less one grid space. With startY 100, grid_height 60 and
                // space 4, row 2 gives y = 100 + 2*64 - 4 = 224. It grows from zero width to 1.5x
                // in 0.2 s, fades for 0.2 s, then removes itself.
                Image img = new Image(JAsset.getInstance().get("gameRes/lineBombEffect.png", Texture.class));
                img.setSize(540, screen.grid_height);
                img.setOrigin(Align.center);
                img.setPosition(270, screen.item_startY + (row * (screen.grid_height + screen.grid_space)) - screen.grid_space,
                        Align.bottom);
                img.setScale(0, 0.5f);
                img.addAction(Actions.sequence(Actions.scaleTo(1.5f, 1f, 0.2f), Actions.fadeOut(0.2f), Actions.removeActor()));
                addActor(img);
            }
            break;
            case vBomb: {

                Image img = new Image(JAsset.getInstance().get("gameRes/lineBombEffect.png", Texture.class));
                img.setSize(540, screen.grid_height);
                img.setOrigin(Align.center);
                // Vertical sweep reuses the same strip turned 90 degrees about its centre, so its
                // 540 length runs along the column. Centre x is the column's left edge less one
                // space plus half a cell, and centre y is 270 above the board start.
                img.setPosition(screen.item_startX + (col * (screen.grid_width + screen.grid_space)) - screen.grid_space + screen.grid_width / 2,
                        screen.item_startY + 270, Align.center);
                img.setScale(0);
                img.setRotation(90);
                img.addAction(Actions.sequence(Actions.scaleTo(1.5f, 1f, 0.2f), Actions.fadeOut(0.2f), Actions.removeActor()));
                addActor(img);

            }
            break;
            case bomb9: {

                // Asks itemControl for the column and row span around the cell, with a radius
                // argument of 1 and limits of 0 and the board size. Each cell in that span whose
                // kind is not iron gets an explosion animation.
                int colStart = screen.itemControl.getBombBounds(col, 1, 0, false);
                int colEnd = screen.itemControl.getBombBounds(col, 1, screen.col, true);
                int rowTop = screen.itemControl.getBombBounds(row, 1, screen.row, true);
                int rowBottom = screen.itemControl.getBombBounds(row, 1, 0, false);

                for (int i = colStart; i <= colEnd; i++) {
                    for (int j = rowBottom; j <= rowTop; j++) {
                        if (screen.itemControl.getItemKind(i, j) != Item.ItemKind.iron) {
                            addBomb(i, j);
                        }
                    }
                }
            }
            break;
            case bomb25: {

                // Same as bomb9, with a radius argument of 2.
                int colStart = screen.itemControl.getBombBounds(col, 2, 0, false);
                int colEnd = screen.itemControl.getBombBounds(col, 2, screen.col, true);
                int rowTop = screen.itemControl.getBombBounds(row, 2, screen.row, true);
                int rowBottom = screen.itemControl.getBombBounds(row, 2, 0, false);

                for (int i = colStart; i <= colEnd; i++) {
                    for (int j = rowBottom; j <= rowTop; j++) {
                        if (screen.itemControl.getItemKind(i, j) != Item.ItemKind.iron) {
                            addBomb(i, j);
                        }
                    }
                }
            }
            break;
            case hAndv: {
                int tempNum;
                // Three-line cross: for i = 0..2 it fires vertical sweeps on columns col-1..col+1
                // and horizontal sweeps on rows row-1..row+1, skipping indices that fall off the
                // board. For example, col 0 sweeps only columns 0 and 1.
                for (int i = 0; i < 3; i++) {
                    tempNum = col - 1 + i;
                    if (tempNum >= 0 && tempNum < screen.col) {
                        addEffect(EffectType.vBomb, tempNum, row);
                    }
                    tempNum = row - 1 + i;
                    if (tempNum >= 0 && tempNum < screen.row) {
                        addEffect(EffectType.hBomb, col, tempNum);
                    }
                }
            }
            break;
        }
    }

    // 同色消除的效果
    public void addSameEffect(Item srcItem, List<Vector2> list) {
        float half_grid_w = screen.grid_width / 2;
        float half_grid_h = screen.grid_height / 2;
        Vector2 vector2;
        // Source point is the centre of srcItem, shifted by the board's start offset.
        float srcX = screen.item_startX + srcItem.getX() + half_grid_w;
        float srcY = screen.item_startY + srcItem.getY() + half_grid_h;

        // With no targets, an empty Image still carries the sameColorPropEnd callback. Because the
        // Image sits in this group, the callback runs only after playback has been started.
        if (list.size() <= 0) {
            Image image = new Image();
            image.addAction(Actions.sequence(Actions.run(new GameActionRun(screen, image, GameActionRun.Deal.sameColorPropEnd))));
            addActor(image);
        } else {
            int length = list.size();
            for (int i = 0; i < length; i++) {
                vector2 = list.get(i);
                // Shifts the caller's vectors in place into the same offset coordinates; the list
                // is emptied at the end.
                vector2.add(screen.item_startX, screen.item_startY);

                // One particle per target flies from the source to 10 units below the target in
                // 0.5 s, then fires sameColorPropEnd. These particles go on screen.root, so they
                // do not count toward this group's children or its playback flag.
                Particle particle = JAsset.getInstance().getParticle("notEncrypt/particle/stepBullet.p", null);
                particle.setPosition(srcX, srcY);
                particle.addAction(Actions.sequence(Actions.moveTo(vector2.x, vector2.y - 10, 0.5f), Actions.run(new GameActionRun(screen, particle, GameActionRun.Deal.sameColorPropEnd))));

                screen.root.addActor(particle);

            }
        }

        list.clear();
    }

    // 添加炸弹特效
    private void addBomb(int col, int row) {
        // The explosion skeleton plays "animation" once and removes itself. It is centred on the
        // cell with the same x formula as the vertical sweep, and the matching formula for y.
        SpineSkel skel = new SpineSkel(JAsset.getInstance().getSkeletonData("spine/jiugongge.atlas"));
        skel.setAnim("animation", false);
        skel.setAutoRemove(true);
        skel.setPosition(screen.item_startX + (col * (screen.grid_width + screen.grid_space)) - screen.grid_space + screen.grid_width / 2,
                screen.item_startY + row * (screen.grid_height + screen.grid_space) - screen.grid_space + screen.grid_height / 2);
        addActor(skel);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isStartPlay) {
			// Tints the batch with this group's colour times parentAlpha before the children draw.
			Color color = getColor();
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            super.draw(batch, parentAlpha);
        }
    }

    @Override
    public void act(float delta) {
        if (isStartPlay) {
            super.act(delta);
            // After the last child leaves, later act and draw calls do nothing until
            // setStartPlay(true) is called again.
            isStartPlay = getChildren().size != 0;
        }
    }

    public boolean isStartPlay() {
        return isStartPlay;
    }

    public void setStartPlay(boolean isStartPlay) {
        this.isStartPlay = isStartPlay;
    }

    public enum EffectType {
        hBomb, vBomb, bomb9, bomb25, hAndv, sameColor;
    }

}
