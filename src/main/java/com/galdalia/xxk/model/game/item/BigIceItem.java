/*
 * A large obstacle in ice, sand or stone, chosen by colour 6, 7 or 8, with four hit points. Only
 * the piece whose index is 4 loads a texture, takes that texture's size and draws it. Pieces with
 * other indices take one cell's size and draw nothing. reduceLife spends one point and emits crush
 * particles and a sound. For index 4 it also swaps to the texture for the new damage stage.
 */
package com.galdalia.xxk.model.game.item;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.xxk.screen.GameScreen;

// 大块障碍（冰、沙、石头）
public class BigIceItem extends Item {

    private TextureRegion stoneT;

    /**
     * 1-4 生命值
     */
    private int lifeNum;

    private String path;

    public int index;
    public int color;

    public BigIceItem(GameScreen screen, int col, int row, ItemKind kind, int index, int color) {
        super(screen, col, row, kind);
        this.path = null;
        this.index = index;
        this.color = color;
        init(col, row);
        if (index == 4) {

            // Index 4 is centred on the gap corner below and left of its cell. With col 2, width
            // 60 and space 4, x = 128 - 2 = 126, midway between cell 1 ending at 124 and cell 2
            // starting at 128. Other pieces centre on their own cell.
            setPosition(col * (screen.grid_width + screen.grid_space) - screen.grid_space / 2,
                    row * (screen.grid_height + screen.grid_space) - screen.grid_space / 2, Align.center);
        } else {
            setPosition(col * (screen.grid_width + screen.grid_space) + screen.grid_width / 2,
                    row * (screen.grid_height + screen.grid_space) + screen.grid_height / 2, Align.center);
        }
    }

    @Override
    protected void dataInit() {
        lifeNum = 4;
        // Moved behind its siblings, so tiles in the same parent draw over it.
        toBack();
        if (color == 6) {
            path = "gameRes/item/bigIce";
        } else if (color == 7) {
            path = "gameRes/item/bigSand";
        } else if (color == 8) {
            path = "gameRes/item/bigStone";
        }

        if (index == 4) {
            initTexture();
            setSize(stoneT.getRegionWidth(), stoneT.getRegionHeight());
        } else {
            setSize(screen.grid_width, screen.grid_height);
        }
    }

    @Override
    protected void initTexture() {
        // Stage numbering runs opposite to life: 4 points left loads suffix 1, and 1 point left
        // loads suffix 4. At 0, stoneT keeps the last texture.
        if (lifeNum == 4) {
            stoneT = new TextureRegion(JAsset.getInstance().getTexture(JUtil.concat(path, "1.png")));
        } else if (lifeNum == 3) {
            stoneT = new TextureRegion(JAsset.getInstance().getTexture(JUtil.concat(path, "2.png")));
        } else if (lifeNum == 2) {
            stoneT = new TextureRegion(JAsset.getInstance().getTexture(JUtil.concat(path, "3.png")));
        } else if (lifeNum == 1) {
            stoneT = new TextureRegion(JAsset.getInstance().getTexture(JUtil.concat(path, "4.png")));
        }
    }

    /**
     * Ignores fall requests, so the obstacle keeps its position.
     */
    @Override
    public void setFall(int xMoveStep, int yMoveStep) {
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Pieces other than index 4 are invisible placeholders that still hold their cells.
        if (index == 4) {
            colorReset(batch, parentAlpha);
            batch.draw(stoneT, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(),
                    getScaleY(), getRotation());
        }
    }

    public void reduceLife() {
        // At zero life, further calls emit nothing; index 4 only reloads the same texture.
        if (lifeNum > 0) {
            lifeNum--;
            if (index == 1) {
                // Index 1 emits from the block's gap corner, not its own centre. For a cell-sized
                // piece with width 60 and space 4, centerX = x + (60 - 4 + 60)/2 - 60 = x - 2.
                float centerX = getX() + (getWidth() - screen.grid_space + screen.grid_width) / 2 - screen.grid_width;
                float centerY = getY() + (getHeight() - screen.grid_space + screen.grid_height) / 2 - screen.grid_height;
                tmpCoor.set(centerX, centerY);

            } else {

                tmpCoor.set(getX() + getWidth() / 2, getY() + getHeight() / 2);
            }
            // Converted to stage coordinates for the particle layer.
            getParent().localToStageCoordinates(tmpCoor);
            screen.itemPieceParticle.addParticle(kind, tmpCoor.x, tmpCoor.y);
            screen.itemControl.addSound("stoneCrush");
        }
        if (index == 4) {
            initTexture();
        }
    }

    public int getLifeNum() {
        return lifeNum;
    }

    public void setLifeNum(int lifeNum) {
        this.lifeNum = lifeNum;
    }

}
