/*
 * Keeps a fixed pool of point-sprite particles in one float array mirrored into a VertexBuffer.
 * update spawns one particle per call until the pool is full and afterwards ages each particle.
 * Remaining life falls by 0.03 per update. The point size grows toward a random maximum just after
 * spawn and shrinks to zero near the end, and a particle is respawned at the current time once its
 * life would go negative.
 */
package app.transition7;

import app.imagecache.AppConfig;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

/**
 * Each particle occupies 11 floats: remaining life, initial life, point size, maximum point size,
 * position (3), direction (3) and start time.
 */
public class TravelParticleSystem extends ParticleBase {

    /**
     * 44 bytes is 11 floats of 4 bytes, the distance between consecutive particles in the buffer.
     */
    protected static int stride = 44;

    /**
     * Scratch values shared by update and updateParticle; they carry meaning only within one call.
     */
    private float lastX;
    private float lastY;
    private float nextAlpha;
    private float pendingY;

    public TravelParticleSystem(int capacity) {
        this.particleData = new float[capacity * 11];
        this.vertexBuffer = new VertexBuffer(this.particleData);
        this.maxParticles = capacity;
    }

    private void spawnParticle(int index, float time, boolean someFlag) {
        int base = index * 11;

        Vector3 dir = new Vector3(this.random.nextFloat() * -2.0f + 1.0f, this.random.nextFloat() * -2.0f + 1.0f, 0.0f);
        // Life is a whole number from 4 to 7, stored as both remaining and initial life; at 0.03
        // per update, a life of 4 lasts about 133 updates.
        float pos = this.random.nextInt(4) + 4;

        this.particleData[base] = pos;
        this.particleData[base + 1] = pos;

        int spacing = this.random.nextInt(3) + 4;
        // The maximum point size is 4 to 6 times a fortieth of AppConfig.getBaseSize(); e.g. a
        // base size of 400 and a draw of 5 give 50.
        float speed = spacing * AppConfig.getBaseSize() / 40;

        if (someFlag) {
            this.particleData[base + 2] = 0f;
        } else {
            this.particleData[base + 2] = 0f;
        }

        this.particleData[base + 3] = speed;
        // Offsets 4 to 6 take x and y in (-1, 1] and z 0, and bindAttributes exposes them as
        // a_Position; offsets 7 to 9, within ±0.1, are bound as a_DirectionVector.
        this.particleData[base + 4] = dir.x;
        this.particleData[base + 5] = dir.y;
        this.particleData[base + 6] = dir.z;

        this.particleData[base + 7] = (this.random.nextFloat() - 0.5f) * 0.2f;
        this.particleData[base + 8] = (this.random.nextFloat() - 0.5f) * 0.2f;
        this.particleData[base + 9] = 0.0f;
        this.particleData[base + 10] = time;

        this.vertexBuffer.updateData(this.particleData, base, 11);
    }

    private void updateParticle(int index) {
        float nextY;

        int base = index * 11;

        this.lastX = this.particleData[base];
        this.lastY = this.particleData[base + 1];
        this.lastX -= 0.03f;

        this.particleData[base] = this.lastX;

        this.lastX = this.particleData[base];

        // Shrink towards the end of the particle's life
        if (this.lastX < 0.3) {
            this.pendingY = this.particleData[base + 2] - 4.0f;

            nextY = this.pendingY;
            if (nextY < 0.0f) {
                nextY = 0.0f;
            }

            this.pendingY = nextY;
            this.particleData[base + 2] = this.pendingY;
        }

        // Grow up to the maximum point size right after spawning
        if (this.lastY - this.lastX < 0.3) {
            this.lastX = this.particleData[base + 2] + 6.0f;
            this.lastY = this.particleData[base + 3];
            if (this.lastX > this.lastY) {
                this.lastX = this.lastY;
            }

            this.particleData[base + 2] = this.lastX;
        }

        this.vertexBuffer.updateData(this.particleData, base, 11);
    }

    @Override
    public void bindAttributes(ParticleProgram shader) {
        this.vertexBuffer.enableAttribute(2, shader.getPointSizeLocation(), 1, stride);
        this.vertexBuffer.enableAttribute(4, shader.getPositionLocation(), 3, stride);
        this.vertexBuffer.enableAttribute(7, shader.getDirectionLocation(), 3, stride);
        this.vertexBuffer.enableAttribute(10, shader.getStartTimeLocation(), 1, stride);
    }

    public void update(float time) {
        // Until the pool is full, each call spawns one particle and ages none of the existing
        // ones.
        if (this.particleCount < this.maxParticles) {
            spawnParticle(this.particleCount, time, false);
            this.particleCount++;
        } else {
            for (int i = 0; i < this.maxParticles; i++) {
                this.nextAlpha = this.particleData[i * 11] - 0.03f;

                if (this.nextAlpha < 0.0f) {
                    spawnParticle(i, time, false);
                } else {
                    updateParticle(i);
                }
            }
        }
    }
}
