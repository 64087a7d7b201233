/*
 * Holds six point sprites whose sizes grow draw by draw to a fixed target. Each particle takes
 * seven floats in particleData: current point size, target size, three position values, a start
 * time and the particle index, matching the 28-byte stride in bindAttributes. initParticles writes
 * the starting layout and uploads it, and drawParticles advances the sizes, then draws all six as
 * GL_POINTS.
 */
package app.particle3;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import app.imagecache.AppConfig;

public class SixParticleEmitter extends ParticleBase {

    /**
     * Seven floats of four bytes each: 7 * 4 = 28 bytes per particle record.
     */
    protected static int stride = (3 + 2 + 1 + 1) * 4;
    private float groundLevel;
    private float peakHeight;

    public SixParticleEmitter() {
        particleData = new float[42];
        vertexBuffer = new VertexBuffer(particleData);
    }

    @Override
    public void bindAttributes(ParticleProgram program) {
        // Float offsets into each record: 0 is the drawn size, 2 to 4 the position, 5 the start
        // time, 6 the index; offset 1, the target size, is never bound.
        vertexBuffer.enableAttribute(0, program.getPointSizeLocation(), 1, stride);
        vertexBuffer.enableAttribute(2, program.getPositionLocation(), 3, stride);
        vertexBuffer.enableAttribute(5, program.getStartTimeLocation(), 1, stride);
        vertexBuffer.enableAttribute(6, program.getParticleLocation(), 1, stride);
    }

    @Override
    public void drawParticles() {
        updateParticles();
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 6);
    }

    private void updateParticles() {
        int offset0;
        // Each draw adds 4 to a size still below its target and clamps it to the target, e.g. a
        // target of 22 goes 0, 4, 8, 12, 16, 20, then 22.
        for (int i = 0; i < 6; i++) {
            offset0 = i * 7;
            if (particleData[offset0 + 0] < particleData[offset0 + 1]) {
                peakHeight = particleData[offset0 + 0] + 4;
                groundLevel = particleData[offset0 + 1];
                if (peakHeight > groundLevel) peakHeight = particleData[offset0 + 1];
                particleData[offset0 + 0] = peakHeight;
                // Only the changed record is re-uploaded; particles that have reached their target
                // are skipped.
                vertexBuffer.updateData(particleData, offset0, 7);
            }
        }
    }

    @Override
    public void initParticles() {
        Vector3 extinctColor;
        for (int i = 0; i < 6; i++) {
            int offset0 = i * 7;
            particleData[offset0 + 0] = 0;
            // All six share the same target size, a fifth of AppConfig.getBaseSize().
            particleData[offset0 + 1] = AppConfig.getBaseSize() / 5;

            switch (i) {
                case 0:
                    extinctColor = new Vector3(-0.6f, 0.8f, 0);
                    break;
                case 1:
                    extinctColor = new Vector3(-0.35f, 0.85f, 0);
                    particleData[offset0 + 3] = AppConfig.getBaseSize() / 5 + 20;
                    break;
                case 2:
                    extinctColor = new Vector3(-0.5f, 0.9f, 0);
                    break;
                case 3:
                    extinctColor = new Vector3(0.4f, -0.9f, 0);
                    break;
                case 4:
                    extinctColor = new Vector3(0.6f, -0.85f, 0);
                    break;
                case 5:
                    extinctColor = new Vector3(0.8f, -0.75f, 0);
                    break;
                default:
                    extinctColor = new Vector3(-0.6f, 0.4f, 0);
            }
            // The vector picked in the switch fills offsets 2 to 4, the slots bound to the
            // position attribute.
            particleData[offset0 + 2] = extinctColor.x;
            particleData[offset0 + 3] = extinctColor.y;
            particleData[offset0 + 4] = extinctColor.z;
            // Start time is 0 for every particle and offset 6 holds the index 0 to 5.
            particleData[offset0 + 5] = 0;
            particleData[offset0 + 6] = i;
            vertexBuffer.updateData(particleData, offset0, 7);
        }
    }

}
