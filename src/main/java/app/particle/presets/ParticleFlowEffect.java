/*
 * Animates a fixed number of point sprites that fade in, stay visible for a while, then fade out.
 * They respawn at new positions whose pattern depends on the type given at construction. Each
 * particle is a 6-float record in vertexData, copied to vertexBuffer whenever it changes. initAll
 * seeds every particle with a random alpha. After that, each drawParticles call ages all
 * particles, respawns expired ones at alpha 0, and draws one point per particle. applyUniforms
 * runs before drawParticles so the alpha, position and size attributes point into the buffer.
 */
package app.particle.presets;

import android.opengl.GLES20;

import app.imagecache.AppConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

public class ParticleFlowEffect extends ParticleBase {
    private int particleCount;
    private int spawnType;
    private float remainingLife;
    /**
     * Bytes per particle record: 6 floats of 4 bytes each.
     */
    protected static int vertexStride = 24;

    /**
     * Type 1 uses 100 particles, type 2 uses 40 and any other type 20. The type also selects the
     * spawn pattern in randomPosition.
     */
    public ParticleFlowEffect(int type) {
        this.particleCount = 20;
        if (type != 1) {
            if (type == 2) {
                this.particleCount = 40;
            }
        } else {
            this.particleCount = 100;
        }
        this.vertexData = new float[this.particleCount * 6];
        this.vertexBuffer = new VertexBuffer(this.vertexData);
        this.spawnType = type;
    }

    // Per particle: life, alpha, position (x, y, z), point size
    private void respawn(int particleIndex, boolean isRandomLife) {
        int offset = particleIndex * 6;
        float[] values = this.vertexData;
        int alphaIndex = offset + 1;
        // Life is 1.5, 2.5 or 3.5.
        values[offset] = this.random.nextInt(3) + 1.5f;
        // Only initAll passes true, so the first batch starts at mixed opacities. Later respawns
        // start at 0 and fade in.
        if (isRandomLife) {
            values[alphaIndex] = this.random.nextFloat();
        } else {
            values[alphaIndex] = 0.0f;
        }
        Vector3 randomPosition = randomPosition();
        int positionIndex = alphaIndex + 1;
        this.vertexData[positionIndex] = randomPosition.x;
        this.vertexData[positionIndex + 1] = randomPosition.y;
        int zIndex = positionIndex + 1 + 1;
        values[zIndex] = 0.0f;
        values[zIndex + 1] = randomPointSize();
        this.vertexBuffer.updateData(this.vertexData, offset, 6);
    }

    /**
     * Type 0 scatters points along the diagonal y = x. Type 1 places them on an upper or a lower
     * curve scaled for the aspect ratio. Type 2 places them along an inverted V.
     */
    private Vector3 randomPosition() {
        Vector3 vector = new Vector3();
        int type = this.spawnType;
        if (type != 0) {
            if (type != 1) {
                if (type == 2) {
                    // spread lies in (-1, 1] and height = 0.5 - |spread|, so points follow an
                    // inverted V peaking at (0, 0.5). For example, spread = 0.4 gives height = 0.1.
                    // Each axis then gets up to ±0.1 of jitter.
                    float spread = (this.random.nextFloat() * -2.0f) + 1.0f;
                    float height = spread < 0.0f ? 0.5f + spread : 0.5f + (-spread);
                    vector.x = (this.random.nextFloat() * -0.2f) + 0.1f + spread;
                    vector.y = (this.random.nextFloat() * -0.2f) + 0.1f + height;
                }
            } else {
                float spread = (1.8f * this.random.nextFloat()) - 0.9f;
                // Half the values with |spread| < 0.6 are moved to between ±0.6 and ±0.9, so the
                // outer band gets more particles.
                if (Math.abs(spread) < 0.6d && this.random.nextInt(2) == 0) {
                    spread = (float) ((this.random.nextInt(2) != 0 ? -1.0f : 1.0f) * (0.6d + (this.random.nextFloat() * 0.3d)));
                }
                vector.x = spread;
                // Other ratio types leave x equal to spread.
                switch (AppConfig.ratioType) {
                    case _16_9:
                        // Only x is scaled here; y below is still computed from the unscaled
                        // spread.
                        vector.x = (spread * 9.0f) / 16.0f;
                        break;
                }
                if (this.random.nextInt(2) == 0) {
                    // Equals -sqrt(0.8|spread| - spread²) - 0.3, so spread = 0.4 gives -0.7. The
                    // constant is 0.3f widened to double.
                    vector.y = (float) ((-1.0d) * Math.sqrt(Math.max(0.0d, Math.sqrt(0.16d * spread * spread) * 2.0d + (-spread) * spread)) - 0.30000001192092896d);
                } else {
                    // For example, spread = 0.4 gives sqrt(1.414 - 1) - 0.3 ≈ 0.34.
                    vector.y = (float) (Math.sqrt(Math.max(0.0d, Math.sqrt(2.0d) + (-Math.sqrt(Math.abs(spread * 2.5f))))) - 0.30000001192092896d);
                }
                // y is rescaled for 3:4, 4:3 and 9:16; 16:9 and any other ratio keep it unchanged.
                switch (AppConfig.ratioType) {
                    case _3_4:
                        vector.y = (vector.y * 3.0f) / 4.0f;
                        break;
                    case _4_3:
                        vector.y = (vector.y * 4.0f) / 3.0f;
                        break;
                    case _9_16:
                        vector.y = (vector.y * 9.0f) / 16.0f;
                        break;
                }
            }
        } else {
            // x and y share the same offset in [-0.5, 0.5), so before jitter the points lie on y =
            // x. Each axis then gets up to ±0.1 of its own jitter.
            float offset = this.random.nextFloat() - 0.5f;
            vector.x = (this.random.nextFloat() * (-0.2f)) + 0.1f + offset;
            vector.y = (this.random.nextFloat() * (-0.2f)) + 0.1f + offset;
        }
        return vector;
    }

