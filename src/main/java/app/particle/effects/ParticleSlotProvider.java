/*
 * Supplies seven fixed positions and a slot remapping for a particle layout. getPosition returns a
 * preset x and y with z 0 for slots 0 to 6, and mapIndex redirects free slots 4, 5 and 6 to 0, 4
 * and 5 while returning any other slot unchanged.
 */
package app.particle.effects;

import com.prisario.mediasdk.module.opengl.particle.IndexMapper;
import com.prisario.mediasdk.module.opengl.particle.PositionProvider;

import java.util.Random;

public class ParticleSlotProvider implements PositionProvider, IndexMapper {
    private Random random = new Random();

    @Override
    public float[] getPosition(int vertexSlot) {
        switch (vertexSlot) {
            case 0:
                return new float[]{-0.7f, 0.8f, 0.0f};
            case 1:
                return new float[]{0.7f, 0.85f, 0.0f};
            case 2:
                return new float[]{-0.75f, 0.3f, 0.0f};
            case 3:
                return new float[]{0.75f, -0.1f, 0.0f};
            case 4:
                return new float[]{-0.8f, -0.3f, 0.0f};
            case 5:
                return new float[]{-0.2f, -0.8f, 0.0f};
            case 6:
                return new float[]{0.8f, -0.85f, 0.0f};
            default:
                // Any other slot, including a negative one, gets a new array of three zeros.
                return new float[3];
        }

    }

    @Override
    public int mapIndex(int freeSlot) {
        switch (freeSlot) {
            case 4:
                return 0;
            case 5:
                return 4;
            case 6:
                return 5;
        }
        return freeSlot;
    }
}
