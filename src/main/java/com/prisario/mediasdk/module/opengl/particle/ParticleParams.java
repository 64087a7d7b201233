package com.prisario.mediasdk.module.opengl.particle;

/**
 * Per-emission settings an emitter may be handed along with a position and colour.
 */
public class ParticleParams {
}
