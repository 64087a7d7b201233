/*
 * Owns the per-particle float array and its vertex buffer. advance runs once per frame: it first
 * fills slots one at a time, then ages every particle, fades those near their end and respawns any
 * that run out, pushing each changed slot to the buffer. bindAttributes maps slots 1, 2, 5 and 6
 * of each seven-float record to the shader's alpha, position, start time and point size.
 */
package app.theme.effect;

import app.imagecache.AppConfig;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

public class ParticleEmitter extends ParticleBase {

    private float lastPositionY;

    // 7 floats per particle, in bytes
    protected static int vertexStride = 28;

    public ParticleEmitter(int maxParticleCount) {
        // Seven floats per particle, so a count of 20 gives 140 floats; particleCount is the full
        // capacity from the start.
        particleData = new float[maxParticleCount * 7];
        vertexBuffer = new VertexBuffer(particleData);
        this.particleCount = maxParticleCount;
    }

    // layout per particle: life, alpha, x, y, z, start time, point size
    private void spawnParticle(int startIndex, float particleStartTime, boolean init) {
        int particleOffset = 7 * startIndex;
        // x falls in (-1, 1] and y in [-1.5, -1], so particles start below the view, and z is 0.
        Vector3 velocity = new Vector3(random.nextFloat() * -2f + 1, -1 - random.nextFloat() * 0.5f, 0);
        // Slot 0 holds the remaining life, a whole number from 1 to 6; advance lowers it by 0.03
        // per frame, so a life of 1 lasts about 34 frames.
        particleData[particleOffset] = random.nextInt(6) + 1;
        particleData[particleOffset + 1] = 1;
        particleData[particleOffset + 2] = velocity.x;
        particleData[particleOffset + 3] = velocity.y;
        particleData[particleOffset + 4] = velocity.z;
        particleData[particleOffset + 5] = particleStartTime;
        particleData[particleOffset + 6] = randomLifetime();

        vertexBuffer.updateData(particleData, particleOffset, 7);
    }

    /**
     * Returns the value stored in slot 6, which is bound as point size: 60 percent of draws give a
     * twentieth of the base size, 35 percent a tenth and 5 percent a sixth.
     */
    private int randomLifetime() {
        int base;
        float rate = random.nextInt(100);
        if (rate < 60) {
            base = (int) AppConfig.getBaseSize() / 20;
        } else if (rate < 95) {
            base = (int) AppConfig.getBaseSize() / 10;
        } else {
            base = (int) AppConfig.getBaseSize() / 6;
        }
        return base;
    }

    @Override
    public void bindAttributes(ParticleProgram particleProgram) {
        vertexBuffer.enableAttribute(1, particleProgram.getAlphaLocation(), 1, vertexStride);
        vertexBuffer.enableAttribute(2, particleProgram.getPositionLocation(), 3, vertexStride);
        vertexBuffer.enableAttribute(5, particleProgram.getStartTimeLocation(), 1, vertexStride);
        vertexBuffer.enableAttribute(6, particleProgram.getPointSizeLocation(), 1, vertexStride);
    }

    public void advance(float time) {
        // While slots are filling, one particle is spawned per call and the existing ones do not
        // age.
        if (activeCount < particleCount) {
            spawnParticle(activeCount, time, true);
            activeCount++;
        } else {
            for (int i = 0; i < particleCount; i++) {
                int particleOffset = 7 * i;
                lastPositionY = particleData[particleOffset];
                lastPositionY -= 0.03f;
                if (lastPositionY < 0) {
                    spawnParticle(i, time, false);
                } else {
                    // Once life drops below 0.3, alpha falls by 0.1 per frame, so a particle fades
                    // over its last few frames before it is respawned.
                    if(lastPositionY<0.3){
                        particleData[particleOffset + 1] -= 0.1f;
                    }
                    particleData[particleOffset] = lastPositionY;
                    vertexBuffer.updateData(particleData, particleOffset, 7);
                }
            }
        }
    }
}
