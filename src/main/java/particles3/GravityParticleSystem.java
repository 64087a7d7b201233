/*
 * Keeps a fixed pool of point-sprite particles in one float array, twelve floats per particle, and
 * uploads each changed record to the vertex buffer. update spawns one particle per call until the
 * pool is full. After that, each call ages every particle by 0.03 and respawns any that would drop
 * below zero. The shader works out all motion from each particle's spawn data.
 */
package particles3;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import app.imagecache.AppConfig;

public class GravityParticleSystem extends ParticleBase {

    /**
     * Bytes from one particle record to the next: 12 floats of 4 bytes each.
     */
    protected static int stride = 48;
    private float nextLife;
    private float remainingLife;
    private float initialLife;

    /**
     * @param particleCount 粒子数
     */
    public GravityParticleSystem(int particleCount) {
        // 每个粒子 12 个浮点数
        this.data = new float[(particleCount * 12)];
        this.vertexBuffer = new VertexBuffer(this.data);
        this.particleCount = particleCount;
    }

    // 跟新粒子属性
    private void spawnParticle(int particleIndex, float currentTime) {
        // Record layout: 0 remaining life, 1 initial life, 2 and 3 point size, 4 to 6 start
        // position, 7 to 9 direction, 10 spawn time, 11 texture index. Start x lies in (-1, 1] and
        // y in (-1.2, -1].
        int offset = particleIndex * 12;
        Vector3 startPosition = new Vector3(this.random.nextFloat() * -2.0f + 1.0f, (this.random.nextFloat() * -0.2f) - 1.0f, 0.0f);
        // Whole seconds 2 to 5; a life of 2 lasts about 67 updates.
        float life = random.nextInt(4) + 2;
        this.data[offset] = life;
        this.data[offset + 1] = life;
        float pointSize = (random.nextInt(2) + 1) * AppConfig.getBaseSize() / 45;
        this.data[offset + 2] = pointSize;
        this.data[offset + 3] = pointSize;
        this.data[offset + 4] = startPosition.x;
        this.data[offset + 5] = startPosition.y;
        this.data[offset + 6] = startPosition.z;
        this.data[offset + 7] = (this.random.nextFloat() - 0.5f) * 0.2f;
        this.data[offset + 8] = (this.random.nextFloat() - 0.5f) * 0.2f;
        this.data[offset + 9] = 0.0f;
        this.data[offset + 10] = currentTime;
        // Index 0 to 3, which the fragment shader uses to pick one of four samplers.
        this.data[offset + 11] = random.nextInt(4);
        this.vertexBuffer.updateData(this.data, offset, 12);
    }

    private void updateParticle(int i) {
        int offset = i * 12;
        this.remainingLife = this.data[offset];
        this.initialLife = this.data[offset + 1];
        this.remainingLife = this.data[offset] - 0.03f;
        this.data[offset] = this.remainingLife;
        this.vertexBuffer.updateData(this.data, offset, 12);
    }

    @Override
    public void setupAttributes(ParticleProgram shaderProgram) {
        // These offsets match the slots spawnParticle writes; slots 0, 1 and 3 never reach the
        // shader.
        this.vertexBuffer.enableAttribute(2, shaderProgram.getPointSizeLocation(), 1, stride);
        this.vertexBuffer.enableAttribute(4, shaderProgram.getPositionLocation(), 3, stride);
        this.vertexBuffer.enableAttribute(7, shaderProgram.getDirectionLocation(), 3, stride);
        this.vertexBuffer.enableAttribute(10, shaderProgram.getStartTimeLocation(), 1, stride);
        this.vertexBuffer.enableAttribute(11, shaderProgram.getParticleLocation(), 1, stride);
    }

    public void update(float currentTime) {
        // While the pool is filling, each call adds one particle and returns, so nothing ages
        // until particleCount calls have passed.
        if (this.spawnedCount < this.particleCount) {
            spawnParticle(this.spawnedCount, currentTime);
            this.spawnedCount++;
            return;
        }
        for (int i = 0; i < this.particleCount; i++) {
            this.nextLife = this.data[i * 12] - 0.03f;
            // The step is tested before it is applied, so a particle at 0.02 respawns instead of
            // going negative.
            if (this.nextLife < 0.0f) {
                spawnParticle(i, currentTime);
            } else {
                updateParticle(i);
            }
        }
    }
}
