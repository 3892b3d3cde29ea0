/*
 * Spawns the one-shot break effect for a cleared board piece and reports whether this group's
 * effects have finished. Plain kinds item0 to item5 each get a Spine animation from the same
 * skeleton data, differing only in animation name, added as a child of this group. Jelly, big
 * jelly, stone and big ice kinds instead get a particle effect added to the current GameScreen's
 * root, never to this group. Because only the Spine effects become children, isCompletePlay tracks
 * those alone.
 */
package com.galdalia.xxk.model.game;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galdalia.helper.JAsset;
import com.galdalia.particle.Particle;
import com.galdalia.spine.SpineSkel;
import com.galdalia.xxk.entry.GameMain;
import com.galdalia.xxk.model.game.item.Item;
import com.galdalia.xxk.screen.GameScreen;

/**
 * 游戏中方块碎片爆炸粒子效果
 */
public class ItemPieceParticle extends Group {

	/**
	 * Constructor.
	 */
	public ItemPieceParticle() {
	}
	
	/**
	 * Adds the break effect for the given item kind at the given position.
	 */
	public void addParticle(Item.ItemKind type, float x, float y) {
		// Set on every call; with touch disabled, the effects never catch input meant for the
		// board beneath them.
		setTransform(false);
		setTouchable(Touchable.disabled);
		switch (type) {
		case item0:
			// Auto-removal is what empties this group after playback, which isCompletePlay depends
			// on.
			SpineSkel skel = new SpineSkel(JAsset.getInstance().getSkeletonData("spine/dangebaozha.atlas"), "huang", false, x, y);
			skel.setAutoRemove(true);
			addActor(skel);
			break;
		case item1:
			SpineSkel skel1 = new SpineSkel(JAsset.getInstance().getSkeletonData("spine/dangebaozha.atlas"), "lv", false, x, y);
			skel1.setAutoRemove(true);
			addActor(skel1);
			break;
		case item2:
			SpineSkel skel2 = new SpineSkel(JAsset.getInstance().getSkeletonData("spine/dangebaozha.atlas"), "hong", false, x, y);
			skel2.setAutoRemove(true);
			addActor(skel2);
			break;
		case item3:
			SpineSkel skel3 = new SpineSkel(JAsset.getInstance().getSkeletonData("spine/dangebaozha.atlas"), "lan", false, x, y);
			skel3.setAutoRemove(true);
			addActor(skel3);
			break;
		case item4:
			SpineSkel skel4 = new SpineSkel(JAsset.getInstance().getSkeletonData("spine/dangebaozha.atlas"), "zong", false, x, y);
			skel4.setAutoRemove(true);
			addActor(skel4);
			break;
		case item5:
			SpineSkel skel5 = new SpineSkel(JAsset.getInstance().getSkeletonData("spine/dangebaozha.atlas"), "zi", false, x, y);
			skel5.setAutoRemove(true);
			addActor(skel5);
			break;
		case jellyItem0:
		case jellyItem1:
		case jellyItem2:
		case jellyItem3:
		case jellyItem4:
		case jellyItem5:
		case bigjelly0:
		case bigjelly1:
		case bigjelly2:
		case bigjelly3:
		case bigjelly4:
		case bigjelly5:
			GameScreen screen = (GameScreen) GameMain.screen();
			// Positioned and set to auto-remove after it is added to the screen root, so this
			// group never holds it.
			Particle grassParticle = JAsset.getInstance().getParticle("notEncrypt/particle/grass.p", null);
			screen.root.addActor(grassParticle);
			grassParticle.setAutoRemove(true);
			grassParticle.setPosition(x, y);
			break;
		case stone:
		case bigIce:
			GameScreen screens = (GameScreen) GameMain.screen();
			Particle stoneParticle = JAsset.getInstance().getParticle("notEncrypt/particle/stone.p", null);
			screens.root.addActor(stoneParticle);
			stoneParticle.setAutoRemove(true);
			stoneParticle.setPosition(x, y);
			break;
		// Any other kind gets no effect.
		default:
			break;
		}
	}
	
	/**
	 * 当前循环中所有粒子是否播放完毕
	 * @return true, if complete play
	 */
	public boolean isCompletePlay(){
		// Also true before any effect has been added, since an empty group counts as finished.
		if(hasChildren()){
			return false;
		}
		return true;
	}
}
