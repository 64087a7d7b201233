package com.prisario.mediasdk.module.opengl.particle;

/**
 * How the particles of an effect move: fixed positions, spreading from the centre, scaling in a
 * loop, hovering, random placement (optionally fading), expanding outwards, or moving across.
 */
public enum ParticleType {
    FIX_COORD, CENTER_EXPAND, SCALE_LOOP, SCALE_FADE, HOVER, RANDOM, RANDOM_FADE, EXPAND, MOVING
}
