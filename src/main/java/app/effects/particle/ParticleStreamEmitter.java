package app.effects.particle;

import app.imagecache.AppConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

/**
 * Each particle grows from size 0 to a random target, drifts slowly, shrinks at the end of its
 * life, then respawns.
 */
public class ParticleStreamEmitter extends ParticleBase {

    private float ageRemaining;
    private float xTemp;
    private float yTemp;
    private float velocityTemp;

    public ParticleStreamEmitter(int maxParticles) {
        // 11 floats per particle: 4 scalars, position 3, direction 3 and start time 1.
        // attributeStride 44 = 11 * 4 bytes must match this layout.
        particleData = new float[maxParticles * (3 + 3 + 1 + 1 + 3)];
        vertexBuffer = new VertexBuffer(particleData);
        particleCount = maxParticles;
    }

    /** Stride in bytes: 11 floats per particle. */
    protected static int attributeStride = 44;
    /**
     * Emitter has [particleCount] particles. Each particle has:
     * [0] remaining life
     * [1] initial life
     * [2] current point size
     * [3] target point size
     * --------------------------------------
     * [4] Position.x
     * [5] Position.y
     * [6] Position.z
     * --------------------------------------
     * [7] Direction-vector.x
     * [8] Direction-vector.y
     * [9] Direction-vector.z
     * --------------------------------------
     * [10] Start time (seconds)
     */
    @Override
    public void setupAttributes(ParticleProgram particleProgram) {
        // Offsets are float indices into each 11-float record. The shader reads the current size
        // (slot 2). Slots 0, 1 and 3 stay on the CPU side.
        vertexBuffer.enableAttribute(2, particleProgram.getPointSizeLocation(), 1, attributeStride);
        vertexBuffer.enableAttribute(4, particleProgram.getPositionLocation(), 3, attributeStride);
        vertexBuffer.enableAttribute(7, particleProgram.getDirectionLocation(), 3, attributeStride);
        vertexBuffer.enableAttribute(10, particleProgram.getStartTimeLocation(), 1, attributeStride);
    }


    /**
     * Spawns one new particle per call until all particles exist, then ages every
     * particle and respawns the ones whose life has run out.
     *
     * @param elapsedTime Seconds
     */
    public void update(float elapsedTime) {
        // Spawning takes one call per particle, so the first 4 calls only spawn and age nothing.
        int currentParticleCount = spawnedCount;
        if (currentParticleCount < particleCount) {
            spawnParticle(currentParticleCount, elapsedTime);
            spawnedCount++;

        } else {

            for (int index = 0; index < particleCount; index++) {
                /** get a particle's own age  */
                ageRemaining = particleData[index * 11] - 0.03f;

                if (ageRemaining < 0) {

                    spawnParticle(index, elapsedTime);
                } else {

                    updateParticle(index);
                }

            }
        }

    }

    /**
     * Initializes a particle with a random position, size, direction and its start time.
     *
     * @param index       Particle index.
     * @param elapsedTime Start time in seconds
     */
    private void spawnParticle(int index, float elapsedTime) {
        int particleStartIndex = index * 11;
        /** random position in the z = 0 plane */
        Vector3 direction = new Vector3(random.nextFloat() * -2f + 1f, random.nextFloat() * -2f + 1f, 0f);
        // Life is 3, 4 or 5.
        float lifeTime = 3 + random.nextInt(3);
        particleData[particleStartIndex] = lifeTime;
        particleData[particleStartIndex + 1] = lifeTime;
        // Target size. With a size unit of 100 it is 80, 100 or 120.
        float height = (4 + random.nextInt(3)) * (AppConfig.getSizeUnit()) / 5;
        particleData[particleStartIndex + 2] = 0f;
        particleData[particleStartIndex + 3] = height;
        particleData[particleStartIndex + 4] = direction.x;
        particleData[particleStartIndex + 5] = direction.y;
        particleData[particleStartIndex + 6] = direction.z;
        // Drift per second in [-0.05, 0.05) on x and y.
        particleData[particleStartIndex + 7] = (random.nextFloat() - 0.5f) * 0.1f;
        particleData[particleStartIndex + 8] = (random.nextFloat() - 0.5f) * 0.1f;
        particleData[particleStartIndex + 9] = 0f;
        particleData[particleStartIndex + 10] = elapsedTime;
        // Uploads only this particle's 11 floats.
        vertexBuffer.updateData(particleData, particleStartIndex, 11);
    }

    /**
     * Ages a particle, shrinks it near the end of its life, grows it at the start,
     * and uploads its data.
     *
     * @param index Particle index.
     */
    private void updateParticle(int index) {
        int particleStartIndex = index * 11;
        xTemp = particleData[particleStartIndex];
        yTemp = particleData[particleStartIndex + 1];
        particleData[particleStartIndex] =
                particleData[particleStartIndex] - 0.03f;
        xTemp = particleData[particleStartIndex];
        // In the last 0.3 of life, size drops by 10 per call, floored at 0.
        if (xTemp < 0.3) {
            velocityTemp = particleData[particleStartIndex + 2] - 10f;
            if (velocityTemp < 0) velocityTemp = 0;
            particleData[particleStartIndex + 2] = velocityTemp;
        }
        // yTemp - xTemp is the life used so far. For its first 0.5 (about 17 calls) size grows 8
        // per call, capped at the target. A target of 100 is reached on call 13.
        if ((yTemp - xTemp < 0.5)) {
            xTemp = particleData[particleStartIndex + 2] + 8F;
            yTemp = particleData[particleStartIndex + 3];
            if (xTemp > yTemp) xTemp = yTemp;
            particleData[particleStartIndex + 2] = xTemp;
        }
        vertexBuffer.updateData(particleData, particleStartIndex, 11);
    }
}
