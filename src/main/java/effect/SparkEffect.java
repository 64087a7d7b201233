/*
 * Animates five colored sparks as GL points whose life is counted in drawn frames. initParticles
 * scatters them away from the center, gives each one of four colors and starts alpha at 0. Each
 * drawParticles call advances one frame before drawing. Alpha ramps in over the first fifth of the
 * lifetime, point size then grows until about three quarters of it, and alpha ramps down until the
 * lifetime ends. All particle data lives in one 40-float array that is mirrored into the vertex
 * buffer.
 */
package effect;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import app.imagecache.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class SparkEffect extends ParticleBase {

    private int frame;
    private int lifetimeFrames;
    private int fadeFrames; // number of frames to fade in
    private float fadeStep; // alpha change on each frame
    private int fadeOutStart; // frame at which particles begin fading out
    protected static int batchSize = 32;
    /**
     * Grows by five on each initParticles call, and only the first five entries belong to the
     * current batch.
     */
    private List positions;// hold all previous random positions

    public SparkEffect(int lifeTimeMs) {
        super();
        vertexData = new float[40];
        // {a_Position.x,a_Position.y,a_Position.z,a_Color.r,a_Color.g,a_Color.b
        // ,a_PointSize,a_Alpha}
        vertexBuffer = new VertexBuffer(vertexData);
        // Example at a frame rate of 30 with 2000 ms: 60 frames, 12 fade frames, a fadeStep of
        // 1/12, and fade-out starting at frame 45.
        lifetimeFrames = (int) Math.ceil(lifeTimeMs * AppConfig.frameRate / 1000F);
        fadeFrames = (int) (lifetimeFrames * 0.2);
        fadeStep = 1F / fadeFrames;
        fadeOutStart = (int) (lifetimeFrames * 0.76);
        positions = new ArrayList();
    }

    private boolean isUnique(float[] pos, int skip) {
        for (int j = 0; j < skip; j++) {
            // Rejects a spot when both of its coordinates are within 0.3 of an earlier spark in
            // this batch.
            if (Math.abs(((float[]) positions.get(j))[0] - pos[0]) < 0.3
                    && Math.abs(((float[]) positions.get(j))[1] - pos[1]) < 0.3)
                return false;
        }
        return true;
    }

    // generate x & y positions
    private float[] spawnPosition(int skip) {
        float pos[] = {randomOffset(), randomOffset()};
        while (!isUnique(pos, skip)) {
            pos[0] = randomOffset();
            pos[1] = randomOffset();
        }
        // Inserting at index skip pushes older batches back and keeps this batch at the front,
        // where isUnique looks.
        positions.add(skip, pos);// record
        return pos;
    }

    private float[] randomColor() {
        int percent = random.nextInt(100);
        float color[] = new float[3];
        if (percent < 25) {
            color[0] = 255 / 255F;
            color[1] = 127 / 255F;
            color[2] = 0;
        } else if (percent < 50) {
            color[0] = 156 / 255F;
            color[1] = 1;
            color[2] = 0;
        } else if (percent < 75) {
            color[0] = 0;
            color[1] = 189 / 255F;
            color[2] = 1;
        } else {
            color[0] = 1;
            color[1] = 212 / 255F;
            color[2] = 0;
        }
        return color;
    }

    /**
     * Returns a value in (0.3, 1] or [-1, -0.3) with equal odds, so sparks stay out of the middle
     * band.
     */
    private float randomOffset() {
        int percent = random.nextInt(100);
        float offset;
        if (percent < 50)
            offset = 1 - 0.7F * random.nextFloat();
        else
            offset = 0.7F * random.nextFloat() - 1;
        return offset;
    }

    private void stepFrame() {
        // With the 60-frame example, frames 0 to 11 fade in, frames 12 to 45 grow by 5 each, and
        // frames 41 to 59 fade out, so growth and fade-out overlap for a few frames.
        if (frame < fadeFrames) {
            for (int j = 0; j < 5; j++) {
                int offset = j * 8;
                vertexData[offset + 7] = vertexData[offset + 7] + fadeStep;
                vertexBuffer.updateData(vertexData, offset, 8);
            }
        } else if (frame <= fadeOutStart) {
            for (int j = 0; j < 5; j++) {
                int offset = j * 8;
                vertexData[offset + 6] = vertexData[offset + 6] + 5F;
                vertexBuffer.updateData(vertexData, offset, 8);
            }
        }
        if (fadeOutStart - 5 < frame && frame < lifetimeFrames) {
            for (int j = 0; j < 5; j++) {
                int offset = j * 8;
                vertexData[offset + 7] = vertexData[offset + 7] - fadeStep;
                vertexBuffer.updateData(vertexData, offset, 8);
            }
        }
        // After lifetimeFrames nothing changes, but the counter keeps counting.
        frame++;
    }

    @Override
    public void initParticles() {
        frame = 0;
        for (int j = 0; j < 5; j++) {
            int offset = j * 8;
            float pos[] = spawnPosition(j);
            vertexData[offset] = pos[0];
            vertexData[offset + 1] = pos[1];
            vertexData[offset + 2] = 0F;
            float color[] = randomColor();
            vertexData[offset + 3] = color[0];
            vertexData[offset + 4] = color[1];
            vertexData[offset + 5] = color[2];
            vertexData[offset + 6] = (random.nextInt(3) + 1) * AppConfig.getBaseSize() / 20;
            vertexData[offset + 7] = 0.0F;
            vertexBuffer.updateData(vertexData, offset, 8);
        }

    }

    @Override
    public void bindAttributes(ParticleProgram program) {
        // The offsets follow the 8-float layout, and 32 equals one record of 8 floats at 4 bytes
        // each.
        vertexBuffer.enableAttribute(0, program.getPositionLocation(), 3, batchSize);
        vertexBuffer.enableAttribute(3, program.getColorLocation(), 3, batchSize);
        vertexBuffer.enableAttribute(6, program.getPointSizeLocation(), 1, batchSize);
        vertexBuffer.enableAttribute(7, program.getAlphaLocation(), 1, batchSize);
    }

    @Override
    public void drawParticles() {
        // The animation advances once per draw, so its speed follows the draw rate.
        stepFrame();
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 5);
    }

}
