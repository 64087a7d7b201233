/*
 * Animates eight point-sprite particles along the y axis. setupParticles writes six floats per
 * particle into vertexData and pushes each slice to the vertex buffer. draw counts frames; once
 * the count passes the delay from setDuration, it calls updateParticles to move and fade the
 * particles, then draws them as GL points. bindAttributes reads the same six-float layout, so the
 * slot order in setupParticles and bindAttributes must stay in step.
 */
package gl.particle;

import android.opengl.GLES20;

import app.imagecache.AppConfig;
import app.util2.StringUtils;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import java.util.HashMap;

public class ParticleEmitter extends ParticleBase{

    // Each particle: point size, position (3), index, alpha
    protected static int STRIDE = 24;
    private HashMap thresholdMap;
    /**
     * Each speed is the path length divided by 50, so every particle crosses its path in about 50
     * updates: particle 4 goes from 0.5 to -0.7, a length of 1.2, in steps of -0.024.
     */
    private HashMap speedMap;
    private int frameCount;
    /**
     * Delay before particles move or show; it stays zero until setDuration runs, so without that
     * call they start on the first draw.
     */
    private int durationFrames;

    public ParticleEmitter() {
        int maxNum = 8;
        vertexData = new float[maxNum * 6];
        vertexBuffer = new VertexBuffer(vertexData);
         thresholdMap = new HashMap();
         speedMap = new HashMap();
    }


    private void updateParticles() {
        // Guards the Float casts below, which would fail on missing keys before setupParticles has
        // filled the maps.
        if (StringUtils.isEmpty(this.thresholdMap)) {
            return;
        }
        for (int i = 0 ; i < 8 ; i++) {
            int offset = 6 * i;
            // A particle keeps moving while |y| <= |threshold|. For example, particle 0 with direction = 1
            // starts at -1, steps by 0.04, and stops after about 50 steps near +1.
            if (Math.abs(this.vertexData[offset + 2]) <= Math.abs(((Float) this.thresholdMap.get(i)).floatValue())) {
                this.vertexData[offset + 2] = this.vertexData[offset + 2] + ((Float) this.speedMap.get(i)).floatValue();
                vertexBuffer.updateData(this.vertexData, offset, 6);
            }
            // Fading is counted from setupParticles, not from the end of the delay. Alpha drops by
            // 0.1 per update and is clamped at 0, so a particle vanishes about 10 updates after
            // frame 65.
            if (this.frameCount > 65) {
                this.vertexData[offset + 5] = this.vertexData[offset + 5] - 0.1f;
                if (this.vertexData[offset + 5] < 0.0f) {
                    this.vertexData[offset + 5] = 0.0f;
                }
            }
        }
    }

    @Override
    public void bindAttributes(ParticleProgram shaderProgram) {
        // The offsets 0, 1, 4 and 5 match the slots setupParticles writes for size, position,
        // index and alpha, and the counts 1, 3, 1 and 1 match their widths.
        this.vertexBuffer.enableAttribute(0, shaderProgram.getPointSizeLocation(), 1, STRIDE);
        this.vertexBuffer.enableAttribute(1, shaderProgram.getPositionLocation(), 3, STRIDE);
        this.vertexBuffer.enableAttribute(4, shaderProgram.getParticleLocation(), 1, STRIDE);
        this.vertexBuffer.enableAttribute(5, shaderProgram.getAlphaLocation(), 1, STRIDE);
    }

    @Override
    public void draw() {
        // Before the counter passes durationFrames nothing is drawn; with durationFrames 30, the
        // 31st call is the first to move and draw.
        this.frameCount++;
        if (this.frameCount > this.durationFrames) {
            updateParticles();
            GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 8);
        }
    }

    /**
     * direction: -1 mirrors every start position, threshold and speed across y = 0.
     */
    public void setupParticles(float direction) {
        this.frameCount = 0;
        for (int i = 0 ; i < 8 ; i++) {
            int offset = i * 6;
            this.vertexData[offset] = AppConfig.getParticleSize() / 5;
            Vector3 startPosition = new Vector3(0.0f, 0.0f, 0.0f);
            // With direction 1, particles 0 to 2 start below y = 0 and move up, and 3 to 7 start
            // above and move down, each stopping past the opposite side; for example, particle 3
            // goes from 0.2 to -0.2.
            switch (i) {
                case 0:
                    startPosition = new Vector3(0.0f, -1.0f * direction, 0.0f);
                    this.thresholdMap.put(i, 1.0f * direction);
                    this.speedMap.put(i, (2.0f * direction) / 50.0f);
                    vertexData[offset] = AppConfig.getParticleSize() / 2.5f;
                    break;
                case 1:
                    startPosition = new Vector3(0.0f, -1.05f * direction, 0.0f);
                    this.vertexData[offset] = AppConfig.getParticleSize() / 4;
                    this.thresholdMap.put(i, 1.05f * direction);
                    this.speedMap.put(i, (2.1f * direction) / 50.0f);
                    break;
                case 2:
                    startPosition = new Vector3(0.0f, -0.2f * direction, 0.0f);
                    this.vertexData[offset] = AppConfig.getParticleSize() / 8;
                    this.thresholdMap.put(i, 0.2f * direction);
                    this.speedMap.put(i, (0.4f * direction) / 50.0f);
                    break;
                case 3:
                    startPosition = new Vector3(0.0f, 0.2f * direction, 0.0f);
                    this.vertexData[offset] = AppConfig.getParticleSize() / 10;
                    this.thresholdMap.put(i, -0.2f * direction);
                    this.speedMap.put(i, (-0.4f * direction) / 50.0f);
                    break;
                case 4:
                    startPosition = new Vector3(0.0f, 0.5f * direction, 0.0f);
                    this.thresholdMap.put(i, -0.7f * direction);
                    this.speedMap.put(i, (-1.2f * direction) / 50.0f);
                    this.vertexData[offset] = AppConfig.getParticleSize() / 3;
                    break;
                case 5:
                    startPosition = new Vector3(0.0f, 0.6f * direction, 0.0f);
                    this.thresholdMap.put(i, -0.9f * direction);
                    this.speedMap.put(i, (-1.5f * direction) / 50.0f);
                    this.vertexData[offset] = AppConfig.getParticleSize() / 7;
                    break;
                case 6:
                    startPosition = new Vector3(0.0f, 0.7f * direction, 0.0f);
                    this.vertexData[offset] = AppConfig.getParticleSize() / 2.2f;
                    this.thresholdMap.put(i, -1.0f * direction);
                    this.speedMap.put(i, (-1.7f * direction) / 50.0f);
                    break;
                case 7:
                    startPosition = new Vector3(0.0f, 0.9f * direction, 0.0f);
                    this.vertexData[offset] = AppConfig.getParticleSize() / 1.5f;
                    this.thresholdMap.put(i, -1.2f * direction);
                    this.speedMap.put(i, (-2.1f * direction) / 50.0f);
                    break;
            }
            this.vertexData[offset + 1] = startPosition.x;
            this.vertexData[offset + 2] = startPosition.y;
            this.vertexData[offset + 3] = startPosition.z;
            this.vertexData[offset + 4] = i;
            this.vertexData[offset + 5] = 1.0f;
            this.vertexBuffer.updateData(this.vertexData, offset, 6);
        }
    }

    public void setDuration(long durationMs) {
        // The product is taken before dividing by 1000, so at 30 frames per second 1000 ms gives
        // 30 frames and 500 ms gives 15.
        this.durationFrames = (int) ((AppConfig.frameRate * durationMs) / 1000);

    }
}
