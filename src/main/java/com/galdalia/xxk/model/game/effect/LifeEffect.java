/*
 * Plays a one-shot particle burst and raises a completion flag 0.7 seconds later. play() attaches
 * the particle and schedules the delayed step that sets the flag read by isComplete().
 */
package com.galdalia.xxk.model.game.effect;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.galdalia.helper.JAsset;
import com.galdalia.particle.Particle;

public class LifeEffect extends Group {

	private Particle particle;
	private boolean isComplete;

	public LifeEffect() {
		isComplete = false;
	}

	public void play() {

		particle = JAsset.getInstance().getParticle("notEncrypt/particle/fishBomb.p", null);

		addActor(particle);

		// The flag changes only when this group's actions run through act(), so it stays false
		// while the group is not on an updating stage.
		SequenceAction seq1 = Actions.sequence(Actions.delay(0.7f), Actions.run(new Runnable() {

			@Override
			public void run() {
				isComplete = true;
			}
		}));
		addAction(Actions.sequence(seq1));
	}

	public boolean isComplete() {
		return isComplete;
	}
}
