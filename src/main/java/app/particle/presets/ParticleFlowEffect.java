package app.particle.presets;

import android.opengl.GLES20;

import app.imagecache.AppConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

/**
 * Point particles that fade in and out along a shape chosen by type: 0 a diagonal band, 1 a curve
 * built from two sqrt branches, 2 an inverted V. Type 1 spawns 100 particles, type 2 spawns 40 and
 * any other value 20. Each draw advances one step, so speed follows the frame rate.
 */
public class ParticleFlowEffect extends ParticleBase {
    private int particleCount;
    private int spawnType;
    private float remainingLife;
    /**
     * Six floats of 4 bytes each.
     */
    protected static int vertexStride = 24;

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
        int i = particleIndex * 6;
        float[] fArr = this.vertexData;
        int i2 = i + 1;
        // Life is 1.5, 2.5 or 3.5. At 0.03 per frame that lasts about 50, 83 or 117 frames.
        fArr[i] = this.random.nextInt(3) + 1.5f;
        // A random starting alpha staggers the first batch. Respawned particles start at 0 and
        // fade in.
        if (isRandomLife) {
            fArr[i2] = this.random.nextFloat();
        } else {
            fArr[i2] = 0.0f;
        }
        Vector3 randomPosition = randomPosition();
        int i3 = i2 + 1;
        this.vertexData[i3] = randomPosition.x;
        this.vertexData[i3 + 1] = randomPosition.y;
        float[] fArr2 = this.vertexData;
        int i4 = i3 + 1 + 1;
        fArr2[i4] = 0.0f;
        fArr2[i4 + 1] = randomPointSize();
        this.vertexBuffer.updateData(this.vertexData, i, 6);
    }

    private Vector3 randomPosition() {
        Vector3 vector = new Vector3();
        int i = this.spawnType;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    // n lies in (-1, 1] and f = 0.5 - |n|, so points follow an inverted V peaking
                    // at (0, 0.5). For example, n = 0.4 gives f = 0.1. Each axis then gets up to
                    // ±0.1 of jitter.
                    float nextFloat = (this.random.nextFloat() * -2.0f) + 1.0f;
                    float f = nextFloat < 0.0f ? 0.5f + nextFloat : 0.5f + (-nextFloat);
                    vector.x = (this.random.nextFloat() * -0.2f) + 0.1f + nextFloat;
                    vector.y = (this.random.nextFloat() * -0.2f) + 0.1f + f;
                }
            } else {
                float nextFloat3 = (1.8f * this.random.nextFloat()) - 0.9f;
                // Half the values with |n| < 0.6 are moved to between ±0.6 and ±0.9, so the outer
                // band gets more particles.
                if (Math.abs(nextFloat3) < 0.6d && this.random.nextInt(2) == 0) {
                    nextFloat3 = (float) ((this.random.nextInt(2) != 0 ? -1.0f : 1.0f) * (0.6d + (this.random.nextFloat() * 0.3d)));
                }
                vector.x = nextFloat3;
                switch (AppConfig.ratioType) {
                    case _16_9:
                        // Only x is scaled here; y below is still computed from the unscaled n.
                        vector.x = (nextFloat3 * 9.0f) / 16.0f;
                        break;
                }
                if (this.random.nextInt(2) == 0) {
                    // Equals -sqrt(0.8|n| - n²) - 0.3, so n = 0.4 gives -0.7. The constant is 0.3f
                    // widened to double.
                    vector.y = (float) ((-1.0d) * Math.sqrt(Math.max(0.0d, Math.sqrt(0.16d * nextFloat3 * nextFloat3) * 2.0d + (-nextFloat3) * nextFloat3)) - 0.30000001192092896d);
                } else {
                    // For example, n = 0.4 gives sqrt(1.414 - 1) - 0.3 ≈ 0.34.
                    vector.y = (float) (Math.sqrt(Math.max(0.0d, Math.sqrt(2.0d) + (-Math.sqrt(Math.abs(nextFloat3 * 2.5f))))) - 0.30000001192092896d);
                }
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
            // Both axes share the same offset, so points lie along y ≈ x within ±0.1 on each axis.
            float nextFloat4 = this.random.nextFloat() - 0.5f;
            vector.x = (this.random.nextFloat() * (-0.2f)) + 0.1f + nextFloat4;
            vector.y = (this.random.nextFloat() * (-0.2f)) + 0.1f + nextFloat4;
        }
        return vector;
    }

    private int randomPointSize() {
        int nextInt = this.random.nextInt(100);
        // 60% get base/10, 20% base/3 and 20% base/6, using integer division. A base of 300 gives
        // 30, 100 or 50.
        return nextInt < 60 ? (int) AppConfig.getBaseSize() / 10 : nextInt < 80 ? (int) AppConfig.getBaseSize() / 3 : (int) AppConfig.getBaseSize() / 6;
    }

    private void updateParticles() {
        for (int i = 0; i < this.particleCount; i++) {
            // Respawns one step early, so a stored life never goes below zero.
            this.remainingLife = this.vertexData[i * 6] - 0.03f;
            if (this.remainingLife < 0.0f) {
                respawn(i, false);
            } else {
                updateParticle(i);
            }
        }
    }

    private void updateParticle(int particleIndex) {
        int i = particleIndex * 6;
        float[] fArr = this.vertexData;
        fArr[i] = fArr[i] - 0.03f;
        // In the last 0.3 of life (10 frames), alpha drops by 0.1 per frame, from 1 to about 0.
        // Otherwise alpha rises by 0.1 per frame, clamped at 1, reaching full in 10 frames.
        if (fArr[i] < 0.3d) {
            int i2 = i + 1;
            fArr[i2] = fArr[i2] - 0.1f;
        } else if (fArr[i + 1] < 1.0f) {
            int i3 = i + 1;
            fArr[i3] = fArr[i3] + 0.1f;
            float[] fArr2 = this.vertexData;
            fArr2[i + 1] = fArr2[i + 1] > 1.0f ? 1.0f : fArr2[i + 1];
        }
        this.vertexBuffer.updateData(this.vertexData, i, 6);
    }

    @Override // com.prisario.mediasdk.module.opengl.particle.ParticleBase
    public void initAll() {
        for (int i = 0; i < this.particleCount; i++) {
            respawn(i, true);
        }
    }

    @Override // com.prisario.mediasdk.module.opengl.particle.ParticleBase
    public void applyUniforms(ParticleProgram program) {
        // Offsets match the layout in respawn: 1 alpha, 2 position, 5 point size. Life, at 0,
        // stays on the CPU.
        this.vertexBuffer.enableAttribute(1, program.getAlphaLocation(), 1, vertexStride);
        this.vertexBuffer.enableAttribute(2, program.getPositionLocation(), 3, vertexStride);
        this.vertexBuffer.enableAttribute(5, program.getPointSizeLocation(), 1, vertexStride);
    }

    @Override // com.prisario.mediasdk.module.opengl.particle.ParticleBase
    public void drawParticles() {
        updateParticles();
        // Mode 0 is GL_POINTS, one point per particle.
        GLES20.glDrawArrays(0, 0, this.particleCount);
    }
}
