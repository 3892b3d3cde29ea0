/*
 * Non-touchable overlay group that plays one-shot spine hints centered at (270, 600). show and
 * showBonusTime both start with clear(), which in scene2d drops earlier children and also pending
 * actions. A second call within 2 seconds therefore cancels the previous delayed callback. For
 * pass, the delayed callback opens the pass dialog. For bonus time, it hands off to itemControl:
 * auto prop use or remaining-step handling.
 */
package com.galdalia.xxk.model.game;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.spine.SpineSkel;
import com.galdalia.xxk.model.dialog.game.PassD;
import com.galdalia.xxk.screen.GameScreen;
import com.galdalia.xxk.utils.MyDialog;

/**
 * 展示过程中的提示动画：“赞美”，“奖励时间”，“过关”
 * 				show 传入相应的提示类型，即可展示相应的效果
 */
public class ShowHint extends Group {
	private GameScreen screen;

	public ShowHint(GameScreen screen) {
		this.screen = screen;
		// The overlay ignores touches so it never blocks input to the board underneath.
		this.setTouchable(Touchable.disabled);
	}

	public void show(HintKind kind) {
		clear();
		SpineSkel spine = null;
		switch (kind) {
		case praise1:
			spine = new SpineSkel(JAsset.getInstance().getSkeletonData("spine/wao.atlas"));
			spine.setAnim("animation", false);
			break;
		case praise2:
			spine = new SpineSkel(JAsset.getInstance().getSkeletonData("spine/lihai.atlas"));
			// praise2–praise4 use different skeletons that share the animation name "lihai".
			spine.setAnim("lihai", false);
			break;
		case praise3:
			spine = new SpineSkel(JAsset.getInstance().getSkeletonData("spine/taishuai.atlas"));
			spine.setAnim("lihai", false);
			break;
		case praise4:
			spine = new SpineSkel(JAsset.getInstance().getSkeletonData("spine/tiancai.atlas"));
			spine.setAnim("lihai", false);
			break;
		case bonusTime:
			spine = new SpineSkel(JAsset.getInstance().getSkeletonData("spine/jiangli.atlas"));
			spine.setAnim("animation", false);
			break;
		case pass:
			spine = new SpineSkel(JAsset.getInstance().getSkeletonData("spine/guoguan.atlas"));	//过关动画
			// The delay is added to the group rather than the spine, so it still fires after the
			// spine removes itself.
			addAction(Actions.sequence(Actions.delay(2), Actions.run(new Runnable() {
				@Override
				public void run() {
					screen.getLevelId();
					MyDialog.getInst().show(new PassD());
				}
			})));
			spine.setAnim("animation", false);
			break;

		default:
			break;
		}
		// spine stays null only for the default branch, which adds nothing.
		if (spine != null) {
			spine.setAutoRemove(true);						//自动移除
			spine.setPosition(270, 600, Align.center);		//以 (270, 600) 为中心放置
			addActor(spine);
		}

	}

	/**
	 * 奖励时间   动画，2 秒后 isDealProp 为 true 时自动使用道具，否则处理剩余步数
	 */
	public void showBonusTime(HintKind kind, boolean isDealProp) {
		clear();
		// The anonymous Runnable captures a final local copy of the flag.
		final boolean isFlag = isDealProp;
		SpineSkel spine = new SpineSkel(JAsset.getInstance().getSkeletonData("spine/jiangli.atlas"));
		spine.setAnim("animation", false);
		addAction(Actions.sequence(Actions.delay(2), Actions.run(new Runnable() {
			@Override
			public void run() {
				if (isFlag) {
					// Here isFlag is true, so auto prop use is switched on.
					screen.itemControl.setAutoUseProp(isFlag);
				} else {
					screen.itemControl.remainingStepDeal();
				}

			}
		})));
		spine.setPosition(270, 600, Align.center);
		spine.setAutoRemove(true);
		addActor(spine);
	}

	public enum HintKind {
		praise1, praise2, praise3, praise4, bonusTime, pass
	}
}
