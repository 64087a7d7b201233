/*
 * Keeps a fixed pool of eleven-float particles whose point size grows after spawning and shrinks
 * before expiry, and uploads each changed record to the vertex buffer. update fills the pool one
 * particle per call. After that, it ages every particle by 0.03 per call and respawns those about
 * to go below zero. The shader computes motion from each particle's position, direction and spawn
 * time.
 */
package particles3;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import app.imagecache.AppConfig;

public class SpreadParticleSystem extends ParticleBase {

    /**
     * Bytes from one record to the next: 11 floats of 4 bytes each.
     */
    protected static int stride = 44;
    private float nextLife;
    private float previousX;
    private float previousY;
    private float previousSpeed;

    /**
     * @param particleCount 粒子数
     */
    public SpreadParticleSystem(int particleCount) {
        // 每个粒子 11 个浮点数
        this.data = new float[(particleCount * 11)];
        this.vertexBuffer = new VertexBuffer(this.data);
        this.particleCount = particleCount;
    }

    // 跟新粒子属性
    private void spawnParticle(int particleIndex, float currentTime) {
        // Record layout: 0 remaining life, 1 initial life, 2 current size starting at 0, 3 maximum
        // size, 4 to 6 position, 7 to 9 direction, 10 spawn time. Start x and y both lie in (-1,
        // 1].
        int offset = particleIndex * 11;
        Vector3 startPosition = new Vector3(this.random.nextFloat() * -2.0f + 1.0f, (this.random.nextFloat() * -2.0f + 1.0f), 0.0f);
        // Life of 3 to 5 seconds, which is about 100 to 167 updates.
        float life = random.nextInt(3) + 3;
        this.data[offset] = life;
        this.data[offset + 1] = life;
        float maxPointSize = (random.nextInt(3) + 2) * AppConfig.getBaseSize() / 30;
        this.data[offset + 2] = 0;
        this.data[offset + 3] = maxPointSize;
        this.data[offset + 4] = startPosition.x;
        this.data[offset + 5] = startPosition.y;
        this.data[offset + 6] = startPosition.z;
        this.data[offset + 7] = (this.random.nextFloat() - 0.5f) * 0.2f;
        this.data[offset + 8] = (this.random.nextFloat() - 0.5f) * 0.2f;
        this.data[offset + 9] = 0.0f;
        this.data[offset + 10] = currentTime;
        this.vertexBuffer.updateData(this.data, offset, 11);
    }

    private void updateParticle(int i) {
        int offset = i * 11;
        // previousX ends up holding the aged remaining life and previousY the initial life;
        // previousX is reused below for the grown size.
        this.previousX = this.data[offset];
        this.previousY = this.data[offset + 1];
        this.previousX = this.data[offset] - 0.03f;
        this.data[offset] = this.previousX;
        // Fade-out: in the last 0.3 of life the size drops by 6 per update and stops at 0, over
        // about 10 updates.
        if (this.previousX < 0.3) {
            this.previousSpeed = this.data[offset + 2] - 6.0f;
            if (this.previousSpeed < 0.0f)
                this.previousSpeed = 0.0f;
            this.data[offset + 2] = this.previousSpeed;
        }
        // Grow-in: while less than 0.5 of life has passed, the size rises by 4 per update, capped
        // at the maximum in slot 3. For example, elapsed life goes 0.03, 0.06 and so on, giving
        // about 16 steps and at most 64 before the cap.
        if (this.previousY - this.previousX < 0.5) {
            this.previousX = this.data[offset + 2] + 4.0f;
            this.previousY = this.data[offset + 3];
            if (this.previousX > this.previousY)
                this.previousX = this.previousY;
            this.data[offset + 2] = this.previousX;
        }

        this.vertexBuffer.updateData(this.data, offset, 11);
    }

    @Override
    public void setupAttributes(ParticleProgram shaderProgram) {
        // Slot 2 carries the current animated size; slots 0, 1 and 3 stay on the CPU side.
        this.vertexBuffer.enableAttribute(2, shaderProgram.getPointSizeLocation(), 1, stride);
        this.vertexBuffer.enableAttribute(4, shaderProgram.getPositionLocation(), 3, stride);
        this.vertexBuffer.enableAttribute(7, shaderProgram.getDirectionLocation(), 3, stride);
        this.vertexBuffer.enableAttribute(10, shaderProgram.getStartTimeLocation(), 1, stride);
    }

    public void update(float currentTime) {
        if (this.spawnedCount < this.particleCount) {
            spawnParticle(this.spawnedCount, currentTime);
            this.spawnedCount++;
            return;
        }
        for (int i = 0; i < this.particleCount; i++) {
            // The test comes before ageing, so life never goes negative; a spent particle restarts
            // at size 0 with the current time.
            this.nextLife = this.data[i * 11] - 0.03f;
            if (this.nextLife < 0.0f) {
                spawnParticle(i, currentTime);
            } else {
                updateParticle(i);
            }
        }
    }
}
