/*
 * Particle color source that returns a new RGB float triple on each call, chosen at random from
 * three fixed colors with nearly equal odds.
 */
package app.particle.theme;

import com.prisario.mediasdk.module.opengl.particle.ColorSource;

import java.util.Random;

public class RandomColorSource implements ColorSource {
    private Random random = new Random();

    private float[] pickColor() {
        int r = random.nextInt(100);
        float[] color = new float[3];
        // nextInt(100) yields 0 to 99: values 0 to 32 pick the first color (33 values), 33 to 65
        // the second (33), and 66 to 99 the third (34). Channels are divided by 255 to fall within
        // 0 to 1.
        if (r < 33) {
            color[0] = 19.0f / 255;
            color[1] = 254.0f / 255;
            color[2] = 1.0f;
        } else if (r < 66) {
            color[0] = 1.0f;
            color[1] = 36.0f / 255;
            color[2] = 242.0f / 255;
        } else {
            color[0] = 240.0f / 255;
            color[1] = 1.0f;
            color[2] = 4.0f / 255;
        }
        return color;
    }

    @Override
    public float[] getColor() {
        return pickColor();
    }
}
