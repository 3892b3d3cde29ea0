/*
 * Base screen that builds a scene2d stage stretched to the world size when shown and tears it down
 * when hidden. show creates both the stage and the input multiplexer, so act, draw, afterTrans and
 * hide all require show to have run first. afterTrans connects the stage to input, and afterDraw
 * overlays the frame counter after every draw.
 */
package com.galdalia;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galdalia.helper.FPS;
import com.galdalia.helper.JAsset;

public class ScreenAdapter implements Screen {
    public Stage mainStage;
    protected InputMultiplexer input;
    /**
     * Read only inside show, so it has to be set before the screen is shown.
     */
    private boolean usePolygonBatch;

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
        input = new InputMultiplexer();

        if (usePolygonBatch) {
            mainStage = new Stage(new StretchViewport(Gdx.worldWidth, Gdx.worldHeight), new PolygonSpriteBatch());
        } else {
            // Without an explicit batch the stage creates its own and disposes of it together with
            // the stage.
            mainStage = new Stage(new StretchViewport(Gdx.worldWidth, Gdx.worldHeight));
        }
    }

    public void setUsePolygonBatch(boolean usePolygonBatch) {
        this.usePolygonBatch = usePolygonBatch;
    }

    @Override
    public void hide() {
        input.clear();
        mainStage.dispose();
        // A stage given its batch does not own it, so the polygon batch is disposed here.
        if (usePolygonBatch)
            mainStage.getBatch().dispose();
        // 清除临时资源
        JAsset.getInstance().clearTmpRes();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void act() {
        mainStage.act();
    }

    @Override
    public void draw() {
        mainStage.draw();
    }

    public void afterTrans() {
        input.addProcessor(mainStage);
        Gdx.input.setInputProcessor(input);
    }

    public void afterDraw() {
        // Has no effect unless FPS was initialised in debug mode.
        FPS.getInst().show(mainStage);
    }
}
