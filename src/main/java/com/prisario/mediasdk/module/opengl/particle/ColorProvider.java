package com.prisario.mediasdk.module.opengl.particle;

/**
 * Supplies particle colours (r, g, b): nextColor (or getColor) for a new particle, updateColor for
 * particle i at the given time. An implementation overrides getColor or nextColor; each answers
 * with the other.
 */
public interface ColorProvider {
    default float[] nextColor() {
        return getColor();
    }

    default float[] getColor() {
        return nextColor();
    }

    default float[] updateColor(int index, int time) {
        return nextColor();
    }
}
