/*
 * A jelly obstacle with four hit points. Each piece draws a brick tile, and the piece whose index
 * is 4 also draws a large jelly overlay. The brick pair, normal and selected, is chosen by kind.
 * The overlay is chosen by colour and remaining life. While the jelly is chosen, act runs a
 * squash-and-stretch scale around the bottom-centre origin, and setChoosen resets the scale and
 * picks a random speed. reduceLife spends a point, emits crush particles and a sound, and
 * refreshes the overlay.
 */
package com.galdalia.xxk.model.game.item;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.xxk.screen.GameScreen;

// 大果冻
public class BigJellyItem extends Item {

    private TextureRegion brickT0;
    private TextureRegion brickT1;
    private Texture jellyT;

    /**
     * 1-4 生命值
     */
    private int lifeNum;

    private String path;
    private boolean isScale;// 缩放标志
    private float scaleX, scaleY;

    private boolean isShowChoosen;

    public float index;
    private int color;
    private float bigJellyX, bigJellyY;

    public BigJellyItem(GameScreen screen, int col, int row, ItemKind kind, int index, int color) {
        super(screen, col, row, kind);

        this.index = index;
        this.color = color;

        init(col, row);

        if (index == 4) {
            // Reads jellyT, so the overlay must already be loaded here. The overlay's centre lands
            // on the gap corner below and left of the cell. With col 2, width 60, space 4 and an
            // overlay 100 wide, x = 128 - 52 = 76, so the centre is at 126.
            bigJellyX = col * (screen.grid_width + screen.grid_space) - (screen.grid_space + jellyT.getWidth()) / 2;
            bigJellyY = row * (screen.grid_height + screen.grid_space) - (screen.grid_space + jellyT.getHeight()) / 2;
        }

    }

    @Override
    protected void dataInit() {

        lifeNum = 4;

        if (color == 1) {
            path = "gameRes/item/bigjellyYellow";
        } else {
            path = "gameRes/item/bigjelly";
        }

        initTexture();
        setSize(brickT0.getRegionWidth(), brickT0.getRegionHeight());
        // Bottom-centre origin makes the wobble squash and stretch against the cell floor.
        setOrigin(getWidth() / 2, 0);

        if (index == 4) {
            initJellyTexture();
        }

    }

    @Override
    protected void initTexture() {

        // Any other kind leaves both regions unassigned, yet dataInit reads brickT0's size right
        // after this.
        switch (kind) {
            case bigjelly0:
                brickT0 = JAsset.getInstance().getTexture("gameRes/brick.txt", "item00");
                brickT1 = JAsset.getInstance().getTexture("gameRes/brick.txt", "item01");
                break;
            case bigjelly1:
                brickT0 = JAsset.getInstance().getTexture("gameRes/brick.txt", "item10");
                brickT1 = JAsset.getInstance().getTexture("gameRes/brick.txt", "item11");
                break;
            case bigjelly2:
                brickT0 = JAsset.getInstance().getTexture("gameRes/brick.txt", "item20");
                brickT1 = JAsset.getInstance().getTexture("gameRes/brick.txt", "item21");
                break;
            case bigjelly3:
                brickT0 = JAsset.getInstance().getTexture("gameRes/brick.txt", "item30");
                brickT1 = JAsset.getInstance().getTexture("gameRes/brick.txt", "item31");
                break;
            case bigjelly4:
                brickT0 = JAsset.getInstance().getTexture("gameRes/brick.txt", "item40");
                brickT1 = JAsset.getInstance().getTexture("gameRes/brick.txt", "item41");
                break;
            case bigjelly5:
                brickT0 = JAsset.getInstance().getTexture("gameRes/brick.txt", "item50");
                brickT1 = JAsset.getInstance().getTexture("gameRes/brick.txt", "item51");
                break;
            default:
                break;
        }

    }

    private void initJellyTexture() {
        // The suffix equals the remaining life; at 0 the last overlay stays.
        if (lifeNum == 1) {
            jellyT = JAsset.getInstance().getTexture(JUtil.concat(path, "1.png"));
        } else if (lifeNum == 2) {
            jellyT = JAsset.getInstance().getTexture(JUtil.concat(path, "2.png"));
        } else if (lifeNum == 3) {
            jellyT = JAsset.getInstance().getTexture(JUtil.concat(path, "3.png"));
        } else if (lifeNum == 4) {
            jellyT = JAsset.getInstance().getTexture(JUtil.concat(path, "4.png"));
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        colorReset(batch, parentAlpha);
        // Selected art needs both flags and is drawn with scale and rotation. The normal brick
        // ignores scale, so the wobble shows only while isShowChoosen is true.
        if (isChoosen && isShowChoosen) {
            batch.draw(brickT1, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(),
                    getScaleY(), getRotation());
        } else {
            batch.draw(brickT0, getX(), getY(), getWidth(), getHeight());
        }

        if (index == 4) {
            // Drawn at its fixed computed position with no scale, so the overlay never wobbles.
            batch.draw(jellyT, bigJellyX, bigJellyY);
        }
    }

    @Override
    public void setFall(int xMoveStep, int yMoveStep) {
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isChoosen) {
            // Each call steps scaleX by scaleFactor and scaleY the opposite way, turning back when
            // scaleX drops below 0.9 or rises above 1. The step ignores delta. At 0.006 per call,
            // a half swing takes about 17 calls.
            if (isScale) {
                scaleX -= scaleFactor;
                scaleY += scaleFactor;
                setScale(scaleX, scaleY);
                if (scaleX < 0.9f) {
                    isScale = false;
                }
            } else {
                scaleX += scaleFactor;
                scaleY -= scaleFactor;
                setScale(scaleX, scaleY);
                if (scaleX > 1f) {
                    isScale = true;
                }
            }
        }
    }

    public void reduceLife() {
        if (lifeNum > 0) {
            lifeNum--;

            // Particles come from the box centre, converted to stage coordinates.
            tmpCoor.set(getX() + getWidth() / 2, getY() + getHeight() / 2);

            getParent().localToStageCoordinates(tmpCoor);
            screen.itemPieceParticle.addParticle(kind, tmpCoor.x, tmpCoor.y);
            screen.itemControl.addSound("jellyCrush");
        }
        if (index == 4) {
            initJellyTexture();
        }
    }

    public boolean isShowChoosen() {
        return isShowChoosen;
    }

    public void setShowChoosen(boolean isShowChoosen) {
        this.isShowChoosen = isShowChoosen;
    }

    public int getLifeNum() {
        return lifeNum;
    }

    public void setLifeNum(int lifeNum) {
        this.lifeNum = lifeNum;
    }

    @Override
    public void setChoosen(boolean isChoosen) {
        super.setChoosen(isChoosen);
        // Starting with isScale true makes the first move narrower and taller. Deselecting also
        // clears isShowChoosen, so the next selection shows the normal brick until
        // setShowChoosen(true) is called.
        isScale = isChoosen;
        scaleX = 1f;
        scaleY = 1f;
        setScale(scaleX, scaleY);
        if (isChoosen) {
            // scaleFactor is inherited from Item; the random value between 0.005 and 0.008 gives
            // each selected jelly its own wobble speed.
            scaleFactor = MathUtils.random(0.005f, 0.008f);

        } else {
            isShowChoosen = false;
        }
    }

}
