/*
 * Keeps a fixed pool of particles in one float array, twelve floats each, and mirrors changed
 * records into a vertex buffer. Each update call spawns one more particle until the pool is full.
 * After that, every call ages each slot and respawns those whose countdown runs out.
 * bindAttributes maps record offsets to the shader's attributes.
 */
package app.theme.particles;

import app.imagecache.AppConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

public class ParticleSystem extends ParticleBase {

    // 12 floats of 4 bytes per particle
    protected static int stride = 48;

    private float lastX;
    private float lastY;
    private float lastZ;
    private float decay;
    private int speed;

    public ParticleSystem(int maxParticleCount) {
        vertexData = new float[maxParticleCount * 12];
        vertexBuffer = new VertexBuffer(vertexData);
        maxCount = maxParticleCount;
    }

    /**
     * Record layout: 0 is the countdown and 1 its start value (1 to 4), 2 the point size starting
     * at 0, 3 the size cap, 4-6 the position the shader reads (x and y in -1..1), 7-9 drift within
     * ±0.1, 10 spawn time and 11 the texture selector 0-2.
     */
    private void spawnParticle(int particleIndex, float currentTime, boolean isRaw) {
        int offset = particleIndex * 12;
        Vector3 directionVector = new Vector3(random.nextFloat() * -2.0f + 1.0f,
                random.nextFloat() * -2.0f + 1.0f, 0f);

        float cx = random.nextInt(4) + 1;
        vertexData[offset++] = (cx);
        vertexData[offset++] = (cx);
        // The cap is 4, 5 or 6 times baseSize/40; a base size of 400 gives 40, 50 or 60.
        float cy = (random.nextInt(3) + 4) * AppConfig.getBaseSize() / 40;
        if (isRaw) {
            vertexData[offset++] = (0);
        } else {
            vertexData[offset++] = (0);
        }
        vertexData[offset++] = (cy);
        vertexData[offset++] = (directionVector.x);
        vertexData[offset++] = (directionVector.y);
        vertexData[offset++] = (directionVector.z);
        vertexData[offset++] = (random.nextFloat() - 0.5f) * 0.2f;
        vertexData[offset++] = (random.nextFloat() - 0.5f) * 0.2f;
        vertexData[offset++] = (0f);

        vertexData[offset++] = (currentTime);

        vertexData[offset] = random.nextInt(3) * 1f;
        vertexBuffer.updateData(vertexData, particleIndex * 12, 12);
    }

    /**
     * Each call lowers the countdown by 0.03. While it stays within 0.3 of its start (about the
     * first ten calls), the size grows by speed up to the cap. Once the countdown drops below 0.3,
     * the size shrinks by speed down to 0. The size step reuses lastX and lastY as scratch.
     */
    private void updateParticle(int particleIndex) {
        int offset3 = particleIndex * 12;
        lastX = vertexData[offset3 + 0];
        lastY = vertexData[offset3 + 1];
        lastX -= 0.03f;
        vertexData[offset3 + 0] = lastX;
        if (lastX < 0.3) {
            lastZ = vertexData[offset3 + 2] - speed;
            lastZ = lastZ < 0 ? 0 : lastZ;
            vertexData[offset3 + 2] = lastZ;
        }
        if ((lastY - lastX) < 0.3) {
            lastX = vertexData[offset3 + 2] + speed;
            lastY = vertexData[offset3 + 3];
            lastX = lastY < lastX ? lastY : lastX;
            vertexData[offset3 + 2] = lastX;
        }
        vertexBuffer.updateData(vertexData, particleIndex * 12, 12);
    }

    public void update(float currentTime) {
        // The cast applies to the base size before dividing by 60, so a base size of 400 gives a
        // speed of 6.
        speed = (int) AppConfig.getBaseSize() / 60;
        if (particleCount < maxCount) {
            spawnParticle(particleCount, currentTime, true);
            particleCount++;
        } else {
            for (int pc = 0; pc < maxCount; pc++) {
                int offset = pc * 12;
                // Looks one step ahead: a slot whose countdown would go negative is respawned
                // instead of aged.
                decay = vertexData[offset + 0] -  0.03f;

                if (decay < 0) {
                    spawnParticle(pc, currentTime, false);
                } else {
                    updateParticle(pc);
                }
            }
        }
    }

    /**
     * Offsets count floats into each 48-byte record; pc is the attribute location of the texture
     * selector, not a particle index.
     */
    public void bindAttributes(ParticleProgram particleProgram, int pc) {

        vertexBuffer.enableAttribute(2, particleProgram.getPointSizeLocation(), 1, stride);
        vertexBuffer.enableAttribute(4, particleProgram.getPositionLocation(), 3, stride);
        vertexBuffer.enableAttribute(7, particleProgram.getDirectionLocation(), 3, stride);
        vertexBuffer.enableAttribute(10, particleProgram.getStartTimeLocation(), 1, stride);
        vertexBuffer.enableAttribute(11, pc, 1, stride);
    }
}
