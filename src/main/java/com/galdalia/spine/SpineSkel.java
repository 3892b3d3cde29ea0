/*
 * Wraps a Spine skeleton as a scene2d group: an inner actor owns the skeleton, its animation state
 * and renderer, advancing and drawing them each frame. setFile builds those objects and marks the
 * skeleton ready; until then the inner act and draw do nothing. The group's origin becomes the
 * inner actor's position, which is copied into the skeleton, so the skeleton root sits at the
 * origin. setAnim and setMixAnim record the current track that autoRemove and skelIsComplete
 * check, and draw can scissor-clip everything to a rectangle.
 */
package com.galdalia.spine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

public class SpineSkel extends Group {

	/**
	 * isInit turns true once setFile has built the skeleton.
	 */
	protected boolean clip, autoRemove, isInit;
	protected Rectangle rectClip;
	
	public String currName;
	public AnimationState.TrackEntry currTrack;
	/**
	 * Multiplier on each frame's delta; 1 plays at normal speed.
	 */
	protected float timeScale = 1;
	protected SkeletonActor skeletonActor;
	
	/**
	 * Leaves the skeleton unbuilt until setFile runs, and setAnim and setMix need it built first.
	 */
	public SpineSkel() {
		skeletonActor = new SkeletonActor();
		addActor(skeletonActor);
	}
	
	public SpineSkel(SkeletonData skeletonData, boolean flipX, boolean flipY) {
		this();
		skeletonActor.setFile(skeletonData, flipX, flipY);
	}
	
	public SpineSkel(SkeletonData skeletonData) {
		this(skeletonData, false, false);
	}
	
	public SpineSkel(SkeletonData skeletonData, String animName, boolean isLoop, float x, float y, float width, float height, float originX, float originY, boolean flipX, boolean flipY) {
		skeletonActor = new SkeletonActor();
		addActor(skeletonActor);
		skeletonActor.setFile(skeletonData, flipX, flipY);
		setAnim(animName, isLoop);
		setBounds(x, y, width, height);
		setOrigin(originX, originY);
	}
	
	public SpineSkel(SkeletonData skeletonData, String animName, boolean isLoop, float x, float y, float width, float height, float originX, float originY) {
		this(skeletonData, animName, isLoop, x, y, width, height, originX, originY, false, false);
	}
	
	public SpineSkel(SkeletonData skeletonData, String animName, boolean isLoop, float x, float y, boolean flipX, boolean flipY) {
		this(skeletonData, animName, isLoop, x, y, 0, 0, 0, 0, flipX, flipY);
	}
	
	public SpineSkel(SkeletonData skeletonData, String animName, boolean isLoop, float x, float y) {
		this(skeletonData, animName, isLoop, x, y, 0, 0, 0, 0);
	}
	
	public SpineSkel(SkeletonData skeletonData, String animName, boolean isLoop, float width, float height, float originX, float originY, boolean flipX, boolean flipY) {
		this(skeletonData, animName, isLoop, 0, 0, width, height, originX, originY, flipX, flipY);
	}
	
	public SpineSkel(SkeletonData skeletonData, String animName, boolean isLoop, float width, float height, float originX, float originY) {
		this(skeletonData, animName, isLoop, 0, 0, width, height, originX, originY);
	}
	
	protected void setFile(SkeletonData skeletonData) {
		skeletonActor.setFile(skeletonData, false, false);
	}

	/**
	 * Empty hook run at the end of each setFile, after the state data exists, so subclasses can
	 * register mix durations there.
	 */
	protected void mixAnim() {
		
	}

	public void setClip(boolean clip, float x, float y, float width, float height) {
		this.clip = clip;
		if (rectClip != null) {
			rectClip.set(x, y, width, height);
		}else {
			rectClip = new Rectangle(x, y, width, height);
		}
	}
	
	/**
	 * Keeps the caller's rectangle itself, so later changes to it, including through the float
	 * overload, change the clip area.
	 */
	public void setClip(boolean clip, Rectangle rectangle) {
		this.clip = clip;
		rectClip = rectangle;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (clip) {
			// When clipBegin returns false for an empty clip area, nothing is drawn.
			if (clipBegin(rectClip.x, rectClip.y, rectClip.width, rectClip.height)) {
				super.draw(batch, parentAlpha);
				// Flushes so the batched skeleton renders while the scissor is still on; otherwise
				// it would be drawn unclipped after clipEnd.
				batch.flush();
				clipEnd();
			}
		}else {
			super.draw(batch, parentAlpha);
		}
	}
	
	public void setMix(String from, String to, float mix) {
		skeletonActor.stateData.setMix(from, to, mix);
	}
	
