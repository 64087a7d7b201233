/*
 * Simulates a fixed pool of point particles kept in one float array that mirrors a vertex buffer,
 * with 12 floats per particle. update fills one new slot per call until the pool is full. After
 * that it ages every slot and re-emits any slot whose first value would drop below zero. Every
 * write to a slot is followed by updateData for that slot, and applyEmitterParams binds fields of
 * the 12-float record to shader attributes.
 */
package app.effects;

import app.imagecache.AppConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

public class ParticleFountain extends ParticleBase {
    // Byte stride of one particle: 12 floats.
    protected static int PARTICLE_STRIDE = 12 * 4;
    /**
     * Scratch values reused inside updateParticle; they carry nothing between calls.
     */
    private float prevX;
    private float prevY;
    private float prevZ;
    private float nextLife;

    public ParticleFountain(int maxParticles) {
        // Pool of maxParticles records of 12 floats each.
        particleData = new float[maxParticles * 12];
        vertexBuffer = new VertexBuffer(particleData);
        this.maxParticles = maxParticles;
    }

    @Override
    public void update(float dt) {
        if (particleCount < maxParticles) {
            emitParticle(particleCount, dt);
            particleCount++;
        } else {
            // Each slot loses 0.03 per update, so a particle emitted with 5 lasts about 5 / 0.03,
            // or roughly 166 updates, before it is re-emitted.
            int nextUsingIndex = 0;
            for (int i = 0; i < maxParticles; i++) {
                int offset = i * 12;
                nextLife = particleData[offset] - 3 * 0.01f;
                if (nextLife < 0) {
                    nextUsingIndex = i;
                    emitParticle(nextUsingIndex, dt);
                    continue;
                }
                updateParticle(i);
            }
        }
    }

    private void updateParticle(int i) {
        int offset = 0;
        offset = 12 * i;
        // Value 2 is the point size bound in applyEmitterParams. Once value 0 falls under 0.3,
        // value 2 shrinks by 6 per update and is clamped at 0.
        particleData[offset] = particleData[offset] - 3 * 0.01f;
        prevX = particleData[offset];
        prevY = particleData[offset + 1];
        prevX = particleData[offset];
        if (prevX < 0.3) {

            offset = 12 * i + 2;
            float currentY = particleData[offset];
            currentY = currentY - 100 * 0.06f;
            prevZ = currentY;
            if (currentY < 0) {
                currentY = 0f;
            }
            prevZ = currentY;
            particleData[offset] = currentY;
        }
        // While values 1 and 0 differ by under 0.5, which covers the first 16 age steps, value 2
        // grows by 4 per update up to value 3; e.g. with value 3 at 5, it goes 4 and then 5.
        if (prevY - prevX < 0.5) {
            offset = 12 * i + 2;
            prevX = particleData[offset] + 100 * 0.04f;
            prevY = particleData[offset + 1];
            if (prevX > particleData[offset + 1]) {
                prevX = particleData[offset + 1];
            }
            particleData[offset] = prevX;
        }
        vertexBuffer.updateData(particleData, 12 * i, 12);
    }

    private void emitParticle(int i, float dt) {
        int offset = 0;

        offset = 12 * i;

        // x and y are nextFloat() * -2 + 1, which falls in (-1, 1]; z is 0.
        Vector3 center = new Vector3((random.nextFloat() * -2) + 1, (random.nextFloat() * -2) + 1, 0);

        // A size of 3, 4 or 5 goes into values 0 and 1; value 0 is aged, while value 1 keeps the
        // start value for the comparison in updateParticle.
        float size = (3 + random.nextInt(3));

        particleData[offset++] = size;
        particleData[offset++] = size;

        particleData[offset++] = 0;

        // Value 3 caps the growth of the point size: it is 4 to 6 scaled by frame rate over 30, so
        // at 30 it stays 4 to 6.
        particleData[offset++] = (random.nextInt(3) + 4) * AppConfig.getFrameRate() / 30;
        particleData[offset++] = center.x;
        particleData[offset++] = center.y;
        particleData[offset++] = center.z;

        // Direction x and y lie in [-0.05, 0.05).
        particleData[offset++] = (random.nextFloat() - 0.5f) * 0.1f;
        particleData[offset++] = (random.nextFloat() - 0.5f) * 0.1f;
        particleData[offset++] = 0.0f;

        // Value 10 holds dt, which is bound as the start time attribute; value 11 gets a random 0
        // to 2 and is bound to kParticleEmitAge.
        particleData[offset++] = dt;

        particleData[offset++] = random.nextInt(3);

        vertexBuffer.updateData(particleData, 12 * i, 12);
    }

    /**
     * The first argument of each enableAttribute matches the float index in the record: size at 2,
     * position at 4 to 6, direction at 7 to 9, start time at 10 and the last value at 11.
     * PARTICLE_STRIDE, 48 bytes, steps from one record to the next.
     */
    @Override
    public void applyEmitterParams(ParticleProgram particleProgram, int kParticleEmitAge) {
        // 设置顶点数据
        vertexBuffer.enableAttribute(2, particleProgram.getPointSizeLocation(), 1, PARTICLE_STRIDE);
        vertexBuffer.enableAttribute(4, particleProgram.getPositionLocation(), 3, PARTICLE_STRIDE);
        vertexBuffer.enableAttribute(7, particleProgram.getDirectionLocation(), 3, PARTICLE_STRIDE);
        vertexBuffer.enableAttribute(10, particleProgram.getStartTimeLocation(), 1, PARTICLE_STRIDE);
        vertexBuffer.enableAttribute(11, kParticleEmitAge, 1, PARTICLE_STRIDE);
    }
}
