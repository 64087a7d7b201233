package com.prisario.mediasdk.module.opengl.particle;

/**
 * Supplies the colour (r, g, b) of a new particle.
 */
public interface ColorSource {
    float[] getColor();
}
