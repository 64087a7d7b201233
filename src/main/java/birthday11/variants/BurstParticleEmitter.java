/*
 * Fills a fixed array of particles, 11 floats each, adding one new particle per emit call until
 * capacity is reached, and binds four of those floats as shader attributes. No slot is reused, so
 * after maxParticleCount emits the particle set stays fixed.
 */
package birthday11.variants;

import app.imagecache.AppConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

public class BurstParticleEmitter extends ParticleBase {

    // 11 floats per particle, 4 bytes each
    protected static int particleStride = 44;

    public BurstParticleEmitter(final int maxParticleCount) {
        particles = new float[11 * maxParticleCount];
        vertexBuffer = new VertexBuffer(particles);
        this.maxParticleCount = maxParticleCount;

    }

    @Override
    public void bindData(final ParticleProgram program) {
        // These are float offsets within each 44-byte record: 2 is point size, 4 to 6 direction, 7
        // to 9 position and 10 start time; offsets 0, 1 and 3 are written but not bound here.
        vertexBuffer.enableAttribute(2, program.getPointSizeLocation(), 1, particleStride);
        vertexBuffer.enableAttribute(4, program.getDirectionLocation(), 3, particleStride);
        vertexBuffer.enableAttribute(7, program.getPositionLocation(), 3, particleStride);
        vertexBuffer.enableAttribute(10, program.getStartTimeLocation(), 1, particleStride);
    }

    public void emit(final float currentTime) {
        if (currentParticleCount < maxParticleCount) {
            spawnParticle(currentParticleCount, currentTime, true);
            currentParticleCount++;
        }
    }

    private void spawnParticle(int particleNum, final float currentTime, boolean noRecycle) {
        int offset = particleNum * 11;
        //角度
        final Vector3 angleVector = new Vector3((random.nextFloat()) * -2 + 1,
                (random.nextFloat()) * -2 + 1, 0.0f);
        // A random integer from 1 to 4, stored at both offset 0 and offset 1.
        int mCmyk = random.nextInt(4) + 1;

        particles[offset] = mCmyk;
        particles[offset + 1] = mCmyk;

        // The size is 4, 5 or 6 times the unit size over 20, truncated; a unit size of 100 gives
        // 20, 25 or 30.
        int scale = (int) ((random.nextInt(3) + 4) * AppConfig.getUnitSize() / 20);
        if (noRecycle) {
            particles[offset + 2] = scale;
        } else {
            particles[offset + 2] = scale;
        }
        particles[offset + 3] = scale;

        int baseDataIndex = offset + 4;
        particles[baseDataIndex] = angleVector.x;
        particles[(baseDataIndex + 1)] = angleVector.y;
        particles[(baseDataIndex + 2)] = angleVector.z;
        // The start position's x and y fall within [-0.1, 0.1).
        particles[(baseDataIndex + 3)] = (random.nextFloat() - 0.5f) * 0.2f;
        particles[(baseDataIndex + 4)] = (random.nextFloat() - 0.5f) * 0.2f;
        particles[(baseDataIndex + 5)] = (0);
        particles[(baseDataIndex + 6)] = currentTime;    // 粒子开始时间

        // Only this particle's 11 floats are passed to the buffer.
        vertexBuffer.updateData(particles, offset, 11);
    }
}
