package gl.particle;

import android.opengl.GLES20;

import app.imagecache.AppConfig;
import app.util2.StringUtils;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import java.util.HashMap;

/**
 * Eight particles are stored interleaved, six floats each. Only the y coordinate moves.
 */
public class ParticleEmitter extends ParticleBase{

    // Each particle: point size, position (3), index, alpha
    protected static int STRIDE = 24;
    /**
     * Both maps are keyed by particle index 0..7 and filled by setupParticles.
     */
    private HashMap thresholdMap;
    private HashMap speedMap;
    private int frameCount;
    private int durationFrames;

    public ParticleEmitter() {
        int maxNum = 8;
        // 8 particles × 6 floats = 48 floats.
        vertexData = new float[maxNum * 6];
        vertexBuffer = new VertexBuffer(vertexData);
         thresholdMap = new HashMap();
         speedMap = new HashMap();
    }


    private void updateParticles() {
        // Empty until setupParticles runs, so nothing moves before the first reset.
        if (StringUtils.isEmpty(this.thresholdMap)) {
            return;
        }
        for (int i = 0 ; i < 8 ; i++) {
            int i3 = 6 * i;
            // A particle keeps moving while |y| <= |threshold|. For example, particle 0 with f = 1
            // starts at -1, steps by 0.04, and stops after about 50 steps near +1.
            if (Math.abs(this.vertexData[i3 + 2]) <= Math.abs(((Float) this.thresholdMap.get(Integer.valueOf(i))).floatValue())) {
                float[] fArr = this.vertexData;
                fArr[i3 + 2] = fArr[i3 + 2] + ((Float) this.speedMap.get(i)).floatValue();
                vertexBuffer.updateData(this.vertexData, i3, 6);
            }
            // After frame 65, alpha drops by 0.1 per frame and is clamped at 0, so particles are
            // invisible by about frame 75.
            if (this.frameCount > 65) {
                float[] fArr2 = this.vertexData;
                fArr2[i3 + 5] = fArr2[i3 + 5] - 0.1f;
                if (this.vertexData[i3 + 5] < 0.0f) {
                    this.vertexData[i3 + 5] = 0.0f;
                }
            }
        }
    }

    @Override
    public void bindAttributes(ParticleProgram shaderProgram) {
        // Offsets 0, 1, 4 and 5 follow the layout: size, position x/y/z, index, alpha.
        this.vertexBuffer.enableAttribute(0, shaderProgram.getPointSizeLocation(), 1, STRIDE);
        this.vertexBuffer.enableAttribute(1, shaderProgram.getPositionLocation(), 3, STRIDE);
        this.vertexBuffer.enableAttribute(4, shaderProgram.getParticleLocation(), 1, STRIDE);
        this.vertexBuffer.enableAttribute(5, shaderProgram.getAlphaLocation(), 1, STRIDE);
    }

    @Override
    public void draw() {
        // frameCount also counts the delay frames, so the fade threshold is measured from the
        // reset, not from the first drawn frame.
        this.frameCount++;
        if (this.frameCount > this.durationFrames) {
            updateParticles();
            // Mode 0 is GL_POINTS; all 8 particles are drawn.
            GLES20.glDrawArrays(0, 0, 8);
        }
    }

    /**
     * f sets the direction: -1 mirrors every start position, threshold and speed across y = 0.
     */
    public void setupParticles(float f) {
        this.frameCount = 0;
        for (int i = 0 ; i < 8 ; i++) {
            int i3 = i * 6;
            this.vertexData[i3] = AppConfig.getParticleSize() / 5;
            Vector3 vector3 = new Vector3(0.0f, 0.0f, 0.0f);
            switch (i) {
                // For each particle, speed = distance from start to threshold ÷ 50. For example,
                // particle 4 travels 0.5 → -0.7, which is 1.2, so its speed is 1.2/50. Every
                // particle therefore arrives after about 50 updates.
                case 0:
                    vector3 = new Vector3(0.0f, -1.0f * f, 0.0f);
                    this.thresholdMap.put(i, 1.0f * f);
                    this.speedMap.put(i, (2.0f * f) / 50.0f);
                    vertexData[i3] = AppConfig.getParticleSize() / 2.5f;
                    break;
                case 1:
                    vector3 = new Vector3(0.0f, -1.05f * f, 0.0f);
                    this.vertexData[i3] = AppConfig.getParticleSize() / 4;
                    this.thresholdMap.put(i, 1.05f * f);
                    this.speedMap.put(i, (2.1f * f) / 50.0f);
                    break;
                case 2:
                    vector3 = new Vector3(0.0f, -0.2f * f, 0.0f);
                    this.vertexData[i3] = AppConfig.getParticleSize() / 8;
                    this.thresholdMap.put(i, 0.2f * f);
                    this.speedMap.put(i, (0.4f * f) / 50.0f);
                    break;
                case 3:
                    vector3 = new Vector3(0.0f, 0.2f * f, 0.0f);
                    this.vertexData[i3] = AppConfig.getParticleSize() / 10;
                    this.thresholdMap.put(i, -0.2f * f);
                    this.speedMap.put(i, (-0.4f * f) / 50.0f);
                    break;
                case 4:
                    vector3 = new Vector3(0.0f, 0.5f * f, 0.0f);
                    this.thresholdMap.put(i, -0.7f * f);
                    this.speedMap.put(i, (-1.2f * f) / 50.0f);
                    this.vertexData[i3] = AppConfig.getParticleSize() / 3;
                    break;
                case 5:
                    vector3 = new Vector3(0.0f, 0.6f * f, 0.0f);
                    this.thresholdMap.put(i, -0.9f * f);
                    this.speedMap.put(i, (-1.5f * f) / 50.0f);
                    this.vertexData[i3] = AppConfig.getParticleSize() / 7;
                    break;
                case 6:
                    vector3 = new Vector3(0.0f, 0.7f * f, 0.0f);
                    this.vertexData[i3] = AppConfig.getParticleSize() / 2.2f;
                    this.thresholdMap.put(i, -1.0f * f);
                    this.speedMap.put(i, (-1.7f * f) / 50.0f);
                    break;
                case 7:
                    vector3 = new Vector3(0.0f, 0.9f * f, 0.0f);
                    this.vertexData[i3] = AppConfig.getParticleSize() / 1.5f;
                    this.thresholdMap.put(i, -1.2f * f);
                    this.speedMap.put(i, (-2.1f * f) / 50.0f);
                    break;
            }
            this.vertexData[i3 + 1] = vector3.x;
            this.vertexData[i3 + 2] = vector3.y;
            this.vertexData[i3 + 3] = vector3.z;
            // Stores the particle's index i in its index slot.
            this.vertexData[i3 + 4] = i;
            this.vertexData[i3 + 5] = 1.0f;
            this.vertexBuffer.updateData(this.vertexData, i3, 6);
        }
    }

    public void setDuration(long j) {
        // Milliseconds are converted to frames. For example, 30 fps × 1000 ms / 1000 gives 30
        // frames.
        this.durationFrames = (int) ((AppConfig.frameRate * j) / 1000);
    }
}
