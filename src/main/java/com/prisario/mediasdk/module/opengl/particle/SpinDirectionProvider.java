package com.prisario.mediasdk.module.opengl.particle;

/**
 * Supplies the spin direction of the next particle (its sign gives the sense of rotation).
 */
public interface SpinDirectionProvider {
    float nextDirection();
}