	public void setAnim(String name, boolean isLoop) {
		setAnim(name, isLoop, 1);
	}
	
	/**
	 * setUp picks what returns to the setup pose first: 1 bones, 2 slots, 3 both, anything else
	 * nothing; the two-argument overload passes 1.
	 */
	public void setAnim(String name, boolean isLoop, int setUp) {
		switch (setUp) {
		case 1:
			skeletonActor.skeleton.setBonesToSetupPose();
			break;
		case 2:
			skeletonActor.skeleton.setSlotsToSetupPose();
			break;
		case 3:
			skeletonActor.skeleton.setToSetupPose();
			break;

		default:
			break;
		}
		
		currTrack = skeletonActor.animationState.setAnimation(0, name, isLoop);
		currName = name;
	}
	
	/**
	 * Plays name1 once and queues name2 to loop after it; currTrack and currName then refer to
	 * name2, so completion checks ignore name1.
	 */
	public void setMixAnim(String name1, String name2) {
		skeletonActor.animationState.setAnimation(0, name1, false);
		currTrack = skeletonActor.animationState.addAnimation(0, name2, true, 0);
		currName = name2;
	}
	
	public boolean skelIsComplete(String name) {
		// Needs an animation set first, since currName starts null.
		return currName.equals(name) && currTrack.isComplete();
	}
	
	public void setTimeScale(float timeScale) {
		this.timeScale = timeScale;
	}
	
	public void setAutoRemove(boolean autoRemove) {
		this.autoRemove = autoRemove;
	}
	
	public AnimationState getAnimationState() {
		return skeletonActor.animationState;
	}
	
	public Skeleton getSkeleton() {
		return skeletonActor.skeleton;
	}
	
	public SkeletonRenderer getRenderer() {
		return skeletonActor.renderer;
	}
	
	public AnimationStateData getStateData() {
		return skeletonActor.stateData;
	}
	
	public float getSkelX() {
		// Group position plus origin, e.g. group x 100 with origin x 20 gives 120.
		return getX() + skeletonActor.getX();
	}
	
	public float getSkelY() {
		return getY() + skeletonActor.getY();
	}
	
	public boolean isInit() {
		return isInit;
	}
	
	private class SkeletonActor extends Actor {

		SkeletonRenderer renderer;
		Skeleton skeleton;
		AnimationState animationState;
		AnimationStateData stateData;
		
		void setFile(SkeletonData skeletonData, boolean flipX, boolean flipY) {
			isInit = true;
			skeleton = new Skeleton(skeletonData);
			skeleton.setFlip(flipX, flipY);
			stateData = new AnimationStateData(skeletonData);
			animationState = new AnimationState(stateData);
			renderer = new SkeletonRenderer();
			mixAnim();
		}
		
		/** Sets the batch colour to this inner actor's colour, with its alpha times parentAlpha. */
		protected void colorReset(Batch batch, float parentAlpha) {
			Color c = getColor();
			batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha) {
			colorReset(batch, parentAlpha);
			if (isInit) {
				// Tints the skeleton with the batch colour just set, so actor colour and parent
				// alpha reach its attachments.
				skeleton.setColor(batch.getColor());
				if(batch instanceof PolygonSpriteBatch) {
					renderer.draw((PolygonSpriteBatch) batch, skeleton);
				}else {
					renderer.draw(batch, skeleton);
				}
				// The renderer sets blending per slot, so standard alpha blending is restored for
				// whatever draws next.
				batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
				
			}
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			if (isInit) {
				// Once the current track completes with autoRemove on, the whole group leaves its
				// parent and that frame's update is skipped.
				if (autoRemove && currTrack != null && currTrack.isComplete()) {
					SpineSkel.this.remove();
				}else {
					if (timeScale != 1) {
						// E.g. timeScale 0.5 with delta 0.016 advances the state by 0.008.
						animationState.update(timeScale * delta);
					}else {
						animationState.update(delta);
					}
					// The pose must be applied before world transforms are computed, or drawing
					// shows the previous frame's bones.
					animationState.apply(skeleton);
					skeleton.updateWorldTransform();
				}
			}
		}
		
		@Override
		protected void positionChanged() {
			// Copies the inner actor's position into the skeleton, keeping the skeleton root at
			// the group origin.
			skeleton.setPosition(getX(), getY());
		}
	}
	
	@Override
	public void setOrigin(float originX, float originY) {
		super.setOrigin(originX, originY);
		// Passes the new origin to the inner actor, which moves the skeleton.
		originChanged();
	}
	
	protected void originChanged() {
		skeletonActor.setPosition(getOriginX(), getOriginY());
	}
}
