/*
 * Creates particles of one of two kinds, fixed by the constructor: each obtain builds a new
 * ParticleGdx or ParticlePList from the stored instance and resets it before returning it.
 */
package com.galdalia.particle;

import com.galdalia.particle.cc_p.ParticlePList;
import com.galdalia.particle.gdx_p.ParticleGdx;

public class ParticlePool {
	
	private boolean isGdxParticle;
	private ParticlePList particlePList;
	private ParticleGdx effect;
	
	public ParticlePool(ParticlePList particlePList) {
		this.isGdxParticle = false;
		this.particlePList = particlePList;
	}
	
	public ParticlePool(ParticleGdx effect) {
		this.isGdxParticle = true;
		this.effect = effect;
	}

	protected Particle newObject() {
		
		return isGdxParticle ? new ParticleGdx(effect):new ParticlePList(particlePList);
	}

	public Particle obtain() {
		Particle effect = newObject();
		effect.reset();
		return effect;
	}
}
