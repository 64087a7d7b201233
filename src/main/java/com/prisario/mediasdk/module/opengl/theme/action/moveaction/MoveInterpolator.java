package com.prisario.mediasdk.module.opengl.theme.action.moveaction;

/**
 * Shapes an animation's progress: maps a linear progress 0..1 to the eased progress the
 * transform uses. Effects (flip, spin, shake...) and easing curves given to the builder are these.
 */
public interface MoveInterpolator {

    float getValue(float progress);

    /**
     * count samples from start to end, shaped by this curve; the first is at progress 0 and the
     * last at progress 1.
     */
    default float[] interpolate(int count, float start, float end) {
        float[] values = new float[Math.max(count, 0)];
        for (int i = 0; i < values.length; i++) {
            float p = values.length == 1 ? 1f : i / (float) (values.length - 1);
            values[i] = start + (end - start) * getValue(p);
        }
        return values;
    }
}
