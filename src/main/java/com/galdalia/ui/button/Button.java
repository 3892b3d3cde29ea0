/*
 * Base for scene2d buttons that play a press animation and report clicks to one InputListenerEx.
 * Every actor added after construction goes into an inner container, which is scaled so the
 * background fills the button's size. An optional polygon, kept in step with position, origin,
 * rotation and scale, narrows the touch area. A press the listener accepts starts downAction; the
 * release is only recorded, and act plays onBoundUpAction or outBoundUpAction once the down
 * animation has ended, calling the listener's touchUp only for a release inside the area.
 */
package com.galdalia.ui.button;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public abstract class Button extends Group {

	/**
	 * Shared scratch vector for every button; each stage conversion overwrites it.
	 */
	public static final Vector2 point = new Vector2();
	/**
	 * Set when downAction finishes; act waits for it before playing any release animation.
	 */
	private boolean isDownActionDone;
	/**
	 * True from an accepted press until the release animation ends, so further presses are refused
	 * meanwhile.
	 */
	private boolean isTouched;
	private int isUpOnBounds;// 0没有检测 1表示在边界内 -1表示在边界外
	private float touchUpX, touchUpY;

	private int touchUpPointer;//触摸点

	/**
	 * Holds the background and every other added actor; its scale maps the background size to the
	 * button size.
	 */
	private Group container = new Group();

	@Override
	public void addActor(Actor actor) {
		// Any other actor lands in the container, so it is scaled along with the background.
		if (actor != container)
			container.addActor(actor);
		else
			// 内部初始化的容器
			super.addActor(actor);
	}

	@Override
	public void addActorAt(int index, Actor actor) {
		container.addActorAt(index, actor);
	}

	@Override
	public void addActorBefore(Actor actorBefore, Actor actor) {
		container.addActorBefore(actorBefore, actor);
	}

	@Override
	public void addActorAfter(Actor actorAfter, Actor actor) {
		container.addActorAfter(actorAfter, actor);
	}

	/** 按钮点击事件 */
	private InputListenerEx inputListenerEx;

	private Actor bgActor;// 按钮背景图
	private Polygon touchBounds;// 本区域若是用贴图则贴图可能很大，因此最好直接使用多边形类库，如果不设置也将使用整个背景区域

	/**
	 * With null vertices, presses are taken wherever the scene's hit test delivers them, and
	 * releases count as inside only when strictly within the width and height.
	 */
	public Button(Actor bgActor, float[] vertices) {
		// 背景图
		super.addActor(container);// 初始化父类的add方法将容器放入群组中
		this.bgActor = bgActor;
		addActor(bgActor);
		// 按钮的无论形状为何，都用多边形顶点确定触摸区域
		if (vertices != null)
			this.touchBounds = new Polygon(vertices);
		// 用bg大小确定按钮的大小
		setSize(bgActor.getWidth(), bgActor.getHeight());
		initialize();
	}

	public Button(TextureRegion textureEx, String text, BitmapFont font, Color fontColor) {
		this(new Image(textureEx), null);
		Label.LabelStyle labelStyle = new Label.LabelStyle(font, fontColor);
		Label label = new Label(text, labelStyle);
		// Centres the label on the background; a 200×80 background and a 60×20 label give (70,
		// 30).
		label.setPosition((bgActor.getWidth() - label.getPrefWidth()) / 2, (bgActor.getHeight() - label.getPrefHeight()) / 2);
		addActor(label);
	}

	public Button(Texture textureEx, String text, BitmapFont font, Color fontColor, float scale) {
		this(new Image(textureEx), null);
		Label.LabelStyle labelStyle = new Label.LabelStyle(font, fontColor);
		Label label = new Label(text, labelStyle);
		float lastPrefHeight = label.getPrefHeight();
		label.setFontScale(scale);
		float currPrefHeight = label.getPrefHeight();
		// Centres the scaled label horizontally and puts its top where an unscaled centred label's
		// top would be: height 80, unscaled 20 and scaled 40 give y = 50 - 40 = 10.
		label.setPosition((textureEx.getWidth() - label.getPrefWidth()) / 2, (textureEx.getHeight() + lastPrefHeight) / 2 - currPrefHeight);
		addActor(label);
	}

	public Button(TextureRegion textureEx, String text, BitmapFont font, Color fontColor, float scale, float x, float y) {
		this(new Image(textureEx), null);
		Label.LabelStyle labelStyle = new Label.LabelStyle(font, fontColor);
		Label label = new Label(text, labelStyle);
		label.setFontScale(scale);
		label.setPosition(x, y);
		addActor(label);
	}

	/** 需要设置背景以及字本身的位置 */
	public Button(Texture textureEx, Texture textT, float x, float y) {
		this(new Image(textureEx), null);
		Image text = new Image(textT);
		text.setPosition(x, y);
		addActor(text);
	}

	public Button(Actor bgActor, Texture textT, float x, float y) {
		this(bgActor, null);
		Image text = new Image(textT);
		text.setPosition(x, y);
		addActor(text);
	}

	private void initialize() {
		InputListener listener = new InputListener() {

			// Returning true makes the scene send the matching touchUp here; a press is refused
			// while isTouched is set, outside the polygon, or when no listener accepts it.
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// 进入本函数将参数处理后放入启动动画再检查是否回调点击函数
				boolean handled = true;
				// 未点击时
				if (!isTouched) {
					boolean flag = true;
					// 点中区域
					if (touchBounds != null) {
						// The point is tested in stage coordinates against the polygon placed by
						// the change hooks below.
						localToStageCoordinates(point.set(x, y));
						flag = touchBounds.contains(point.x, point.y);
					}
					if (flag) {
						if (inputListenerEx != null && inputListenerEx.touchDown(Button.this, x, y, pointer)) {
							isTouched = true;
							addAction(Actions.sequence(downAction(), Actions.run(new Runnable() {
								@Override
								public void run() {
									isDownActionDone = true;
								}
							})));
							return handled;
						}
					}
				}
				return false;
			}

			// Only records where the release fell and whether it was inside; the animation and the
			// callback wait for act.
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// 进入本函数时表示放手
				boolean flag;
				if (touchBounds != null) {
					localToStageCoordinates(point.set(x, y));
					flag = touchBounds.contains(point.x, point.y);
				} else if (x > 0 && y > 0 && x < getWidth() && y < getHeight())
					flag = true;
				else
					flag = false;

				if (flag) {
					isUpOnBounds = 1;
				} else
					isUpOnBounds = -1;
				touchUpX = x;
				touchUpY = y;
				touchUpPointer = pointer;
			}
		};
		addListener(listener);
	}

	public void addListener(InputListenerEx l) {
		inputListenerEx = l;
	}

	public void setBg(Texture textureEx) {
		setBg(new TextureRegion(textureEx));
	}

	/** 设置按钮背景 */
	public void setBg(TextureRegion textureEx) {
		// Only an Image background can take a new drawable; other actors throw.
		if (!(bgActor instanceof Image))
			throw new IllegalArgumentException("按钮背景设置出现错误");
		((Image) bgActor).setDrawable(new TextureRegionDrawable(textureEx));
	}

	@Override
	protected void positionChanged() {
		if (touchBounds != null)
			touchBounds.setPosition(getX(), getY());
	}

	@Override
	protected void sizeChanged() {
		// The origin is rescaled from the size before, which the container's scale still holds. A
		// background 100 wide with origin 50, resized to width 200, gives origin 100 and a
		// container scale of 2; a second resize to 300 gives origin 150.
		float originX = getOriginX(), originY = getOriginY();
		if (originX != 0 || originY != 0)
			setOrigin(getWidth() * originX / (bgActor.getWidth() * container.getScaleX()),
					getHeight() * originY / (bgActor.getHeight() * container.getScaleY()));
		// Everything in the container is stretched to the new size; a 100×50 background in a
		// 200×100 button gives a scale of 2, 2.
		container.setScale(getWidth() / bgActor.getWidth(), getHeight() / bgActor.getHeight());
	}

	@Override
	public void setOrigin(float originX, float originY) {
		super.setOrigin(originX, originY);
		originChanged();
	}

	@Override
	public void setOrigin(int alignment) {
		super.setOrigin(alignment);
		originChanged();
	}

	/**
	 * Called by both setOrigin overloads, including the one sizeChanged uses, so the polygon
	 * rotates and scales about the same point as the button.
	 */
	protected void originChanged() {
		if (touchBounds != null)
			touchBounds.setOrigin(getOriginX(), getOriginY());
	}

	@Override
	protected void rotationChanged() {
		if (touchBounds != null)
			touchBounds.setRotation(getRotation());
	}

	@Override
	protected void scaleChanged() {
		if (touchBounds != null)
			touchBounds.setScale(getScaleX(), getScaleY());
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// 注意如果touchup事件中执行动画，down可能还没执行完，就会导致执行touchup事件，虽然首先检查是否点在区域上，但是条件还是存在的
		// 在down的动画执行完之后，也就是在act中再添加up的动作，这样看起来会合理很多
		if (isDownActionDone) {
			// Resetting the flags at once queues each release animation only once; isTouched is
			// cleared, and for an inside release the listener is called, only when that animation
			// ends.
			if (isUpOnBounds == 1) {// 如果触摸点在区域内
				addAction(Actions.sequence(onBoundUpAction(), Actions.run(new Runnable() {
					@Override
					public void run() {
						isTouched = false;
						if (inputListenerEx != null)
							inputListenerEx.touchUp(Button.this, touchUpX, touchUpY, touchUpPointer);
					}
				})));
				isDownActionDone = false;
				isUpOnBounds = 0;
			} else if (isUpOnBounds == -1) {
				addAction(Actions.sequence(outBoundUpAction(), Actions.run(new Runnable() {
					@Override
					public void run() {
						isTouched = false;
					}
				})));
				isDownActionDone = false;
				isUpOnBounds = 0;
			}
		}
	}

	protected abstract Action downAction();

	protected abstract Action onBoundUpAction();

	protected abstract Action outBoundUpAction();

	/**
	 * touchDown gets local coordinates and returns whether to accept the press; touchUp gets the
	 * release's local coordinates after the inside-release animation.
	 */
	public static interface InputListenerEx {
		boolean touchDown(Actor actor, float x, float y, int pointer);

		void touchUp(Actor actor, float x, float y, int pointer);
	}

	public Polygon getTouchBounds() {
		return touchBounds;
	}

	/** 运行时改变按钮的感应大小 */
	public void setTouchBounds(float[] vertices) {
		if (touchBounds != null)
			touchBounds.setVertices(vertices);
		else
			touchBounds = new Polygon(vertices);
	}

}
