/*
 * Simulates a fixed pool of textured point particles on the CPU and copies each particle's
 * 11-float record into a vertex buffer for a particle shader. update spawns one particle per call
 * until the pool is full. After that, each call ages every particle and either resizes it or
 * respawns it once its life runs out. Only the point size, position, direction and start time
 * slots are bound as shader attributes.
 */
package app.theme.particle;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import app.imagecache.AppConfig;

public class ParticleEmitter extends ParticleBase {
    // 11 floats per particle, 4 bytes each
    protected static int stride = 44;
    /**
     * lastX, lastY, lastZ and life are scratch values overwritten on each use; no particle's state
     * is kept in them between calls.
     */
    private float lastX;
    private float lastY;
    private float lastZ;
    private float life;

    public ParticleEmitter(int count) {
        super();
        // Per-particle layout: slot 0 remaining life, 1 starting life, 2 current point size, 3
        // maximum point size, 4-6 start position, 7-9 direction, 10 start time.
        particleData = new float[11 * count];
        vertexBuffer = new VertexBuffer(particleData);
        this.count = count;
    }

    private void emitParticle(int i, float time) {
        int start= i * 11;

        // nextFloat lies in [0, 1), so x and y land in (-1, 1] and z stays 0.
        float x = random.nextFloat() * -2f + 1f;
        float y = random.nextFloat() * -2f + 1f;
        float z = 0f;
        Vector3 currentPosition = new Vector3(x, y, z);

        // ss is 3, 4 or 5 and seeds both the life counter and its untouched copy; life drops 0.03
        // per update, so a 4 lasts about 133 updates.
        float ss = random.nextInt(3) + 3;
        particleData[start] = ss;
        particleData[start + 1] = ss;
        // Size starts at 0 and may grow to dd, which is 1, 2 or 3 thirtieths of AppConfig.width.
        float dd = (random.nextInt(3) + 1) * AppConfig.width / 30;
        particleData[start + 2] = 0;
        particleData[start + 3] = dd;
        particleData[start + 4] = currentPosition.x;
        particleData[start + 5] = currentPosition.y;
        particleData[start + 6] = currentPosition.z;
        particleData[start + 7] = (random.nextFloat() - 0.5f) * 0.2f;
        particleData[start + 8] = (random.nextFloat() - 0.5f) * 0.2f;
        particleData[start + 9] = 0f;
        particleData[start + 10] = time;
        vertexBuffer.updateData(particleData, start, 11);
    }

    private void updateParticle(int i) {
        int offset = i * 11;
        float z;
        lastX = particleData[offset];
        lastY = particleData[offset + 1];
        particleData[offset] = lastX - 0.03f;
        lastX = particleData[offset];
        // Near the end of life (below 0.3), the size shrinks by 6 per update and is clamped at 0.
        if (lastX < 0.3) {
            z = particleData[offset + 2] - 6f;
            lastZ = z;
            lastZ = z < 0f ? 0f : z;
            particleData[offset + 2] = lastZ;
        }
        // While less than 0.5 of life has been lost (about the first 16 updates), the size grows
        // by 4 per update, capped at slot 3.
        if (lastY - lastX < 0.5) {
            z = particleData[offset + 2] + 4f;
            lastX = z;
            lastY = particleData[offset + 3];
            lastX = (z > lastY ? lastY : z);
            particleData[offset + 2] = lastX;
        }

        int start = 11 * i;
        vertexBuffer.updateData(particleData, start, 11);
    }

    @Override
    public void bindAttributes(ParticleProgram program) {
        vertexBuffer.enableAttribute(2, program.getPointSizeLocation(), 1, stride);
        vertexBuffer.enableAttribute(4, program.getPositionLocation(), 3, stride);
        vertexBuffer.enableAttribute(7, program.getDirectionLocation(), 3, stride);
        vertexBuffer.enableAttribute(10, program.getStartTimeLocation(), 1, stride);
    }

    public void update(float time) {
        int i;
        // While the pool fills, each call spawns exactly one particle and returns, so start times
        // are staggered one frame apart.
        if (counter < count) {
            emitParticle(counter, time);
            counter++;
            return;
        }
        for (i = 0; i < count; i++) {
            life = particleData[i * 11] - 0.03f;
            if (life < 0) {
                emitParticle(i, time);
            } else {
                updateParticle(i);
            }
        }
    }
}
