/*
 * Holds seven point sprites in two groups. Particles 0 to 2 start at size 0 and grow by 4 per draw
 * to their targets; particles 3 to 6 start at full size with low y values and rise by 0.05 per
 * draw until each reaches its own threshold. The record layout and attribute binding are the same
 * as the six-particle emitter: seven floats per particle, 28-byte stride. initParticles must run
 * before drawParticles because it also fills the thresholds map that the rising step reads.
 */
package app.particle3;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import app.imagecache.AppConfig;

import java.util.HashMap;

public class SpreadParticleEmitter extends ParticleBase {

    protected static int stride = (3 + 2 + 1 + 1) * 4;
    private float groundLevel;
    private float peakHeight;
    /**
     * Maps particle index 3 to 6 to the y value where rising stops; indices 0 to 2 have no entry.
     */
    private HashMap thresholds;

    public SpreadParticleEmitter() {
        // Seven particles of seven floats each.
        particleData = new float[49];
        vertexBuffer = new VertexBuffer(particleData);
        thresholds = new HashMap();
    }

    @Override
    public void bindAttributes(ParticleProgram program) {
        vertexBuffer.enableAttribute(0, program.getPointSizeLocation(), 1, stride);
        vertexBuffer.enableAttribute(2, program.getPositionLocation(), 3, stride);
        vertexBuffer.enableAttribute(5, program.getStartTimeLocation(), 1, stride);
        vertexBuffer.enableAttribute(6, program.getParticleLocation(), 1, stride);
    }

    @Override
    public void drawParticles() {
        updateParticles();
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 7);
    }

    private void updateParticles() {
        int offset0;
        for (int i = 0; i < 7; i++) {
            offset0 = i * 7;
            // Growth only acts while size is below target; particles 3 to 6 start with size equal
            // to target, so this branch never fires for them.
            if (particleData[offset0 + 0] < particleData[offset0 + 1]) {
                peakHeight = particleData[offset0 + 0] + 4;
                groundLevel = particleData[offset0 + 1];
                if (peakHeight > groundLevel) peakHeight = particleData[offset0 + 1];
                particleData[offset0 + 0] = peakHeight;
                vertexBuffer.updateData(particleData, offset0, 7);
            }

            // Only indices 3 to 6 are looked up, the keys put in initParticles; a missing key
            // would fail when the value is unboxed.
            if (i > 2) {
                if (particleData[offset0 + 3] < (float) thresholds.get(i)) {
                    // Particle 3 goes from -1.4 toward -0.9, about ten draws; the last step can
                    // pass the threshold by less than 0.05 since the value is not clamped.
                    particleData[offset0 + 3] += 0.05f;
                    vertexBuffer.updateData(particleData, offset0, 7);
                }
            }
        }
    }

    @Override
    public void initParticles() {
        Vector3 extinctColor;
        for (int i = 0; i < 7; i++) {
            int offset0 = i * 7;
            particleData[offset0 + 0] = 0;
            particleData[offset0 + 1] = AppConfig.getBaseSize() / 5;

            switch (i) {
                case 0:
                    extinctColor = new Vector3(-0.8f, 0.85f, 0);
                    break;
                case 1:
                    extinctColor = new Vector3(-0.6f, 0.75f, 0);
                    // Particles 1, 3 and 6 target a third of the base size, particle 2 a quarter,
                    // the rest a fifth.
                    particleData[offset0 + 1] = AppConfig.getBaseSize() / 3;
                    break;
                case 2:
                    extinctColor = new Vector3(-0.5f, 0.9f, 0);
                    particleData[offset0 + 1] = AppConfig.getBaseSize() / 4;
                    break;
                case 3: {
                    extinctColor = new Vector3(0.65f, -1.4f, 0);
                    particleData[offset0 + 1] = AppConfig.getBaseSize() / 3;
                    // Size starts equal to target, so this particle is drawn at full size from the
                    // first frame.
                    particleData[offset0 + 0] = particleData[offset0 + 1];
                    // Stored as boxed Float keyed by boxed Integer and read back with a cast in
                    // updateParticles.
                    thresholds.put(3, -0.9f);
                    break;
                }
                case 4: {
                    extinctColor = new Vector3(0.6f, -1.3f, 0);
                    particleData[offset0 + 0] = particleData[offset0 + 1];
                    thresholds.put(4, -0.8f);
                    break;
                }
                case 5: {
                    extinctColor = new Vector3(0.9f, -1.2f, 0);
                    particleData[offset0 + 0] = particleData[offset0 + 1];
                    thresholds.put(5, -0.7f);
                    break;
                }
                case 6: {
                    extinctColor = new Vector3(0.85f, -1.35f, 0);
                    particleData[offset0 + 1] = AppConfig.getBaseSize() / 3;
                    particleData[offset0 + 0] = particleData[offset0 + 1];
                    thresholds.put(6, -0.85f);
                    break;
                }
                default:
                    extinctColor = new Vector3(-0.85f, 0.4f, 0);
            }
            particleData[offset0 + 2] = extinctColor.x;
            particleData[offset0 + 3] = extinctColor.y;
            particleData[offset0 + 4] = extinctColor.z;
            particleData[offset0 + 5] = 0;
            particleData[offset0 + 6] = i;
            vertexBuffer.updateData(particleData, offset0, 7);
        }
    }

}
