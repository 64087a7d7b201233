/*
 * Keeps a fixed pool of point particles, each stored as ten floats in the inherited particleData
 * array and copied into a vertex buffer drawn as GL points. spawnAt seeds slots directly, emit
 * ages every slot by a fixed decay and reinitialises any whose life value falls below zero, and
 * bindAttributes then draw hand the buffer to the shader.
 */
package app.particle9;

import android.opengl.GLES20;

import app.imagecache.AppConfig;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.Velocity;

/**
 * 粒子池子控制发射，排列
 */
public class ParticleSystem extends ParticleBase {
    /**
     * Used only as the count passed to enableAttribute; the constructor's parameter, not this
     * field, sets the pool size.
     */
    private static int maxParticles = 40;
    private static float decayRate = 0.04f;

    public ParticleSystem(int maxParticles) {
        super(maxParticles);
    }

    private void initParticle(Vector3 initialPosition, Velocity initVelocity,
                              float startTime, float alpha, int index) {
        int offset = index * 10;
        // Counts calls up to capacity, not distinct slots, so reinitialising one slot repeatedly
        // still raises it.
        if (activeCount < capacity) {
            activeCount++;
        }
        // 粒子数据：alpha, position.x, position.y, position.z, velocity.x, velocity.y, velocity.z, startTime, pointSize, 1
        particleData[offset] = alpha;
        particleData[offset + 1] = initialPosition.x + random.nextFloat() * 0.1f;
        particleData[offset + 2] = initialPosition.y + random.nextFloat() * 0.1f;
        particleData[offset + 3] = initialPosition.z;
        particleData[offset + 4] = initVelocity.x;
        particleData[offset + 5] = initVelocity.y;
        particleData[offset + 6] = initVelocity.z;
        particleData[offset + 7] = startTime;
        particleData[offset + 8] = (float) (AppConfig.getTextureSize() / 4);
        particleData[offset + 9] = 1f;

        vertexBuffer.updateData(particleData, offset, 10);
    }

    private void prepareDraw() {
    }

    @Override
    public void emit(Vector3 position, int teamColor, Velocity velocity, float elapsedTime) {

        // Walks every slot up to capacity, not just activeCount; all slots revived in one call
        // share position, velocity and start time. At 0.04 per call a slot at alpha 1.0 lasts
        // about 25 calls, roughly 13 ParticlePath updates since each emits twice.
        for (int i = 0; i < capacity; i++) {
            particleData[i * 10] -= decayRate;
            if (particleData[i * 10] < 0) {
                initParticle(position, velocity, elapsedTime, 1.0f, i);
            }
        }
    }

    @Override
    public void bindAttributes(ParticleProgram program) {
        // Offsets 1, 4, 7 and 8 match the position, velocity, start time and point size fields;
        // slot 9, bound to alpha, is always written as 1.
        vertexBuffer.enableAttribute(1, program.getPositionLocation(), 3, maxParticles);
        vertexBuffer.enableAttribute(4, program.getDirectionLocation(), 3, maxParticles);
        vertexBuffer.enableAttribute(7, program.getStartTimeLocation(), 1, maxParticles);
        vertexBuffer.enableAttribute(8, program.getPointSizeLocation(), 1, maxParticles);
        vertexBuffer.enableAttribute(9, program.getAlphaLocation(), 1, maxParticles);
    }

    @Override
    public void draw() {
        prepareDraw();
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, activeCount);
    }

    public void spawnAt(Vector3 position, Velocity velocity, float alpha, int index) {
        particleData[index * 10] = alpha;
        // Start time is 0 here rather than the current elapsed time.
        initParticle(position, velocity, 0, alpha, index);
    }
}
