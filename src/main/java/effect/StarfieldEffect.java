/*
 * Keeps a pool of particles in an array of 10 floats per particle and ages them on random updates.
 * update spawns one particle per accepted call until the pool is full. After that, each accepted
 * call lowers every particle's life, dims it near the end and respawns it once life drops below
 * zero. bindAttributes maps the record slots to the program's attributes.
 */
package effect;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import app.imagecache.AppConfig;

public class StarfieldEffect extends ParticleBase {

    // {life,a_Alpha,a_Position.x,a_Position.y,a_Position.z,a_DirectionVector.x,
    // a_DirectionVector.y,a_DirectionVector.z,a_ParticleStartTime,a_PointSize}
    protected static int defaultCount = 40;
    /**
     * Holds the life value just computed in update.
     */
    private float lastX;

    public StarfieldEffect(int maxSize) {
        super();
        vertexData = new float[maxSize * 10];
        vertexBuffer = new VertexBuffer(vertexData);
        capacity = maxSize;
    }

    // Resets the particle at baseIndex with a random position and drift,
    // starting at the given time.
    private void spawnStar(int baseIndex, float time, boolean mode) {
        int offset = baseIndex * 10;
        Vector3 origin = new Vector3((random.nextFloat()) * (-2) + 1, -1F, 0);
        Vector3 direction = new Vector3(0.9F + (-1.8F) * random.nextFloat(), -1F, 0);
        // Life starts at 2 and alpha at 1, and slot 8 records the spawn time.
        vertexData[offset] = 2F;
        vertexData[offset + 1] = 1F;
        vertexData[offset + 2] = direction.x;
        vertexData[offset + 3] = direction.y;
        vertexData[offset + 4] = direction.z;
        vertexData[offset + 5] = random.nextFloat() * 0.2F - 0.1F;
        vertexData[offset + 6] = 0.8F;
        vertexData[offset + 7] = 0.0F;
        vertexData[offset + 8] = time;
        vertexData[offset + 9] = AppConfig.getBaseSize()/10;
        vertexBuffer.updateData(vertexData, offset, 10);
    }

    @Override
    public void bindAttributes(ParticleProgram program) {
        // 40 matches one 10-float record at 4 bytes per float.
        vertexBuffer.enableAttribute(1, program.getAlphaLocation(), 1, defaultCount);
        vertexBuffer.enableAttribute(2, program.getPositionLocation(), 3, defaultCount);
        vertexBuffer.enableAttribute(5, program.getDirectionLocation(), 3, defaultCount);
        vertexBuffer.enableAttribute(8, program.getStartTimeLocation(), 1, defaultCount);
        vertexBuffer.enableAttribute(9, program.getPointSizeLocation(), 1, defaultCount);
    }

    public void update(float time) {
        // nextInt(8) returns 0 to 7, so only about one call in eight goes on.
        if (random.nextInt(8) % 8 != 0)
            return;
        if (nextIndex < capacity) {// creating part.
            spawnStar(nextIndex, time, true);
            nextIndex++;
            return;
        }
        int i = 0;
        for (; i < capacity; i++) {// updating part.
            int posIndex = i * 10;
            // Life falls by 0.05 per accepted call. From 2 it drops under 0.3 after 35 calls, and
            // alpha then dims by 0.1 each time. It drops under 0 after about 41 calls, and the
            // particle respawns.
            lastX = vertexData[posIndex] - 0.05f;
            if (lastX < 0.0F) {
                spawnStar(i, time, false);
            } else {
                if (lastX < 0.3)
                    vertexData[posIndex + 1] = vertexData[posIndex + 1] - 0.1f;
                vertexData[posIndex] = lastX;
                vertexBuffer.updateData(vertexData, posIndex, 10);
            }
        }

    }

}
