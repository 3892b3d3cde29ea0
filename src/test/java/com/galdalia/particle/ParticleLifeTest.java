/*
 * Plays plist and .p particle effects from JAsset under a Group until each completes, then checks
 * auto-removal and that reset restarts them.
 */
package com.galdalia.particle;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.helper.JAsset;
import com.galdalia.phone.Device;

/** The plist and libGDX effects the dialogs and the board play end, and remove themselves when asked. */
@RunWith(RobolectricTestRunner.class)
public class ParticleLifeTest {
	private static void playsToTheEnd(String file, boolean autoRemove) {
		Group parent = new Group();
		Particle effect = JAsset.getInstance().getParticle(file, null);
		effect.setAutoRemove(autoRemove);
		parent.addActor(effect);
		assertFalse(effect.isComplete());
		// The 1000-frame cap turns an effect that never ends into a failed assertion rather than a
		// hang.
		for (int i = 0; i < 1000 && !effect.isComplete(); i++)
			parent.act(Device.FRAME);
		assertTrue(effect.isComplete());
		// One more act after completion: by then an auto-removing effect has left its parent, and
		// the others stay.
		parent.act(Device.FRAME);
		assertEquals(autoRemove, !effect.hasParent());
		effect.reset();
		assertFalse(effect.isComplete());
	}

	@Test
	public void effectsEndAndRemoveThemselvesWhenAsked() {
		Device.start();
		playsToTheEnd("notEncrypt/particle/tiehua.plist", false);
		playsToTheEnd("notEncrypt/particle/starBomb.plist", true);
		playsToTheEnd("notEncrypt/particle/stone.p", true);
		playsToTheEnd("notEncrypt/particle/grass.p", false);
	}
}