    private int randomPointSize() {
        int roll = this.random.nextInt(100);
        // 60% of rolls give base/10, 20% give base/3 and 20% give base/6, with integer division
        // after the cast. A base size of 100 gives 10, 33 and 16.
        return roll < 60 ? (int) AppConfig.getBaseSize() / 10 : roll < 80 ? (int) AppConfig.getBaseSize() / 3 : (int) AppConfig.getBaseSize() / 6;
    }

    private void updateParticles() {
        for (int i = 0; i < this.particleCount; i++) {
            // A life under 0.03 respawns the particle instead of ageing it further.
            this.remainingLife = this.vertexData[i * 6] - 0.03f;
            if (this.remainingLife < 0.0f) {
                respawn(i, false);
            } else {
                updateParticle(i);
            }
        }
    }

    private void updateParticle(int particleIndex) {
        int offset = particleIndex * 6;
        float[] values = this.vertexData;
        // Life falls by 0.03 per frame. A particle with life 1.5 fades in over its first 10 frames
        // and holds alpha 1 until life drops below 0.3 after about 40 frames. It then loses 0.1
        // alpha per frame for roughly its last 10 frames.
        values[offset] = values[offset] - 0.03f;
        if (values[offset] < 0.3d) {
            int alphaIndex = offset + 1;
            values[alphaIndex] = values[alphaIndex] - 0.1f;
        } else if (values[offset + 1] < 1.0f) {
            int alphaIndex = offset + 1;
            values[alphaIndex] = values[alphaIndex] + 0.1f;
            values[offset + 1] = values[offset + 1] > 1.0f ? 1.0f : values[offset + 1];
        }
        this.vertexBuffer.updateData(this.vertexData, offset, 6);
    }

    @Override // com.prisario.mediasdk.module.opengl.particle.ParticleBase
    public void initAll() {
        // Spawns every particle at once with a random alpha. Without this call every record would
        // start at life 0, and all of them would respawn together on the first frame at alpha 0.
        for (int i = 0; i < this.particleCount; i++) {
            respawn(i, true);
        }
    }

    @Override // com.prisario.mediasdk.module.opengl.particle.ParticleBase
    public void applyUniforms(ParticleProgram program) {
        // Offsets are float indices within the record; the life at index 0 is not sent to the
        // shader.
        this.vertexBuffer.enableAttribute(1, program.getAlphaLocation(), 1, vertexStride);
        this.vertexBuffer.enableAttribute(2, program.getPositionLocation(), 3, vertexStride);
        this.vertexBuffer.enableAttribute(5, program.getPointSizeLocation(), 1, vertexStride);
    }

    @Override // com.prisario.mediasdk.module.opengl.particle.ParticleBase
    public void drawParticles() {
        // Ages and respawns particles on the CPU first, so the draw call reads the updated buffer.
        updateParticles();
        // One point per particle.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, this.particleCount);
    }
}
