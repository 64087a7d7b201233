/*
 * Keeps a ring of 30 stream particles in a flat float array, eight floats each, mirrored into a
 * VertexBuffer. Every particle starts at (0.6, -0.6, 0) with a random sideways velocity, a fixed
 * 0.2 y component, a random size and its spawn time. update fills the ring one particle per call,
 * then replaces one particle on some later calls, and draw renders the first count particles as
 * points.
 */
package particles;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import app.imagecache.AppConfig;

public class StreamEmitter extends ParticleBase {

    /**
     * Equals one 8-float record in bytes.
     */
    protected static int batchSize = 32;

    public StreamEmitter() {
        particleData = new float[8 * 30];
        capacity = 30;
        vertexBuffer = new VertexBuffer(particleData);
    }

    private void spawnParticle(int index, float time, boolean first) {
        int offset = index * 8;
        Vector3 startPosition = new Vector3(0.6f, -0.6f, 0);
        particleData[offset] = startPosition.x;
        particleData[offset + 1] = startPosition.y;
        particleData[offset + 2] = startPosition.z;
        particleData[offset + 3] = randomVelocity();
        particleData[offset + 4] = 0.2f;
        particleData[offset + 5] = 0;
        particleData[offset + 6] = randomPointSize();
        particleData[offset + 7] = time;
        vertexBuffer.updateData(particleData, offset, 8);
    }

    /**
     * Half the results lie in [-0.1, 0.1), a quarter in (-0.3, -0.1] and a quarter in (0.1, 0.3].
     */
    private float randomVelocity() {
        int type = random.nextInt(100);
        if (type < 50) {
            return random.nextFloat() * 0.2f - 0.1f;
        } else if (type < 75) {
            return -0.1f - random.nextFloat() * 0.2f;
        } else {
            return 0.1f + random.nextFloat() * 0.2f;
        }
    }

    /**
     * 60% of sizes are screen/10, 20% screen/15, 20% screen/20; the cast binds before the integer
     * division, so 1080 gives 108, 72 or 54.
     */
    private int randomPointSize() {
        int type = random.nextInt(100);
        if (type < 60) {
            return (int) AppConfig.getScreenSize() / 10;
        } else if (type < 80) {
            return (int) AppConfig.getScreenSize() / 15;
        } else {
            return (int) AppConfig.getScreenSize() / 20;
        }
    }

    @Override
    public void bindAttributes(ParticleProgram program) {
        vertexBuffer.enableAttribute(0, program.getPositionLocation(), 3, batchSize);
        vertexBuffer.enableAttribute(3, program.getDirectionLocation(), 3, batchSize);
        vertexBuffer.enableAttribute(6, program.getPointSizeLocation(), 1, batchSize);
        vertexBuffer.enableAttribute(7, program.getStartTimeLocation(), 1, batchSize);
    }

    public void update(float time) {
        if (count < capacity) {
            spawnParticle(count, time, false);
            count++;
            return;
        }
        // Once the ring is full, a replacement happens on one call in three on average.
        if (random.nextInt(3) < 2) {
            return;
        }

        // index advances before use and wraps at capacity, so slots are overwritten in ring order.
        index++;
        if (index == capacity) {
            index = 0;
        }
        spawnParticle(index, time, false);
    }

    @Override
    public void draw() {
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, count);
    }
}
