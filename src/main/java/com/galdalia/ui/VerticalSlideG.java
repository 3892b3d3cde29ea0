/*
 * Slides the group's children up into view the first time it is shown. The first draw only runs
 * layout; the next act disables touch on the parent and starts one staggered slide per child that
 * overlaps the parent. The parent becomes touchable again after the stagger, and clear resets both
 * flags so the next show replays it.
 */
package com.galdalia.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * 垂直滑行组
 */
public class VerticalSlideG extends VerticalGroup {
	/**是否执行了动作**/
	private boolean actionValidate;
	/**是否是第2次动作**/
	private boolean isSecondAct;

	/**
	 * Runs once per show, on the first act after draw has done the layout.
	 */
	@Override
	public void act(float delta) {
		if (isSecondAct && !actionValidate) {
			actionValidate = true;
			getParent().setTouchable(Touchable.disabled); // 初次开始动作时，将父容器设置为不可触摸
			actionValidate();
		}
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Skipping the first draw keeps items from showing at their laid-out places for a frame
		// before they are moved below the parent.
		if (!isSecondAct) {
			isSecondAct = true;
			validate();
		} else {
			super.draw(batch, parentAlpha);
		}
	}

	/**
	 * 执行动作
	 */
	public void actionValidate() {
		Group parent = getParent();
		Vector2 tmp = HorizontalSlideG.tmp;
		// Needs both a parent and a grandparent; the shared vector is overwritten by each
		// conversion, so only its y is kept.
		float parentYOnScreen = parent.getParent().localToStageCoordinates(tmp.set(parent.getX(), parent.getY())).y;// 取得父容器左下角相对于stage的坐标
		float parentH = parent.getHeight();
		
		// A 600-high parent gives 0.2 s per slide, and a 300-high one gives 0.1 s.
		float duration = 0.2f * parentH / 600f; // 定义执行持续时间与父容器高度的关系
		SnapshotArray<Actor> children = getChildren();
		Actor[] actors = children.begin();
		int startIndex = 0;
		for (int i = 0, n = children.size; i < n; i++) {
			Actor item = actors[i];
			float itemY = item.getY();
			float itemYOnScreen = localToStageCoordinates(tmp.set(item.getX(), itemY)).y; // 取得项左下角相对stage的坐标
			float itemH = item.getHeight();
			// Items wholly below or above the parent's visible span are not animated and take no
			// delay slot.
			if ((itemYOnScreen + itemH <= parentYOnScreen) || (itemYOnScreen > parentYOnScreen + parentH)) {
			} else {
				item.setY(itemY - parentH);// 主动作在Y方向的初始位置(在父容器下方)
				item.addAction(Actions.sequence(Actions.delay(0.15f * startIndex),// 每个任务的延迟执行
								Actions.moveBy(0, 5 + parentH, duration),// 上移容器的高度
								Actions.moveBy(0, -5, 0.1f)));// 回退5个像素，看起来有一种碰撞的感觉
				++startIndex;
			}
			// The parent is re-enabled after 0.15 s per animated item, which is 0.45 s for three.
			if (i == children.size - 1 || (itemYOnScreen + itemH <= parentYOnScreen)) { // 当所有项执行完动作后将父容器touchable模式还原(比较是否当前项已超出父容器下方)
				parent.addAction(Actions.sequence(Actions.delay(0.15f * startIndex),
								Actions.touchable(Touchable.enabled)));
				break;
			}
		}
		children.end();
	}

	@Override
	public void clear() {
		super.clear();
		actionValidate = false;
		isSecondAct = false;
	}
}
