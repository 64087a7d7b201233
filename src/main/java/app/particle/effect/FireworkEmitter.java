/*
 * Holds three point particles in a flat float array, seven floats each, and feeds them to a
 * ParticleProgram as point sprites. reset sets each particle's target size, direction and index.
 * Every draw first grows each point size toward its target, writes changed data back to the vertex
 * buffer, then draws three points. bindAttributes maps the array's columns to the program's size,
 * position, start time and particle attributes.
 */
package app.particle.effect;

import android.opengl.GLES20;

import app.imagecache.AppConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import java.util.HashMap;

public class FireworkEmitter extends ParticleBase {

    protected static int componentCount = 28;
    private HashMap thresholds;
    private float endX, endY;

    public FireworkEmitter() {
        // Layout per particle: [0] current size, [1] target size, [2..4] vector, [5] start time,
        // [6] particle index.
        particleData = new float[3 * 7];
        vertexBuffer = new VertexBuffer(particleData);
        thresholds = new HashMap<>();
    }

    private void updateParticles() {
        for (int i = 0; i < 3; i++) {
            int index = i * 7;
            // grow the point size by 4 per frame until it reaches its target
            if (particleData[index] < particleData[index + 1]) {
                // endX and endY serve only as scratch values here. The min keeps the size from
                // overshooting: size 18 with target 20 gives 20, not 22.
                endX = particleData[index] + 4;
                endY = particleData[index + 1];
                endX = endX > endY ? endY : endX;
                particleData[index] = endX;
                // Only this particle's seven floats are rewritten in the buffer.
                vertexBuffer.updateData(particleData, index, 7);
            }

            if (i > 2) {
                if (particleData[index + 3] < (Float) thresholds.get(i)) {
                    particleData[index + 3] = particleData[index + 3] + 0.05f;
                    vertexBuffer.updateData(particleData, index, 7);
                }
            }
        }
    }


    @Override
    public void reset() {
        for (int i = 0; i < 3; i++) {
            int index = i * 7;
            // Size starts at 0, and the target is a fifth of the base size, or two fifths for the
            // middle particle. With base size 100 the targets are 20, 40 and 20, reached after 5,
            // 10 and 5 draws.
            particleData[index] = 0;
            particleData[index + 1] = AppConfig.getBaseSize() / 5;
            Vector3 vector;
            switch (i) {
                case 0:
                    vector = new Vector3(-0.5f, 0.9f, 0.0f);
                    break;
                case 1:
                    vector = new Vector3(0.0f, 0.8f, 0.0f);
                    particleData[index + 1] = AppConfig.getBaseSize() / 2.5f;
                    break;
                case 2:
                    vector = new Vector3(0.5f, 0.9f, 0.0f);
                    particleData[index + 1] = AppConfig.getBaseSize() / 5;
                    break;
                default:
                    vector = new Vector3(-0.85f, 0.4f, 0.0f);
                    break;
            }
            // The vector goes into the columns bindAttributes sends as the position, placing
            // particles left, centre-top and right.
            particleData[index + 2] = vector.x;
            particleData[index + 3] = vector.y;
            particleData[index + 4] = vector.z;
            particleData[index + 5] = 0;
            // Index 0, 1 or 2 lets a shader tell the particles apart.
            particleData[index + 6] = i;
            vertexBuffer.updateData(particleData, index, 7);
        }
    }

    @Override
    public void bindAttributes(ParticleProgram program) {
        // Offsets step over the columns: size at 0, then +2 skips the target size, putting
        // position at 2, start time at 5 and particle index at 6. The stride of 28 equals seven
        // 4-byte floats.
        int currentOffset = 0;
        {
            vertexBuffer.enableAttribute(currentOffset, program.getPointSizeLocation(), 1, componentCount);
            currentOffset += 2;
        }
        {
            vertexBuffer.enableAttribute(currentOffset, program.getPositionLocation(), 3, componentCount);
            currentOffset += 3;
        }
        {
            vertexBuffer.enableAttribute(currentOffset, program.getStartTimeLocation(), 1, componentCount);
        }
        {
            vertexBuffer.enableAttribute(currentOffset + 1, program.getParticleLocation(), 1, componentCount);
        }
    }

    @Override
    public void draw() {
        updateParticles();
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 3);
    }


}
