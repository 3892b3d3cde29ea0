/*
 * Keeps a stack of modal dialogs on the current screen's main stage and animates each one in and
 * out. show wraps an actor in a world-sized group with a dim or clear backdrop, centers it on the
 * camera, pushes a record and switches the screen's type to the dialog's back type. dismiss pops
 * the newest record and plays the matching exit animation; when that ends, it restores the
 * previous type, updates topGroup and removes the group. Two flags drop a show or dismiss call
 * that arrives while an earlier animation of the same kind is still running; the flags are
 * separate, so a show may start during a dismiss.
 */
package com.galdalia.xxk.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.xxk.entry.GameMain;
import com.galdalia.xxk.screen.FatherScreen;

import java.util.LinkedList;

public class MyDialog {
	/** 显示样式 */
	public static enum ShowStyle {
		/** 弹出 */
		pop,
		/** 缩放 */
		scale,
		/** 掉落 */
		fall
	}

	/** 默认显示样式 */
	private ShowStyle defaultStyle = ShowStyle.fall;

	/**
	 * Stack of open dialogs, newest last; dismiss always closes the newest.
	 */
	private LinkedList<ChildProp> childs;
	private boolean isCanShow = true;

	private boolean isCanDismiss = true;

	private static final MyDialog INSTANCE = new MyDialog();

	private MyDialog() {
		this.childs = new LinkedList<ChildProp>();
	}

	public static MyDialog getInst() {
		return INSTANCE;
	}

	/**
	 * Group of the newest dialog still open, or null once the last one has closed.
	 */
	private Group topGroup;

	public void show(final Actor actor, final int type, final ShowStyle showStyle, final boolean isAlphaBg,
			final NextOpt nextOperate) {
		// A call made while an entry animation runs is ignored, and the actor stays untouchable
		// until that animation ends.
		if (!isCanShow) {
			return;
		}

		isCanShow = false;
		actor.setTouchable(Touchable.disabled);

		FatherScreen screen = GameMain.screen();
		Stage stage = screen.mainStage;

		Group group = new Group();
		group.setSize(Gdx.worldWidth, Gdx.worldHeight);
		if (isAlphaBg) {
			group.addActor(new Image(JAsset.getInstance().getTexture(Gdx.worldWidth, Gdx.worldHeight, Color.CLEAR)));
		} else {
			// Half-transparent black backdrop; with isAlphaBg the backdrop is fully clear but
			// still covers the whole world area.
			group.addActor(new Image(JAsset.getInstance().getTexture(Gdx.worldWidth, Gdx.worldHeight, 0, 0, 0, 0.5f)));
		}

		group.addActor(actor);

		Action end = Actions.run(new Runnable() {

			@Override
			public void run() {
				isCanShow = true;
				if (nextOperate != null) {
					nextOperate.nextDone();
				}
				actor.setTouchable(Touchable.enabled);

			}
		});

		float x = stage.getCamera().position.x;
		float y = stage.getCamera().position.y;
		// Centers the group on the camera so it covers the visible world even after the camera has
		// moved.
		group.setPosition(x, y, Align.center);
		switch (showStyle) {
		case pop:
			actor.setPosition(group.getWidth() / 2, group.getHeight() / 2, Align.center);
			actor.addAction(Actions.sequence(Actions.fadeIn(0.05f), end));
			break;
		case scale:
			actor.setPosition(group.getWidth() / 2, group.getHeight() / 2, Align.center);
			actor.setOrigin(Align.center);
			actor.setScale(0);
			actor.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.2f), end));
			break;
		case fall:
			// Starts half a screen above the top, overshoots to 70 below center, then settles:
			// with a height of 800 the actor's center goes from 1200 to 330 to 400.
			actor.setPosition(group.getWidth() / 2, group.getHeight() * 1.5f, Align.center);
			actor.addAction(Actions.sequence(Actions.moveBy(0, -group.getHeight() - 70, 0.2f),
					Actions.moveBy(0, 70, 0.1f), end));
			break;
		default:
			break;
		}

		stage.addActor(group);
		topGroup = group;

		// Saves the type to restore on dismiss: the screen's own type for the first dialog,
		// otherwise the type set by the dialog beneath.
		int lastBackType;
		if (childs.isEmpty()) {
			lastBackType = screen.type;
		} else {
			lastBackType = childs.getLast().selfBackType;
		}

		ChildProp childProp = new ChildProp(group, actor, showStyle, type, lastBackType);
		childs.add(childProp);

		screen.type = type;
	}

	public Group getTopGroup() {
		return topGroup;
	}

	public void show(final Actor actor, final int type, final ShowStyle showStyle, final boolean isAlphaBg) {
		show(actor, type, showStyle, isAlphaBg, null);
	}

	public void show(final Actor actor, final int type, final ShowStyle showStyle) {
		show(actor, type, showStyle, false, null);
	}

	public void show(final Actor actor, final ShowStyle showStyle) {
		show(actor, FatherScreen.BackType.NULL, showStyle, false, null);
	}

	public void show(final Actor actor, final ShowStyle showStyle, NextOpt opt) {
		show(actor, FatherScreen.BackType.NULL, showStyle, false, opt);
	}

	public void show(final Actor actor) {
		show(actor, FatherScreen.BackType.NULL, defaultStyle, false, null);
	}

	public void show(final Actor actor, NextOpt nextOperate) {
		show(actor, FatherScreen.BackType.NULL, defaultStyle, false, nextOperate);
	}

	public void dismiss() {
		dismiss(null);
	}

	public void dismiss(final NextOpt operate) {
		if (childs.isEmpty() || !isCanDismiss) {
			return;
		}

		isCanDismiss = false;

		// Popped at once, so the record is already off the stack while its exit animation still
		// plays.
		final ChildProp childProp = childs.removeLast();

		Action action = null;
		switch (childProp.showStyle) {
		case pop:
			action = Actions.fadeOut(0.05f);
			break;
		case scale:
			action = Actions.scaleTo(0, 0, 0.2f);
			break;
		case fall:
			// Mirror of the fall entry: dips 70, then rises past the top of the world.
			action = Actions.sequence(Actions.moveBy(0, -70, 0.1f), Actions.moveBy(0, Gdx.worldHeight + 70, 0.2f));
			break;
		default:
			break;
		}

		childProp.showActor.addAction(Actions.sequence(action, Actions.run(new Runnable() {

			@Override
			public void run() {
				isCanDismiss = true;
				// Runs only after the exit animation; the caller's operate sees the restored type
				// and the new topGroup before this group is removed.
				GameMain.screen().type = childProp.lastBackType;
				if (childs.isEmpty()) {
					topGroup = null;
				} else {
					topGroup = childs.getLast().group;
				}
				if (operate != null) {
					operate.nextDone();
				}

				childProp.group.clear();
				childProp.group.remove();

			}
		})));

	}

	/**
	 * Record of one open dialog: its wrapper group, the animated actor, the style used for its
	 * exit, the type it set and the type it replaced.
	 */
	private class ChildProp {
		Group group;
		Actor showActor;
		ShowStyle showStyle;
		int selfBackType;
		int lastBackType;

		public ChildProp(Group group, Actor showActor, ShowStyle showStyle, int selfBackType, int lastBackType) {
			super();
			this.group = group;
			this.showActor = showActor;
			this.showStyle = showStyle;
			this.selfBackType = selfBackType;
			this.lastBackType = lastBackType;
		}
	}
}
