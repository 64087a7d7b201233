/*
 * Animates a few point sprites for ParticleRenderer. initParticles scatters the points near the
 * corners of the view, keeping them apart, and writes six floats per point (x, y, z, size, alpha,
 * texture index) into vertices and the shared VertexBuffer. Each drawParticles call first runs
 * advance, which steps a frame counter and edits alpha and size in place, then draws the points.
 * The constructor turns a duration in milliseconds into frame counts, and bindAttributes must map
 * the buffer to a program before drawing.
 */
package app.theme.effects4;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import app.imagecache.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class ParticleEmitter extends ParticleBase {
    /**
     * Bytes per particle: six floats of four bytes each.
     */
    protected static int stride = 24;
    private int frame;
    private int particleCount = 3;
    private int fadeEnd;
    private int fadeOutStart;
    private float fadeStep;
    private int fadeInFrames;

    private List positions;

    public ParticleEmitter(int count) {
        // Room for three particles of six floats each, so particleCount must stay at most 3.
        this.vertices = new float[18];
        vertexBuffer = new VertexBuffer(this.vertices);
        // Total frames of the animation: with count 4000 and a frame rate of 30, ceil(4000 * 30 /
        // 1000) = 120.
        fadeInFrames = ((int) Math.ceil(((float) count) * AppConfig.frameRate / 1000.0f));
        // At 120 frames, fade-in covers frames 0–23 (120 * 0.2 = 24) with an alpha step of 1/24,
        // so alpha reaches 1 by frame 24, and growth runs to frame 91 (120 * 0.76 = 91.2).
        fadeOutStart = ((int) (this.fadeInFrames * 0.2d));
        fadeStep = 1.0f / this.fadeOutStart;
        fadeEnd = ((int) (this.fadeInFrames * 0.76d));
        positions = new ArrayList();

    }

    // Rejects a position that lies too close to one of the first count positions
    private boolean isValidPosition(float[] position, int count) {
        for (int i = 0; i < count; i++) {
            if (Math.abs(((float[]) this.positions.get(i))[0] - position[0]) < 0.3d && Math.abs(((float[]) this.positions.get(i))[1] - position[1]) < 0.3d) {
                return false;
            }
        }
        return true;
    }

    /**
     * Retries until the point clears every earlier particle, then inserts it at index i so the
     * next particle is checked against it.
     */
    private float[] generatePosition(int i) {
        float[] position = new float[]{randomCoordinate(), randomCoordinate()};
        while (!this.isValidPosition(position, i)) {
            position[0] = this.randomCoordinate();
            position[1] = this.randomCoordinate();
        }
        this.positions.add(i, position);
        return position;
    }

    private float randomCoordinate() {
        // Half the time a value in (0.3, 1.0], otherwise one in [-1.0, -0.3), so each coordinate
        // keeps at least 0.3 away from the centre.
        return this.random.nextInt(100) < 50 ? 1.0f - this.random.nextFloat() * 0.7f : this.random.nextFloat() * 0.7f - 1.0f;
    }

    // Fades the particles in, then grows them, then fades them out again
    private void advance() {
        int i;
        if (frame < fadeOutStart) {
            for (i = 0; i < particleCount; ++i) {
                int c = i * 6;
                vertices[c + 4] = vertices[c + 4] + fadeStep;
                vertexBuffer.updateData(vertices, c, 6);
            }
        } else if (frame <= fadeEnd) {
            for (i = 0; i < particleCount; ++i) {
                int loc = i * 6;
                vertices[loc + 3] = vertices[loc + 3] + 6.0f;
                vertexBuffer.updateData(vertices, loc, 6);
            }
        }
        // Checked separately from the branches above, so fading out starts at fadeEnd - 4 and
        // overlaps the last growth frames; at 120 frames alpha drops on frames 87–119.
        if (fadeEnd - 5 < frame && frame < fadeInFrames) {
            for (i = 0; i < particleCount; ++i) {
                int loc = i * 6;
                vertices[loc + 4] = vertices[loc + 4] - fadeStep;
                vertexBuffer.updateData(vertices, loc, 6);
            }
        }
        // frame keeps counting past fadeInFrames, where advance changes nothing until
        // initParticles resets it.
        frame++;
    }

    @Override
    public void initParticles() {
        this.frame = 0;
        for (int i = 0; i < this.particleCount; i++) {
            int offset = i * 6;
            float[] position = this.generatePosition(i);
            this.vertices[offset] = position[0];
            this.vertices[offset + 1] = position[1];
            this.vertices[offset + 2] = 0.0f;
            // Size is one, two or three tenths of the base size.
            this.vertices[offset + 3] = (this.random.nextInt(3) + 1) * AppConfig.getBaseSize() / 10;
            this.vertices[offset + 4] = 0.0f;
            // The index picks the texture in the fragment shader, which has branches for 0, 1 and
            // 2.
            this.vertices[offset + 5] = i;
            this.vertexBuffer.updateData(this.vertices, offset, 6);
        }


    }

    @Override
    public void bindAttributes(ParticleProgram particleProgram) {
        // Float offsets 0, 3, 4 and 5 and their widths match the per-particle layout written in
        // initParticles.
        this.vertexBuffer.enableAttribute(0, particleProgram.getPositionLocation(), 3, stride);
        this.vertexBuffer.enableAttribute(3, particleProgram.getPointSizeLocation(), 1, stride);
        this.vertexBuffer.enableAttribute(4, particleProgram.getAlphaLocation(), 1, stride);
        this.vertexBuffer.enableAttribute(5, particleProgram.getParticleLocation(), 1, stride);
        
    }

    @Override
    public void drawParticles() {
        // Advances before drawing, so the first drawn frame already has one fade step applied.
        this.advance();
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, this.particleCount);
    }

    public void setParticleCount(int particleCount) {
        this.particleCount = particleCount;
    }
}
