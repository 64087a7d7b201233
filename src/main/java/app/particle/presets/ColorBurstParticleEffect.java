/*
 * Simulates a fixed pool of tinted, textured point particles on the CPU and streams them to a
 * vertex buffer for drawing. Each particle is a 15-float record in vertexData, and the record is
 * copied to vertexBuffer after every change. update runs once per frame. It spawns one particle
 * per call until the pool is full, then ages every particle: point size grows after spawn, shrinks
 * near death, and the particle respawns when its life runs out. applyUniforms then points the
 * shader attributes at the record fields the shader reads.
 */
package app.particle.presets;

import app.imagecache.AppConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

public class ColorBurstParticleEffect extends ParticleBase {
    private float previousLife;
    private float currentLife;
    private float clampedLife;
    private float remainingLife;
    /**
     * Bytes per particle record: 15 floats of 4 bytes each.
     */
    protected static int vertexStride = 60;

    public ColorBurstParticleEffect(int maxParticleCount) {
        // Record i occupies floats i*15 through i*15+14.
        this.vertexData = new float[maxParticleCount * 15];
        this.vertexBuffer = new VertexBuffer(this.vertexData);
        this.maxParticles = maxParticleCount;
    }

    // Per particle: life, initial life, point size, max point size, position, direction, color, start time, texture index
    private void respawn(int particleIndex, float currentTime) {
        int offset = particleIndex * 15;
        // x and y each fall in (-1, 1].
        Vector3 position = new Vector3((this.random.nextFloat() * (-2.0f)) + 1.0f, (this.random.nextFloat() * (-2.0f)) + 1.0f, 0.0f);
        // Whole life of 1 to 4. Slot 1 keeps this initial value so updateParticle can tell how
        // long the particle has lived.
        float life = this.random.nextInt(4) + 1;
        float[] values = this.vertexData;
        values[offset] = life;
        values[offset + 1] = life;
        // The largest point size the particle grows to is 4/30 to 6/30 of the base size, so a base
        // size of 30 gives 4, 5 or 6.
        float maxSize = ((this.random.nextInt(3) + 4) * AppConfig.getBaseSize()) / 30;
        values[offset + 2] = 0.0f;
        values[offset + 3] = maxSize;
        values[offset + 4] = position.x;
        values[offset + 5] = position.y;
        values[offset + 6] = position.z;
        // Drift per second in (-0.1, 0.1] on x and y. The shader adds direction times the time
        // since the particle's start to its position.
        values[offset + 7] = (this.random.nextFloat() - 0.5f) * 0.2f;
        values[offset + 8] = (this.random.nextFloat() - 0.5f) * 0.2f;
        values[offset + 9] = 0.0f;
        float[] randomColor = randomColor();
        values[offset + 10] = randomColor[0];
        values[offset + 11] = randomColor[1];
        values[offset + 12] = randomColor[2];
        // Start time in seconds, which the shader subtracts from its time uniform to get this
        // particle's elapsed time.
        values[offset + 13] = currentTime;
        // Texture index 0..4, which selects one of the five samplers in the fragment shader.
        values[offset + 14] = this.random.nextInt(5);
        this.vertexBuffer.updateData(this.vertexData, offset, 15);
    }

    private float[] randomColor() {
        // Each of the five fixed colors covers 20 of the 100 possible rolls, so every color is
        // equally likely.
        int roll = this.random.nextInt(100);
        float[] color = new float[3];
        if (roll < 20) {
            color[0] = 0.96862745f;
            color[1] = 0.6039216f;
            color[2] = 0.7647059f;
        } else if (roll < 40) {
            color[0] = 1.0f;
            color[1] = 0.7294118f;
            color[2] = 0.80784315f;
        } else if (roll < 60) {
            color[0] = 1.0f;
            color[1] = 0.6117647f;
            color[2] = 0.9411765f;
        } else if (roll < 80) {
            color[0] = 0.8f;
            color[1] = 0.42745098f;
            color[2] = 0.57254905f;
        } else {
            color[0] = 0.6666667f;
            color[1] = 0.4862745f;
            color[2] = 0.3882353f;
        }
        return color;
    }

    /**
     * Ages one particle by 0.03 and adjusts its point size. The life fields double as scratch
     * storage for the size values.
     */
    private void updateParticle(int particleIndex) {
        int offset = particleIndex * 15;
        float[] values = this.vertexData;
        this.currentLife = values[offset];
        this.previousLife = values[offset + 1];
        this.currentLife -= 0.03f;
        values[offset] = this.currentLife;
        // Near the end of life, size falls by 6 per update and stops at 0.
        if (this.currentLife < 0.3d) {
            int sizeIndex = offset + 2;
            this.clampedLife = values[sizeIndex] - 6.0f;
            this.clampedLife = this.clampedLife < 0.0f ? 0.0f : this.clampedLife;
            this.vertexData[sizeIndex] = this.clampedLife;
        }
        // While less than 0.5 of the life has been used, size grows by 4 per update and is capped
        // at the max size. This covers about the first 16 updates, since 17 × 0.03 = 0.51.
        if (this.previousLife - this.currentLife < 0.5d) {
            int sizeIndex = offset + 2;
            this.currentLife = values[sizeIndex] + 4.0f;
            this.previousLife = values[offset + 3];
            this.currentLife = this.currentLife > this.previousLife ? this.previousLife : this.currentLife;
            this.vertexData[sizeIndex] = this.currentLife;
        }
        this.vertexBuffer.updateData(this.vertexData, offset, 15);
    }

    public void update(float currentTime) {
        // During fill-up exactly one particle spawns per call and nothing is aged, so the pool
        // fills over maxParticles frames.
        if (this.activeParticles < this.maxParticles) {
            respawn(this.activeParticles, currentTime);
            this.activeParticles++;
            return;
        }
        for (int i = 0; i < this.maxParticles; i++) {
            // A particle respawns once its life is under 0.03, that is, when one more step would
            // take it below zero.
            this.remainingLife = this.vertexData[i * 15] - 0.03f;
            if (this.remainingLife < 0.0f) {
                respawn(i, currentTime);
            } else {
                updateParticle(i);
            }
        }
    }

    public void applyUniforms(ParticleProgram program, int particleAttribLocation) {
        // The first argument is the float offset of each field within the record. Life, initial
        // life and max size are never sent to the shader.
        this.vertexBuffer.enableAttribute(2, program.getPointSizeLocation(), 1, vertexStride);
        this.vertexBuffer.enableAttribute(4, program.getPositionLocation(), 3, vertexStride);
        this.vertexBuffer.enableAttribute(7, program.getDirectionLocation(), 3, vertexStride);
        this.vertexBuffer.enableAttribute(10, program.getColorLocation(), 3, vertexStride);
        this.vertexBuffer.enableAttribute(13, program.getStartTimeLocation(), 1, vertexStride);
        this.vertexBuffer.enableAttribute(14, particleAttribLocation, 1, vertexStride);
    }
}
