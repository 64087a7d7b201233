/*
 * Gives random particle placement and spin: getPosition ignores its index and returns x and y each
 * in [-1, 1) with z 0, and nextDirection returns 1 or -1 with equal odds.
 */
package app.particle.effects;

import com.prisario.mediasdk.module.opengl.particle.DirectionProvider;
import com.prisario.mediasdk.module.opengl.particle.PositionProvider;
import com.prisario.mediasdk.module.opengl.particle.SpinDirectionProvider;

import java.util.Random;

public class RandomParticleProvider implements PositionProvider, DirectionProvider, SpinDirectionProvider {
    private Random random = new Random();

    @Override
    public float[] getPosition(int index) {
        return new float[]{random.nextFloat() * 2 - 1, random.nextFloat() * 2 - 1, 0};
    }

    @Override
    public float nextDirection() {
        return random.nextFloat() < 0.5 ? 1 : -1;
    }

}
