package com.prisario.mediasdk.module.opengl.particle;

/**
 * Supplies the direction (an angle or a signed speed) of the next particle.
 */
public interface DirectionProvider {
    float nextDirection();
}
