/*
 * Image that stretches one of four fixed nine-patch textures, chosen by a type constant, and
 * starts at that patch's preferred size.
 */
package com.galdalia.xxk.extensions.img;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.galdalia.helper.JAsset;

public class NineImg extends Image {
	public static final int GL_KUANG = 0;
	public static final int DialogBg = 1;
    public static final int Teach_bg = 2;
    public static final int DialogBg_S = 3;
    /**
     * type must be one of the constants above; any other value leaves p null.
     */
    public NineImg(int type) {
    	NinePatch p = null;
    	switch (type) {
		case GL_KUANG:
			p = new NinePatch(JAsset.getInstance().getTexture("teach/gaoliangkuang.png"),10,10,10,10);
			break;
		case DialogBg:
			// NinePatch split arguments are left, right, top and bottom in pixels; those edges
			// keep their size while the middle stretches.
			p = new NinePatch(JAsset.getInstance().getTexture("nine/dialogBg.png"),60,60,52,55);
			break;
		case Teach_bg:
			p=new NinePatch(JAsset.getInstance().getTexture("nine/teachBg.png"),28,28,26,26);
			break;
		case DialogBg_S:
			p=new NinePatch(JAsset.getInstance().getTexture("nine/dialogBg_s.png"),42,42,30,37);
			break;
		default:
			break;
		}
        setDrawable(new NinePatchDrawable(p));
        setScaling(Scaling.stretch);
        setAlign(Align.center);
        // The preferred size comes from the nine-patch, so callers that need another size set it
        // afterwards with setBounds.
        setSize(getPrefWidth(), getPrefHeight());
    }

}
