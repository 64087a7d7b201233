/*
 * Supplies a color on each getColor call by picking one of four fixed RGB triples. A random number
 * from 0 to 99 selects the triple, giving each one a 25% chance.
 */
package app.theme.zoom2;

import com.prisario.mediasdk.module.opengl.particle.Delay;

import java.util.Random;

public class RandomColorPicker implements Delay {
    private Random random = new Random();

    private float[] generateColor() {
        int type = random.nextInt(100);
        // A fresh array is made on every call, so callers can keep or change it without affecting
        // later results.
        float c[] = new float[3];
        if (type < 25) {
            c[0] = 0.64705884f;
            c[1] = 0.16470589f;
            c[2] = 0.92941177f;
        } else if (type < 50) {
            c[0] = 1.0f;
            c[1] = 0.7254902f;
            c[2] = 0.09803922f;
        } else if (type < 75) {
            c[0] = 1.0f;
            c[1] = 0.003921569f;
            c[2] = 0.9764706f;
        } else {
            c[0] = 0.18039216f;
            c[1] = 0.74509805f;
            c[2] = 0.7372549f;
        }
        return c;
    }

    @Override
    public float[] getColor() {
        return generateColor();
    }
}
