/*
 * Supplies particle colours by picking one of six fixed RGB triples at random on each request.
 */
package app.particle.hover;

import com.prisario.mediasdk.module.opengl.particle.ColorProvider;

import java.util.Random;

public class RandomParticleColor implements ColorProvider {

    private Random random = new Random();
    /**
     * Components are scaled from 0..255 into 0..1; nextInt(6) covers exactly these six rows.
     */
    private static final float[][] pointColors = new float[][]{
            new float[]{148 / 255.f, 207 / 255.f, 254 / 255.f},
            new float[]{254 / 255.f, 69 / 255.f, 97 / 255.f},
            new float[]{1.f, 250 / 255.f, 207 / 255.f},
            new float[]{242 / 255.f, 132 / 255.f, 116 / 255.f},
            new float[]{217 / 255.f, 1.f, 230 / 255.f},
            new float[]{207 / 255.f, 78 / 255.f, 254 / 255.f}
    };

    @Override
    public float[] nextColor() {
        return randomColor();
    }

    private float[] randomColor() {
        int index = random.nextInt(6);
        // The table row itself is returned, so repeated picks share one array.
        return pointColors[index];
    }
}
