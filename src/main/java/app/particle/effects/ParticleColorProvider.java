/*
 * Hands out particle colors from a fixed six-entry palette: nextColor picks a random entry, and
 * updateColor moves to the following entry once the passed duration drops below zero, returning
 * null otherwise. Both results hold red, green and blue in the 0–1 range, then the palette index
 * and a duration of 5, in the same order as updateColor's i and duration parameters.
 */
package app.particle.effects;

import com.prisario.mediasdk.module.opengl.particle.ColorProvider;

import java.util.Random;

public class ParticleColorProvider implements ColorProvider {
    private static final float[][] palette = new float[][]{
            {235.0f / 255, 243.0f / 255, 155.0f / 255},
            {168.0f / 255, 243.0f / 255, 155.0f / 255},
            {155.0f / 255, 241.0f / 255, 243.0f / 255},
            {255.0f / 255, 72.0f / 255, 236.0f / 255},
            {255.0f / 255, 112.0f / 255, 34.0f / 255},
            {255.0f / 255, 221.0f / 255, 0.0f / 255}
    };
    private final int duration = 5;
    private final int paletteSize = palette.length;
    private Random random = new Random();


    @Override
    public float[] nextColor() {
        int index = random.nextInt(paletteSize);
        float[] c = palette[index];
        return new float[]{c[0], c[1], c[2], index, duration};
    }

    @Override
    public float[] updateColor(int i, int duration) {
        // Once the current color has run out, switch to the next palette entry
        if (duration<0) {
            // Wraps after the last entry: i = 5 gives (5 + 1) % 6 = 0.
            int index = (i + 1) % paletteSize;
            float[] c = palette[index];
            return new float[]{c[0], c[1], c[2], index, this.duration};
        }

        return null;
    }
}
