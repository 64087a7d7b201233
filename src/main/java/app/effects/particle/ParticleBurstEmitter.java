package app.effects.particle;

import app.imagecache.AppConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

/**
 * Each particle has a constant size, drift and rotation until its life runs out.
 */
public class ParticleBurstEmitter extends ParticleBase {
    public ParticleBurstEmitter(int maxParticles) {
        // 10 floats per particle. attributeStride 40 = 10 * 4 bytes must match this layout.
        particleData = new float[maxParticles * (1 + 1 + 3 + 3 + 1 + 1)];
        vertexBuffer = new VertexBuffer(particleData);
        particleCount = maxParticles;
    }

    /** Stride in bytes: 10 floats per particle. */
    protected static int attributeStride = 40;
    /**
     * Emitter has [particleCount] particles. Each particle has:
     * --------------------------------------
     * [0] remaining life
     * [1] point size
     * --------------------------------------
     * [2] Position.x
     * [3] Position.y
     * [4] Position.z
     * --------------------------------------
     * [5] Direction-vector.x
     * [6] Direction-vector.y
     * [7] Direction-vector.z
     * --------------------------------------
     * [8] Start time (seconds)
     * --------------------------------------
     * [9] rotation angle, a random multiple of 10
     */
    @Override
    public void setupAttributes(ParticleProgram particleProgram) {
        // Slot 0 (life) stays on the CPU side. Slot 9 feeds the shader's per-particle rotation.
        vertexBuffer.enableAttribute(1, particleProgram.getPointSizeLocation(), 1, attributeStride);
        vertexBuffer.enableAttribute(2, particleProgram.getPositionLocation(), 3, attributeStride);
        vertexBuffer.enableAttribute(5, particleProgram.getDirectionLocation(), 3, attributeStride);
        vertexBuffer.enableAttribute(8, particleProgram.getStartTimeLocation(), 1, attributeStride);
        vertexBuffer.enableAttribute(9, particleProgram.getParticleLocation(), 1, attributeStride);
    }


    /**
     * Spawns one new particle per call until all particles exist, then ages every
     * particle and respawns the ones whose life has run out.
     *
     * @param elapsedTime Seconds
     */
    public void update(float elapsedTime) {
        // The first 7 calls only spawn, one particle each.
        int currentParticleCount = spawnedCount;
        if (currentParticleCount < particleCount) {
            spawnParticle(currentParticleCount, elapsedTime);
            spawnedCount++;
        } else {

            for (int index = 0; index < particleCount; index++) {

                int particleStartIndex = index * 10;
                // Aging is 0.03 per call. A life of 4 to 6 therefore lasts about 134 to 200 calls.
                ageTemp = particleData[particleStartIndex] - 0.03f;
                /** below zero the particle is respawned */
                if (ageTemp < 0) {
                    spawnParticle(index, elapsedTime);
                } else {
                    // Survivors write back only their age. Respawned particles rewrite the whole
                    // record.
                    particleData[particleStartIndex] = ageTemp;
                    vertexBuffer.updateData(particleData, particleStartIndex, 10);
                }

            }
        }

    }

    /**
     * Initializes a particle with a random position, size, direction, rotation and its start time.
     *
     * @param index       Particle index.
     * @param elapsedTime Start time in seconds
     */
    private void spawnParticle(int index, float elapsedTime) {
        int particleStartIndex = index * 10;
        /** random position in the z = 0 plane */
        Vector3 direction = new Vector3(random.nextFloat() * -2f + 1f, random.nextFloat() * -2f + 1f, 0f);
        // Life is 4, 5 or 6.
        float lifetime = 4 + random.nextInt(3);
        particleData[particleStartIndex] = lifetime;
        // Size never changes after spawn. With a size unit of 400 it is 20 or 30.
        float endSize = (2 + random.nextInt(2)) * (AppConfig.getSizeUnit()) / 40;
        particleData[particleStartIndex + 1] = endSize;
        //position
        particleData[particleStartIndex + 2] = direction.x;
        particleData[particleStartIndex + 3] = direction.y;
        particleData[particleStartIndex + 4] = direction.z;
        //direction vector
        particleData[particleStartIndex + 5] = (random.nextFloat() - 0.5f) * 0.1f;
        particleData[particleStartIndex + 6] = (random.nextFloat() - 0.5f) * 0.1f;
        particleData[particleStartIndex + 7] = 0f;
        //start time
        particleData[particleStartIndex + 8] = elapsedTime;
        // A value from 0 to 350 in steps of 10.
        particleData[particleStartIndex + 9] = random.nextInt(36) * 10;
        vertexBuffer.updateData(particleData, particleStartIndex, 10);
    }

    private float ageTemp;
}
