/*
 * Draws the map's player marker, which sways in an idle loop and can be flown to a new level.
 * While it flies, isMove is true, which MapFrontBtn checks to block presses. When the flight ends,
 * it calls playerMoveEnd on the current MapScreen's mapScroll and resumes the idle loop.
 */
package com.galdalia.xxk.model.map;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.helper.JAsset;
import com.galdalia.xxk.entry.GameMain;
import com.galdalia.xxk.screen.MapScreen;

public class Player extends Image{

    MapScreen mapScreen;
    private boolean isMove;
    public Player() {
        super(JAsset.getInstance().getTexture("mapRes/mapIn.txt", "player"));
        mapScreen = (MapScreen) GameMain.screen();
        setOrigin(getWidth()/2,getHeight()/2);
        addAction(flyAction());
        this.setTouchable(Touchable.disabled);
    }

    public Action flyAction() {
        // The two moveBy steps cancel, so each loop returns the marker to its starting x.
        return Actions.forever(Actions.sequence(Actions.rotateTo(5,0.2f), Actions.moveBy(-50,0, 2f), Actions.rotateTo(-5,0.2f),
                Actions.moveBy(50,0, 2f)));
    }

    public void moveToNext(float dstX, float dstY) {
        isMove = true;
        // Clearing the idle loop first keeps its drift from adding to the moveTo; the marker
        // starts invisible and fades in over 0.2 seconds before the 1-second move.
        clearActions();
        setColor(1,1,1,0);
        Action fadeIn = Actions.fadeIn(0.2f);
        Action move = Actions.moveTo(dstX, dstY,1);
        Action endAction = Actions.run(new Runnable() {
            @Override
            public void run() {
                isMove = false;
                mapScreen.mapScroll.playerMoveEnd();
                addAction(flyAction());
            }
        });
        addAction(Actions.sequence(fadeIn, move, endAction));
    }

    public boolean isMove () {
        return isMove;
    }
}
