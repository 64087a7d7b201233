/*
 * Supplies particle colors: each getColor call returns a new three-element array holding one of
 * three fixed colors, picked at random.
 */
package app.theme.effects6;

import com.prisario.mediasdk.module.opengl.particle.Delay;

import java.util.Random;

public class ParticleColorProvider implements Delay {
    private Random random = new Random();

    private float[] randomColor() {
        // Values 0–32 pick the first color, 33–65 the second and 66–99 the third, giving odds of
        // 33, 33 and 34 in 100.
        int value = random.nextInt(100);
        float[] color = new float[3];
        if (value < 33) {
            color[0] = 0;
            color[1] = 1f;
            color[2] = 0.98431373f;
        } else if (value < 66) {
            color[0] = 0.98039216f;
            color[1] = 0;
            color[2] = 1;
        } else {
            color[0] = 1;
            color[1] = 1;
            color[2] = 1;
        }
        return color;
    }

    @Override
    public float[] getColor() {
        return randomColor();
    }
}
