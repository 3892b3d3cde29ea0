/*
 * Base for scene2d particle actors that can be disposed: subclasses supply reset and a completion
 * test, and a flag records whether to remove automatically.
 */
package com.galdalia.particle;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

public abstract class Particle extends Actor implements Disposable{
	
	protected boolean autoRemove;
	
	protected abstract void reset();
	
	@Override
	public void act(float delta) {
		super.act(delta);
	}
	
	public void setAutoRemove(boolean autoRemove) {
		this.autoRemove = autoRemove;
	}
	
	@Override
	public boolean remove() {
		return super.remove();
	}
	
	public abstract boolean isComplete();
}
