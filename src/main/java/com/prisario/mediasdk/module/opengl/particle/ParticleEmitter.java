package com.prisario.mediasdk.module.opengl.particle;

/**
 * A particle effect that can run out (isDone / needsReset) and be started over (reset).
 */
public interface ParticleEmitter {
    boolean isDone();

    boolean needsReset();

    void reset();
}
