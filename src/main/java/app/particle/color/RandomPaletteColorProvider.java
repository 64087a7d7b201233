/*
 * Supplies particle colors by picking, on each call, one random three-float row from a fixed table
 * of 25 entries.
 */
package app.particle.color;

import com.prisario.mediasdk.module.opengl.particle.ColorProvider;

import java.util.Random;

public class RandomPaletteColorProvider implements ColorProvider {

    /**
     * The table is shared by every instance, and each row holds three floats between 0 and 1.
     * getColor returns the row itself, so callers must not write into it.
     */
    private static final float[][] colorPalette = new float[][]{
            {1.0f, 0.4f, 0f},
            {0.25882354f, 0.6666667f, 1f},
            {0.25882354f, 0.5176471f, 1f},
            {1.0f, 0.9137255f, 0.25882354f},
            {0.25882354f, 1.0f, 0.7411765f},
            {0.7019608f, 1.0f, 0.25882354f},
            {0.5176471f, 0.25882354f, 1.0f},
            {1.0f, 0.25882354f, 0.8156863f},
            {1.0f, 0.25882354f, 0.5411765f},
            {0.6313726f, 1.0f, 0.25882354f},
            {1.0f, 0.35686275f, 0.25882354f},
            {0.32156864f, 1.0f, 0.25882354f},
            {0.37254903f, 0.36078432f, 1.0f},
            {0.25882354f, 1.0f, 0.8156863f},
            {1.0f, 0.6039216f, 0.15294118f},
            {1.0f, 0.8352941f, 0.25882354f},
            {1.0f, 0.25882354f, 0.34509805f},
            {0.7176471f, 0.25882354f, 1.0f},
            {0.25882354f, 1.0f, 0.49411765f},
            {1.0f, 0.47058824f, 0.25882354f},
            {1.0f, 0.25882354f, 0.6156863f},
            {0.9019608f, 0.25882354f, 1.0f},
            {0.22745098f, 0.6f, 1.0f},
            {0.9254902f, 1.0f, 0.25882354f},
            {0.25882354f, 1.0f, 0.38431373f}
    };
    /**
     * Each provider owns its own generator, seeded at construction.
     */
    Random random = new Random();

    @Override
    public float[] getColor() {
        // The bound 25 equals the number of palette rows and gives indices 0–24, so adding or
        // removing rows needs this bound changed too.
        return colorPalette[random.nextInt(25)];
    }
}
