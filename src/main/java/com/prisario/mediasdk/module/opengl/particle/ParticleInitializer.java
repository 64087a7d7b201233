package com.prisario.mediasdk.module.opengl.particle;

/**
 * Fills the record of one particle starting at offset in the data array, born at timePos, with
 * the ranges of config.
 */
public interface ParticleInitializer {
    void initParticle(float[] dataArray, int offset, float timePos, ParticleConfig config);
}
