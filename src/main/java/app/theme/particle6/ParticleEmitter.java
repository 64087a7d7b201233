/*
 * Keeps a small batch of point particles in a flat vertex array and animates them per draw.
 * initialize spreads the particles near the edges, apart from earlier ones, each with a random
 * size and zero alpha. Each draw then fades alpha in, grows point size in the middle phase, and
 * fades alpha out near the end. It finishes with one GL_POINTS draw, using frame windows derived
 * from the constructor's duration.
 */
package app.theme.particle6;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import app.imagecache.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class ParticleEmitter extends ParticleBase {
    private int particleCount = 5;
    /**
     * Byte stride of one particle: six floats of four bytes each, so batchSize / 4 gives the six
     * floats per particle.
     */
    protected static int batchSize = 6 * 4;
    private int frameCounter;
    private int totalFrames;
    private int fadeInFrames;
    private float alphaStep;
    private int fadeOutStart;
    private List<float[]> positions;

    public ParticleEmitter(int duration) {
        // Sized from the default of 5 particles, 30 floats; setParticleCount grows it when needed.
        vertexData = new float[particleCount * (batchSize / 4)];
        vertexBuffer = new VertexBuffer(vertexData);
        totalFrames = (int) Math.ceil(duration * AppConfig.F / 1000f);
        fadeInFrames = (int) (totalFrames * 0.2);
        // If totalFrames * 0.2 truncates to 0, this float division yields Infinity rather than
        // throwing.
        alphaStep = 1f / fadeInFrames;
        fadeOutStart = (int) (totalFrames * 0.76);
        positions = new ArrayList<>();
    }

    private boolean isFarFromOthers(float[] pos, int currentIndex) {
        for (int i = 0; i < currentIndex; i++) {
            // A position counts as too close only when both x and y are within 0.3 of an earlier
            // one. Only indices below currentIndex are checked.
            if (Math.abs(positions.get(i)[0] - pos[0]) < 0.3 && Math.abs(positions.get(i)[1] - pos[1]) < 0.3) {
                return false;
            }
        }
        return true;
    }

    private float randomCoordinate() {
        // 50%概率落在 (0.3, 1]，否则落在 [-1, -0.3)，即靠近两侧边缘
        return random.nextInt(100) < 50 ?
                (1 - 0.7f * random.nextFloat()) : (0.7f * random.nextFloat() - 1);
    }

    private float[] generatePosition(int currentIndex) {
        float[] pos = new float[2];
        pos[0] = randomCoordinate();
        pos[1] = randomCoordinate();
        // There is no retry limit; the loop ends only when a placement passes.
        while (!isFarFromOthers(pos, currentIndex)) {
            pos[0] = randomCoordinate();
            pos[1] = randomCoordinate();
        }
        // Inserts at currentIndex rather than replacing. A second initialize call places new
        // entries ahead of the earlier ones, which stay in the list.
        positions.add(currentIndex, pos);
        return pos;
    }

    // 更新粒子状态，控制渐入、渐出效果
    private void updateParticles() {
        if (frameCounter < fadeInFrames) {
            // 渐入逻辑
            for (int i = 0; i < particleCount; i++) {
                // Each particle occupies six floats: x, y, z, point size, alpha and type.
                int vIndex = i * 6;
                vertexData[vIndex + 4] += alphaStep;  // 增加 alpha 值
                vertexBuffer.updateData(vertexData, vIndex, 6);
            }
        } else if (frameCounter <= fadeOutStart) {
            // 停留阶段逐帧增大粒子尺寸
            for (int i = 0; i < particleCount; i++) {
                int vIndex = i * 6;
                vertexData[vIndex + 3] += 3;  // 更新 PointSize
                vertexBuffer.updateData(vertexData, vIndex, 6);
            }
        }
        // This window opens five frames before fadeOutStart and overlaps growth for those frames.
        // With totalFrames 100: fade-in covers frames 0-19, growth 20-76, and fade-out 72-99.
        if (fadeOutStart-5 < frameCounter && frameCounter < totalFrames) {
            // 渐出逻辑
            for (int i = 0; i < particleCount; i++) {
                int vIndex = i * 6;
                vertexData[vIndex + 4] -= alphaStep;  // 减少 alpha 值
                vertexBuffer.updateData(vertexData, vIndex, 6);
            }
        }
        frameCounter++;
    }

    @Override
    public void initialize() {
        frameCounter = 0;
        for (int i = 0; i < particleCount; i++) {
            int index = i * 6;
            float[] position = generatePosition(i);
            // xyz
            vertexData[index] = position[0];
            vertexData[index + 1] = position[1];
            vertexData[index + 2] = 0f;
            // size
            vertexData[index + 3] = (random.nextInt(3) + 1) * AppConfig.getParticleSize() / (30);  // 粒子较大
            vertexData[index + 4] = 0f;  // 初始 alpha 值为 0
            vertexData[index + 5] = i;  // 粒子类型编号
            vertexBuffer.updateData(vertexData, index, 6);
        }
    }

    @Override
    public void bindAttributes(ParticleProgram program) {
        // Bind position data
        vertexBuffer.enableAttribute(0, program.getPositionLocation(), 3, batchSize);
        // Bind point size data
        vertexBuffer.enableAttribute(3, program.getPointSizeLocation(), 1, batchSize);
        // Bind alpha data
        vertexBuffer.enableAttribute(4, program.getAlphaLocation(), 1, batchSize);
        // Bind particle type data
        vertexBuffer.enableAttribute(5, program.getParticleLocation(), 1, batchSize);
    }

    @Override
    public void draw() {
        updateParticles();
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, particleCount);
    }

    public void setParticleCount(int particleCount) {
        this.particleCount = particleCount;
        // The array and buffer are replaced only when too small; a smaller count keeps the larger
        // ones. A new array starts all zero, so initialize has to run afterwards to fill it.
        if (vertexData.length < particleCount * (batchSize / 4)) {
            vertexData = new float[particleCount * (batchSize / 4)];
            vertexBuffer = new VertexBuffer(vertexData);
        }
    }

}
