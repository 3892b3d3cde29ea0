/*
 * Shows the in-game scene: a backdrop, a looping girl skeleton at (mX, mY), and a looping cat
 * skeleton with its shadow at (cX, cY). A call to updateCatState with a star of 1 to 3 makes the
 * cat throw a piece of clothing along a Bezier curve toward the girl. Partway through that flight,
 * updateMMState switches the girl to the matching outfit animation. The cat's runnable fills the
 * shared clothes and bezierAction fields before the flight starts.
 */
package com.galdalia.xxk.model.game.ui;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.spine.SpineSkel;
import com.galdalia.xxk.extensions.BezierToAction;

public class GirlAnim extends Group {
	/**
	 * (mX, mY) is the girl's anchor and (cX, cY) is the cat's; the cat shadow is centred on the
	 * cat's anchor so the two line up.
	 */
	private float mX, mY, cX, cY;
	private SpineSkel girlSkel;
	private SpineSkel catSkel;
	Action bezierAction;
	Image clothes = null;

	private Image titl;

	public GirlAnim() {
		Image mmAnim = new Image(JAsset.getInstance().getTexture("gameRes/gameIn.txt", "mmAnim"));
		mmAnim.setPosition(188, 746, Align.center);
		addActor(mmAnim);
		mX = 68;
		mY = 833;
		cX = 461;
		cY = 681;
		/**
		 * 美女创建
		 */
		girlSkel = new SpineSkel(JAsset.getInstance().getSkeletonData("spine/meizizhanshi.atlas"));// 美女
		girlSkel.setAnim("yujin", true);
		girlSkel.setPosition(mX, mY);
		addActor(girlSkel);
		Image catShadow = new Image(JAsset.getInstance().getTexture("gameRes/gameIn.txt", "catShadow"));
		catShadow.setPosition(cX, cY, Align.center);
		addActor(catShadow);
		/**
		 * 猫创建
		 */
		catSkel = new SpineSkel(JAsset.getInstance().getSkeletonData("spine/maomi.atlas"));// 猫
		catSkel.setAnim("daiji", true);
		catSkel.setPosition(cX, cY);
		addActor(catSkel);

	}
	/** 猫抛出衣服，衣服飞到美女处后更新美女状态 */
	public void updateCatState(final int star) {
		catSkel.setMixAnim("daiji", "paowu");
		catSkel.addAction(
				Actions.sequence(Actions.run(new Runnable() {
					@Override
					public void run() {
						// Stars 1 and 2 throw the same neiyi image along different curves, and
						// star 3 throws zhifu; any other star leaves clothes and bezierAction as
						// they were.
						switch (star) {
						case 1:
							clothes = new Image(JAsset.getInstance().getTexture("gameRes/neiyi.png"));
							bezierAction = BezierToAction.getInst(new Bezier<Vector2>(new Vector2(333, 685),
									new Vector2(243, 780), new Vector2(114, 834), new Vector2(-22, 850)), 0.5f);
							break;
						case 2:
							clothes = new Image(JAsset.getInstance().getTexture("gameRes/neiyi.png"));
							bezierAction = BezierToAction.getInst(new Bezier<Vector2>(new Vector2(333, 685),
									new Vector2(255, 744), new Vector2(109, 795), new Vector2(-19, 725)), 0.5f);
							break;
						case 3:
							clothes = new Image(JAsset.getInstance().getTexture("gameRes/zhifu.png"));
							bezierAction = BezierToAction.getInst(new Bezier<Vector2>(new Vector2(333, 685),
									new Vector2(255, 744), new Vector2(109, 795), new Vector2(-9, 796)), 0.5f);
							break;
						default:
							break;
						}
						if (clothes != null) {
							clothes.setOrigin(Align.center);
							clothes.setScale(0.6f);
							clothes.setPosition(420, 736, Align.center);
							// Timeline: the curve runs for 0.5s while a 0.4s delay fires
							// updateMMState, so the girl changes 0.1s before the flight ends; a
							// 0.1s fade and removal follow, 0.6s in all.
							clothes.addAction(Actions
									.sequence(Actions.parallel(bezierAction,
											Actions.sequence(Actions.delay(.4f), Actions.run(new Runnable() {
												@Override
												public void run() {
													updateMMState(star);
												}
											}))),
											Actions.fadeOut(.1f), Actions.removeActor()));
							addActor(clothes);
						}
						// The cat's animation is set back to the daiji idle once the clothes are
						// launched.
						catSkel.setMixAnim("paowu", "daiji");
						catSkel.setMix("paowu", "daiji", 0.5f);

					}
				})));

	}

	/**
	 * Stars 1 to 3 each pick a transition animation and a target animation with a 0.2 mix; any
	 * other value leaves the girl unchanged.
	 */
	private void updateMMState(int star) {
		switch (star) {
		case 1:
			girlSkel.setMixAnim("yujinhuanneiyi", "neiyi02");
			girlSkel.setMix("yujinhuanneiyi", "neiyi02", 0.2f);
			break;
		case 2:
			girlSkel.setMixAnim("chuanwazi", "neiyi");
			girlSkel.setMix("chuanwazi", "neiyi", 0.2f);
			break;
		case 3:
			girlSkel.setMixAnim("neiyichuanwaitao", "zhifu");
			girlSkel.setMix("neiyichuanwaitao", "zhifu", 0.2f);
			break;
		default:
			break;
		}
	}
}
