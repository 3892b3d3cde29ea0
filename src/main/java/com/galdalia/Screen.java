/*
 * Defines the callbacks Game uses to show, step, draw, resize, pause, resume and hide a screen.
 */
package com.galdalia;

public interface Screen {
    public void show();

    public void act();

    public void draw();

    public void hide();

    public void pause();

    public void resume();

    public void resize(int width, int height);
}
