/*
 * Simulates a fixed pool of point-sprite particles, each kept as 12 floats in one array that is
 * copied into the vertex buffer after every change. update fills the pool one particle per call,
 * then on each later call either respawns an expired particle or advances its life and size.
 * bindAttributes then points the shader attributes at fixed slots of every record. Record slots: 0
 * life, 1 starting life, 2 drawn point size, 3 size cap, 4 to 6 position, 7 to 9 direction, 10
 * start time, 11 texture kind.
 */
package app.particle6;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import app.imagecache.AppConfig;

public class ParticleSystem extends ParticleBase {
    // 12 floats per particle
    protected static int strideBytes = 12 * 4;

    public ParticleSystem(int maxParticleCount) {
        particleData = new float[maxParticleCount * 12];
        this.vertexBuffer = new VertexBuffer(particleData);
        this.particleCount = maxParticleCount;
    }

    private float currentLife;//当前粒子运行周期
    private float previousSize;
    private float currentSize;
    private float currentHeight;

    /**
     * Life starts at 3, 4 or 5, and slot 1 keeps that starting value. Position x and y fall in
     * (-1, 1] at z 0, and direction x and y fall in [-0.1, 0.1). The size cap is 1 to 3 times
     * AppConfig.getScale() divided by 50. The drawn size starts at 0, so the particle grows in.
     */
    private void spawnParticle(int particleId, float currentTime) {
        int offset = particleId * 12;
        Vector3 position = new Vector3((random.nextFloat() * -2f + 1f), (random.nextFloat() * -2f + 1f), 0.0f);
        float pointSize = 3 + random.nextInt(3);
        particleData[offset] = pointSize;
        particleData[offset + 1] = pointSize;
        particleData[offset + 2] = 0;
        particleData[offset + 3] = (1 + random.nextInt(3)) * AppConfig.getScale() / 50;
        particleData[offset + 4] = position.x;
        particleData[offset + 5] = position.y;
        particleData[offset + 6] = position.z;
        particleData[offset + 7] = 0 + (random.nextFloat() - 0.5f) * 0.2f;
        particleData[offset + 8] = 0 + (random.nextFloat() - 0.5f) * 0.2f;
        particleData[offset + 9] = 0;
        particleData[offset + 10] = currentTime;
        // 0 or 1, which selects the texture the fragment shader samples.
        particleData[offset + 11] = random.nextInt(2);

        this.vertexBuffer.updateData(particleData, offset, 12);
    }

    /**
     * Each call takes 0.03 off life. While less than 0.5 of life is used (roughly the first 16
     * calls), the drawn size grows by 4 up to the cap. Once life is below 0.3 it shrinks by 6 down
     * to 0. For example, life 3 grows over about 16 calls and starts shrinking around call 91.
     */
    private void updateParticle(int particleId) {
        float speed0 = 0.03f;
        int offset = particleId * 12;
        currentSize = particleData[offset];
        previousSize = particleData[offset + 1];
        particleData[offset] -= speed0;
        currentSize = particleData[offset];
        if (particleData[offset] < 0.3) {
            particleData[offset + 2] -= 6;
            currentHeight = particleData[offset + 2];
            if (currentHeight < 0) {
                currentHeight = 0;
            }
            particleData[offset + 2] = currentHeight;
        }
        if (previousSize - particleData[offset] < 0.5) {
            particleData[offset + 2] += 4;
            currentSize = particleData[offset + 2];
            previousSize = particleData[offset + 3];
            if (currentSize > previousSize) {
                currentSize = previousSize;
            }
            particleData[offset + 2] = currentSize;
        }
        this.vertexBuffer.updateData(particleData, offset, 12);
    }

    public void update(float dt) {
        // While the pool fills, each call adds only one particle and does not advance particles
        // already spawned. dt is stored as the spawn time, so callers pass absolute elapsed
        // seconds.
        if (spawnCount < particleCount) {
            spawnParticle(spawnCount, dt);
            spawnCount++;
        } else {
            int offset = 0;
            for (int i = 0; i < particleCount; i++) {
                offset = i * 12;
                // Expiry is checked one step ahead: a particle whose life would go negative after
                // the next 0.03 step is respawned instead of updated.
                currentLife = particleData[offset] - 0.03f;
                if (currentLife < 0) {
                    spawnParticle(i, dt);
                } else {
                    updateParticle(i);
                }
            }
        }
    }

    /**
     * Slots 2, 4, 7, 10 and 11 match the record layout written by spawnParticle. Slot 11 goes to
     * the attribute location that the caller looked up.
     */
    public void bindAttributes(ParticleProgram particleProgram, int paticleAttr) {
        vertexBuffer.enableAttribute(2, particleProgram.getPointSizeLocation(), 1, strideBytes);
        vertexBuffer.enableAttribute(4, particleProgram.getPositionLocation(), 3, strideBytes);
        vertexBuffer.enableAttribute(7, particleProgram.getDirectionLocation(), 3, strideBytes);//方向
        vertexBuffer.enableAttribute(10, particleProgram.getStartTimeLocation(), 1, strideBytes);//时间
        vertexBuffer.enableAttribute(11, paticleAttr, 1, strideBytes);//图片类型
    }
}
