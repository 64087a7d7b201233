/*
 * Keeps a fixed pool of particles in a flat float array, 15 floats each, and copies each changed
 * particle into a VertexBuffer. Until the pool is full, each emit call spawns one particle at the
 * next free index. Once it is full, each call ages every particle, respawning those whose life
 * would fall below zero and growing or shrinking the rest. fillAttributes maps the buffer slots to
 * shader attributes. vertexData, vertexBuffer, maxCount, activeCount and random come from
 * ParticleBase.
 */
package app.theme.effect4;

import app.imagecache.AppConfig;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

/**
 * Each particle takes 15 floats: life, initial life, current size, maximum size,
 * position (3), direction (3), color (3), start time and texture index.
 */
public class ParticleEmitter extends ParticleBase {
    // Bytes per particle in the vertex buffer
    protected static int stride = 15 * 4;
    /**
     * Scratch values used only inside updateParticle, where each is written before it is read.
     */
    private float prevX, prevY, prevZ;
    private float remainingLife;

    public ParticleEmitter(int maxParticleCount) {
        // For example, 12 particles take 180 floats.
        vertexData = new float[maxParticleCount * 15];
        vertexBuffer = new VertexBuffer(vertexData);
        maxCount = maxParticleCount;
    }

    private void spawnParticle(int particleIndex, float currentTime, boolean startImmediately) {
        int particleStartOffset = particleIndex * 15;
        // Origin x and y fall in (-1, 1]; z is always 0.
        final Vector3 originPoint = new Vector3(-2f * random.nextFloat() + 1, -2f * random.nextFloat() + 1, 0);
        // Life is a whole number from 1 to 4. Initial life keeps the same value, so updateParticle
        // can tell how much life has been used.
        float p = random.nextInt(4) + 1;
        vertexData[particleStartOffset + 0] = p;
        vertexData[particleStartOffset + 1] = p;
        // Maximum point size is 4, 5 or 6 fifteenths of AppConfig.getBaseSize().
        float pointSize = (random.nextInt(3) + 4) * AppConfig.getBaseSize() / 15;

        // Current size starts at 0 on both branches and only grows through updateParticle.
        if (startImmediately) {
            vertexData[particleStartOffset + 2] = 0;
        } else {
            vertexData[particleStartOffset + 2] = 0;
        }
        vertexData[particleStartOffset + 3] = pointSize;
        vertexData[particleStartOffset + 4] = originPoint.x;
        vertexData[particleStartOffset + 5] = originPoint.y;
        vertexData[particleStartOffset + 6] = originPoint.z;

        // Drift per second in x and y is in [-0.1, 0.1).
        vertexData[particleStartOffset + 7] = (random.nextFloat() - 0.5f) * 0.2f;
        vertexData[particleStartOffset + 8] = (random.nextFloat() - 0.5f) * 0.2f;
        vertexData[particleStartOffset + 9] = 0;

        float[] c = randomColor();
        vertexData[particleStartOffset + 10] = c[0];
        vertexData[particleStartOffset + 11] = c[1];
        vertexData[particleStartOffset + 12] = c[2];
        // Start time uses the same seconds clock that the shader receives as u_Time.
        vertexData[particleStartOffset + 13] = currentTime;
        // Gives 0 or 1, which selects u_Texture2 or u_Texture3 in the fragment shader.
        vertexData[particleStartOffset + 14] = random.nextInt(2) * 1.0f;
        vertexBuffer.updateData(vertexData, particleStartOffset, 15);
    }

    private float[] randomColor() {
        random.nextInt(100);
        // The same warm tint comes back on every call.
        return new float[]{255 / 255.0f, 226 / 255.0f, 148 / 255.0f};
    }

    /**
     * Takes 0.03 off life each call. Below 0.3 life, current size shrinks by 4 down to 0. While
     * less than 0.3 life has been used (initial minus current), it grows by 4 up to the maximum.
     * For example, a maximum of 10 goes 4, 8, 10. The two cases never overlap, because initial
     * life is at least 1.
     */
    private void updateParticle(int particleIndex) {
        int particleStartOffset = particleIndex * 15;
        prevX = vertexData[particleStartOffset + 0];
        prevY = vertexData[particleStartOffset + 1];
        vertexData[particleStartOffset + 0] -= 0.03f;
        prevX = vertexData[particleStartOffset + 0];
        // Shrink near the end of life
        if (vertexData[particleStartOffset + 0] < 0.3) {
            prevZ = vertexData[particleStartOffset + 2] - 4.0f;
            prevZ = prevZ < 0.0f ? 0.0f : prevZ;
            float paticleSize = prevZ;
            vertexData[particleStartOffset + 2] = paticleSize;
        }
        // Grow up to the maximum size right after spawning
        if ((prevY - prevX) < 0.3) {
            prevX = vertexData[particleStartOffset + 2] + 4.0f;
            prevY = vertexData[particleStartOffset + 3];
            prevX = prevX > prevY ? prevY : prevX;
            float paticleSize = prevX;
            vertexData[particleStartOffset + 2] = paticleSize;
        }
        vertexBuffer.updateData(vertexData, particleStartOffset, 15);
    }

    public void emit(float currentTime) {
        // While filling, only the new particle is written; particles spawned earlier are not
        // updated, so they keep size 0 until the pool is full.
        if (activeCount < maxCount) {
            spawnParticle(activeCount, currentTime, true);
            activeCount += 1;
        } else {
            for (int i = 0; i < maxCount; i++) {
                int offset = i * 15;
                // Uses the same 0.03 step as updateParticle. For example, a life of 1 is respawned
                // after about 34 full-pool calls.
                remainingLife = vertexData[offset] - 0.03f;
                if (remainingLife < 0) {
                    spawnParticle(i, currentTime, false);
                } else {
                    updateParticle(i);
                }
            }
        }
    }

    /**
     * Offsets are float indexes into each 15-float record and stride is 60 bytes. Slot 2, the
     * current size, feeds a_PointSize. Slots 0, 1 and 3 stay on the CPU side.
     */
    public void fillAttributes(ParticleProgram program, int aPaticleLocation) {
        vertexBuffer.enableAttribute(2, program.getPointSizeLocation(), 1, stride);
        vertexBuffer.enableAttribute(4, program.getPositionLocation(), 3, stride);
        vertexBuffer.enableAttribute(7, program.getDirectionLocation(), 3, stride);
        vertexBuffer.enableAttribute(10, program.getColorLocation(), 3, stride);
        vertexBuffer.enableAttribute(13, program.getStartTimeLocation(), 1, stride);
        vertexBuffer.enableAttribute(14, aPaticleLocation, 1, stride);
    }
}
