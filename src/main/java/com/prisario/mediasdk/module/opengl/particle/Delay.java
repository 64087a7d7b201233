package com.prisario.mediasdk.module.opengl.particle;

/**
 * Supplies the colour (r, g, b) of the next particle an effect emits. An implementation overrides
 * getColor or nextColor; each answers with the other.
 */
public interface Delay {
    default float[] getColor() {
        return nextColor();
    }

    default float[] nextColor() {
        return getColor();
    }
}
