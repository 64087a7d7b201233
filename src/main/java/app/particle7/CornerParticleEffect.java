/*
 * Draws a fixed set of two or four point sprites at preset positions, each growing from size zero
 * to a bound derived from the base size. The constructor picks the layout mode and sizes the
 * vertex array, and initParticles writes the records for that mode. Each draw call first advances
 * the sizes and then issues the points. Records are six floats wide and are kept in the CPU-side
 * array, which each write mirrors into the vertex buffer through updateData.
 */
package app.particle7;

import android.opengl.GLES20;

import app.imagecache.AppConfig;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import java.util.HashMap;

public class CornerParticleEffect extends ParticleBase {

    /**
     * Byte stride of one record: six floats of four bytes each.
     */
    protected static int vertexStride = 24;
    private float wrapStep;
    private float lastBound;
    private int count = 2;
    private int mode;
    private HashMap cache;

    public CornerParticleEffect(int type) {
        mode = type;
        // Mode 1 reserves four records and modes 2 and 3 two. Any other mode keeps the default of
        // 2, and initParticles then lays nothing out.
        switch (mode) {
            case 2:
                count = 2;
                break;
            case 3:
                count = 2;
                break;
            case 1:
                count = 4;
                break;
        }
        // Each record is six floats: current point size, target size, x, y, z, and a start time
        // left at zero.
        vertices = new float[6 * count];
        vertexBuffer = new VertexBuffer(vertices);
        cache = new HashMap();
    }

    // grows each point size by 4 per frame until it reaches its bound
    private void wrapPositions() {
        for (int i = 0; i < count; i++) {
            int offset = 6 * i;
            float currentStep = vertices[offset];
            float currentBound = vertices[offset + 1];
            // Growth stops once the size meets the bound. A record that is still all zeros, as in
            // a mode with no layout, never grows because 0 < 0 is false.
            if (currentStep < currentBound) {
                wrapStep = currentStep + 4.0f;
                lastBound = currentBound;
                // The step is clamped so the last frame lands exactly on the bound. With a bound
                // of 38, sizes go 4, 8 up to 36, then 38.
                wrapStep = wrapStep > currentBound ? currentBound : wrapStep;
                vertices[offset] = wrapStep;
                vertexBuffer.updateData(vertices, offset, 6);
            }
        }
    }

    @Override
    public void initParticles() {
        switch (mode) {
            case 2:
                layoutDiagonalB();
                break;
            case 3:
                layoutDiagonalA();
                break;
            case 1:
                layoutCorners();
                break;
        }
    }

    @Override
    public void bindAttributes(ParticleProgram program) {
        // The first argument is the record slot: size at 0, the three position floats at 2 and the
        // start time at 5. Slot 1, the target size, is not bound to the program.
        vertexBuffer.enableAttribute(0, program.getPointSizeLocation(), 1, vertexStride);
        vertexBuffer.enableAttribute(2, program.getPositionLocation(), 3, vertexStride);
        vertexBuffer.enableAttribute(5, program.getStartTimeLocation(), 1, vertexStride);
    }

    @Override
    public void draw() {
        // Sizes are advanced before the draw, so the first frame after layout already shows size 4
        // rather than 0.
        wrapPositions();
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, count);
    }

    /**
     * Writes four records, so it needs the four-record array that only mode 1 allocates.
     */
    public void layoutCorners() {
        for (int i = 0; i < 4; i++) {
            int offset = 6 * i;
            // Size starts at 0 and grows in draw toward a fifth of the base size.
            vertices[offset] = 0;
            vertices[offset + 1] = AppConfig.getBaseSize() / 5;
            Vector3 position = null;
            switch (i) {
                case 0:
                    position = new Vector3(-0.8f, +0.8f, 0.0f);
                    break;
                case 1:
                    position = new Vector3(-0.8f, -0.7f, 0.0f);
                    break;
                case 2:
                    position = new Vector3(+0.8f, +0.8f, 0.0f);
                    break;
                case 3:
                    position = new Vector3(+0.8f, -0.9f, 0.0f);
                    break;
                default:
                    position = new Vector3(-0.85f, +0.4f, 0.0f);
            }
            vertices[offset + 2] = position.x;
            vertices[offset + 3] = position.y;
            vertices[offset + 4] = position.z;
            vertices[offset + 5] = 0;
            vertexBuffer.updateData(vertices, offset, 6);
        }
    }

    /**
     * Mode 3 layout: two points at (0.8, -0.9) and (0.85, 0.3), sized the same way as the corner
     * layout.
     */
    public void layoutDiagonalA() {
        for (int i = 0; i < 2; i++) {
            int offset = 6 * i;
            vertices[offset] = 0;
            vertices[offset + 1] = AppConfig.getBaseSize() / 5;
            Vector3 position = null;
            switch (i) {
                case 0:
                    position = new Vector3(+0.8f, -0.9f, 0.0f);
                    break;
                case 1:
                    position = new Vector3(+0.85f, +0.3f, 0.0f);
                    break;
                default:
                    position = new Vector3(-0.85f, +0.4f, 0.0f);
            }
            vertices[offset + 2] = position.x;
            vertices[offset + 3] = position.y;
            vertices[offset + 4] = position.z;
            vertices[offset + 5] = 0;
            vertexBuffer.updateData(vertices, offset, 6);
        }
    }

    /**
     * Mode 2 layout: two points at (-0.7, -0.9) and (0.85, -0.2), sized the same way as the corner
     * layout.
     */
    public void layoutDiagonalB() {
        for (int i = 0; i < 2; i++) {
            int offset = 6 * i;
            vertices[offset] = 0;
            vertices[offset + 1] = AppConfig.getBaseSize() / 5;
            Vector3 position = null;
            switch (i) {
                case 0:
                    position = new Vector3(-0.7f, -0.9f, 0.0f);
                    break;
                case 1:
                    position = new Vector3(+0.85f, -0.2f, 0.0f);
                    break;
                default:
                    position = new Vector3(-0.85f, +0.4f, 0.0f);
            }
            vertices[offset + 2] = position.x;
            vertices[offset + 3] = position.y;
            vertices[offset + 4] = position.z;
            vertices[offset + 5] = 0;
            vertexBuffer.updateData(vertices, offset, 6);
        }
    }

}
