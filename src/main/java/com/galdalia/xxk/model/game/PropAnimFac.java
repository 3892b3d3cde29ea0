/*
 * Builds a looping spine actor for the three bomb kinds, each with its own skeleton data, size and
 * an origin near its center. hBomb and vBomb are scaled to 0.8 while bombNine stays at 1. Any
 * other kind yields null.
 */
package com.galdalia.xxk.model.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.helper.JAsset;
import com.galdalia.spine.SpineSkel;
import com.galdalia.xxk.model.game.item.Item;

/**
 * 创建炸弹类道具的 spine 动画
 *
 */
public class PropAnimFac {
	/**
	 * Each call creates a new actor, so callers can add it to a stage and remove it independently.
	 */
	public static Actor getPropAnim(Item.ItemKind kind) {
		SpineSkel actor = null;
		switch (kind) {
		case hBomb:
			actor = new SpineSkel(JAsset.getInstance().getSkeletonData("spine/hengxiao.atlas"));
			actor.setSize(100, 57);
			actor.setOrigin(49, 28);
			actor.setScale(0.8f);
			actor.setAnim("animation", true);
			break;

		case vBomb:
			actor = new SpineSkel(JAsset.getInstance().getSkeletonData("spine/shuxiao.atlas"));
			actor.setSize(52, 92);
			actor.setOrigin(25, 47);
			actor.setScale(0.8f);
			actor.setAnim("animation", true);
			break;

		case bombNine:
			actor = new SpineSkel(JAsset.getInstance().getSkeletonData("spine/zhadanbaozha.atlas"));
			actor.setSize(50, 52);
			actor.setOrigin(25, 27);
			actor.setAnim("animation", true);
			break;

		default:
			break;
		}

		return actor;
	}

}
