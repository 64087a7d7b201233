/*
 * Holds per-particle data in one float array that is copied into a vertex buffer after each
 * change. The first maxParticles calls to update spawn one particle each. After that, every call
 * ages each particle, fades its point size in and out, and respawns it with new random values once
 * its life runs out. Aging happens per call, not per second, so lifetimes follow the frame rate.
 */
package app.theme.slide2;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import app.imagecache.AppConfig;

public class ParticleEmitter extends ParticleBase {
    // bytes per particle: 11 floats
    protected static int stride = 4 * 11;
    private float life;
    private float lastX;
    private float lastY;
    private float clampedX;

    /**
     * Slots per particle (11 floats): 0 life left, 1 starting life, 2 point size, 3 velocity, 4–6
     * position, 7–9 direction, 10 spawn time. bindAttributes reads slots 2, 4, 7 and 10.
     */
    private void spawnParticle(int index, float time, boolean sturated) {
        int offset = index * 11;
        // nextFloat() * -2 + 1 maps [0, 1) onto (-1, 1], so particles start anywhere in the flat
        // x,y square.
        Vector3 vector3 = new Vector3(random.nextFloat() * -2 + 1, random.nextFloat() * -2 + 1, 0f);

        // Life starts between 2 and 5. At 0.03 per update, a life of 2 lasts about 66 updates.
        float peakPointSize = 2 + random.nextInt(4);
        data[offset++] = peakPointSize;
        data[offset++] = peakPointSize;
        // For example, random value 5 with scale 1 gives 5 * 1 / 5 = 1.0.
        float velocity = (4 + random.nextInt(3)) * AppConfig.getScale() / 5;
        if (sturated) {
            data[offset++] = 0f;
        } else {
            data[offset++] = 0f;
        }
        data[offset++] = velocity;
        data[offset++] = vector3.x;
        data[offset++] = vector3.y;
        data[offset++] = vector3.z;
        // Direction x and y each fall in [-0.1, 0.1), so particles drift slowly.
        data[offset++] = (random.nextFloat() - 0.5f) * 0.2f;
        data[offset++] = (random.nextFloat() - 0.5f) * 0.2f;
        data[offset++] = 0f;
        data[offset++] = time;
        vertexBuffer.updateData(data, index * 11, 11);
    }


    public ParticleEmitter(int numParticles) {
        data = new float[numParticles * 11];
        vertexBuffer = new VertexBuffer(data);
        maxParticles = numParticles;
    }

    @Override
    public void bindAttributes(ParticleProgram shaderProgram) {
        vertexBuffer.enableAttribute(2, shaderProgram.getPointSizeLocation(), 1, stride);
        vertexBuffer.enableAttribute(2 + 1 + 1, shaderProgram.getPositionLocation(), 3, stride);
        vertexBuffer.enableAttribute(2 + 1 + 1 + 3, shaderProgram.getDirectionLocation(), 3, stride);
        vertexBuffer.enableAttribute(2 + 1 + 1 + 3 + 3, shaderProgram.getStartTimeLocation(), 1, stride);
    }

    public void update(float time) {
        if (spawnedCount < maxParticles) {
            spawnParticle(spawnedCount, time, false);
            spawnedCount++;
        } else {
            for (int i = 0; i < maxParticles; i++) {
                // A particle is respawned once this step would take its life below zero; otherwise
                // it is aged.
                life = data[i * 11] - 0.03f;
                if (life < 0) {
                    spawnParticle(i, time, false);
                } else {
                    updateParticle(i);
                }
            }
        }
    }

    private void updateParticle(int i) {
        int offset = i * 11;
        lastY = lastX = data[offset];
        lastY = data[offset + 1];
        lastX = data[offset] -= 0.03f;

        // In roughly the last ten updates (life under 0.3), the point size drops by 4 per update,
        // floored at 0.
        if (lastX < 0.3) {
            clampedX = data[offset + 2] - 4f;
            clampedX = clampedX < 0 ? 0 : clampedX;
            data[offset + 2] = clampedX;
        }
        // In roughly the first ten updates (less than 0.3 life used), the point size grows by 6
        // per update, capped at the value in slot 3.
        if (lastY - lastX < 0.3) {
            lastX = data[offset + 2] + 6f;
            lastY = data[offset + 3];
            lastX = lastX > lastY ? lastY : lastX;

            data[offset + 2] = lastX;
        }
        vertexBuffer.updateData(data, offset, 11);
    }
}
