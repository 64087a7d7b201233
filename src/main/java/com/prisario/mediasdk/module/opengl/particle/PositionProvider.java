package com.prisario.mediasdk.module.opengl.particle;

/**
 * Supplies the start position (x, y[, z]) of the particle in the given slot.
 */
public interface PositionProvider {
    float[] getPosition(int index);
}
