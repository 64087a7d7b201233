/*
 * Supplies particle colors by choosing uniformly at random among the fixed palette rows.
 */
package app.particle.color2;

import com.prisario.mediasdk.module.opengl.particle.Delay;

import java.util.Random;

public class RandomPaletteProvider implements Delay {
    // 6 colors in RGB (0xRR, 0xGG, 0xBB) converted to float 0–1
    private static final float[][] PALETTE = {
            {0x95 / 255f, 0x74 / 255f, 0xF1 / 255f},
            {0xF9 / 255f, 0x57 / 255f, 0x89 / 255f},
            {0xC7 / 255f, 0xF9 / 255f, 0x4D / 255f},
            {0x9F / 255f, 0xF7 / 255f, 0x8A / 255f},
            {0xD1 / 255f, 0x4A / 255f, 0x46 / 255f},
            {0xE6 / 255f, 0xC5 / 255f, 0x9F / 255f}
    };

    private Random random = new Random();

    private float[] pickColor() {
        // nextInt(PALETTE.length) yields 0 to 5, and the static row itself is returned, so callers
        // must not change its values.
        return PALETTE[random.nextInt(PALETTE.length)];
    }

    @Override
    public float[] nextColor() {
        return pickColor();
    }
}
