package com.prisario.mediasdk.module.opengl.particle;

/**
 * Base of the particle effects that bring their own shaders (see ParticleEffect).
 */
public abstract class ParticleEffectBase extends ParticleEffect {
}
