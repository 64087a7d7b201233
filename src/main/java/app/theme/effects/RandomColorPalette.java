/*
 * Supplies particle colours by picking one of five fixed RGB triples, each component in 0..1,
 * uniformly at random.
 */
package app.theme.effects;

import com.prisario.mediasdk.module.opengl.particle.Delay;

import java.util.Random;

public class RandomColorPalette implements Delay {
    private static final float[][] palette = new float[][]{
            {1f, 0.359375f, 0f},
            {1f, 0.9453125f, 0.66796875f},
            {1f, 0.71484375f, 0},
            {0.65625f, 0.38671875f, 0.23046875f},
            {0.72265625f, 0.72265625f, 0.72265625f},
    };
    Random random = new Random();

    @Override
    public float[] getColor() {
        // Returns the shared palette row itself, not a copy, so callers must not modify it.
        return palette[random.nextInt(5)];
    }
}
