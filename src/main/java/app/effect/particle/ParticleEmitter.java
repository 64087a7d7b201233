/*
 * Keeps a fixed pool of point particles in a float array, seven floats per particle, and mirrors
 * each change into a VertexBuffer. update fills the pool one particle per call until it is full.
 * After that, each call ages every particle by 0.03, fades its alpha once that counter drops below
 * 0.3, and respawns it when the counter goes negative. draw binds the alpha, position, start-time
 * and size slots of each record to the program's attributes. The rise itself is computed in the
 * shader from the stored start time.
 */
package app.effect.particle;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import app.imagecache.AppConfig;

public class ParticleEmitter extends ParticleBase {

    // 7 floats per particle, in bytes
    protected static int stride = 28;

    /**
     * Scratch holder for the index-0 counter of the particle being aged in update; it carries
     * nothing from one particle to the next.
     */
    private float life;

    public ParticleEmitter(int maxParticleCount) {
        // Record layout: 0 is the life counter, 1 is alpha, 2 to 4 are position, 5 is the start
        // time and 6 is the point size.
        this.vertexData = new float[7 * maxParticleCount];
        vertexBuffer = new VertexBuffer(this.vertexData);
        this.maxParticleCount = maxParticleCount;
    }

    private void spawnParticle(int particleIndex, float currentTime, boolean respawn) {
        int dataStride = 7;
        int offset = particleIndex * dataStride;
        // With nextFloat in [0, 1), x falls in (-1, 1] and y in (-1.5, -1], so new particles start
        // at or below the bottom edge. z is always 0.
        Vector3 position = new Vector3(random.nextFloat() * -2.0f + 1.0f, -1f - random.nextFloat() * 0.5f,
                0f);
        // The starting counter is an integer from 2 to 7. At 0.03 per update, it goes negative
        // after about 67 to 234 updates.
        this.vertexData[offset++] = random.nextInt(6) + 2;
        this.vertexData[offset++] = 1.0f;//alpha
        this.vertexData[offset++] = position.x;
        this.vertexData[offset++] = position.y;
        this.vertexData[offset++] = position.z;
        // The spawn time is stored so the shader can take u_Time minus this value as the
        // particle's age.
        this.vertexData[offset++] = currentTime;
        this.vertexData[offset] = randomPointSize(); //size
        // Only this particle's seven floats are pushed to the buffer.
        vertexBuffer.updateData(this.vertexData, particleIndex * dataStride, dataStride);
    }

    /**
     * Picks one of three sizes from the screen width, casting before dividing: width/20 at 60%,
     * width/8 at 30% and width/6 at 10%. For a 1080-wide screen these are 54, 135 or 180.
     */
    private int randomPointSize() {
        int probability = random.nextInt(100);
        if (probability < 60) {
            return (int) AppConfig.getScreenWidth() / 20;
        } else if (probability < 90) {
            return (int) AppConfig.getScreenWidth() / 8;
        } else {
            return (int) AppConfig.getScreenWidth() / 6;
        }
    }

    @Override
    public void draw(ParticleProgram particleProgram) {
        // Offset for alpha data
        vertexBuffer.enableAttribute(1,
                particleProgram.getAlphaLocation(),
                1,
                stride);

        // Offset for position data
        vertexBuffer.enableAttribute(2,
                particleProgram.getPositionLocation(),
                3,
                stride);

        // Offset for start time data
        vertexBuffer.enableAttribute(5,
                particleProgram.getStartTimeLocation(),
                1,
                stride);

        // Offset for size data
        vertexBuffer.enableAttribute(6,
                particleProgram.getPointSizeLocation(),
                1,
                stride);
    }

    public void update(float currentTime) {
        int dataStride = 7;
        // In the fill phase, exactly one particle is added per call, so a pool of 20 is full after
        // 20 calls. Nothing ages until then.
        if (particleCount < maxParticleCount) {
            spawnParticle(particleCount, currentTime, true);
            particleCount++;
        } else {
            for (int i = 0; i < maxParticleCount; i++) {
                int offset = i * dataStride;
                life = this.vertexData[offset + 0];
                life -= 0.03f;
                this.vertexData[offset + 0] = life;
                // A negative counter respawns the particle with a new position, counter and start
                // time, which restarts its rise from the bottom.
                if (life < 0.0f) {
                    spawnParticle(i, currentTime, false);
                } else if (life < 0.3) {
                    this.vertexData[offset + 1] -= 0.1f;
                    vertexBuffer.updateData(this.vertexData, offset, dataStride);
                } else {
                    // Even with alpha unchanged, the lowered counter is written back so the buffer
                    // stays in step with vertexData.
                    vertexBuffer.updateData(this.vertexData, offset, dataStride);
                }
            }
        }
    }


}
