/*
 * Runs five twinkling point sprites stored as 8-float records. Each record holds position, size,
 * alpha, texture index, age and lifetime. update spawns one particle per call until all five
 * exist; after that, each call advances every particle's age by 0.04 or respawns it once the age
 * passes its lifetime. Spawn points are drawn from the outer bands of the -1 to 1 square and kept
 * apart from the points of lower-indexed slots, which are tracked in spawnPoints. bindAttributes
 * and drawArrays then feed the records to the shader as GL_POINTS.
 */
package particles2;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import app.imagecache.AppConfig;

import java.util.ArrayList;
import java.util.List;

import static android.opengl.GLES20.*;

public class SparkParticle extends ParticleBase {
    /**
     * 8 * 4 matches an 8-float record at 4 bytes per float and is passed as the attribute stride.
     */
    protected static int particleCount = 8 * 4; // 属性步长（8个float为一组）
    private float lastAge;
    private int particleNum = 5; // 粒子数  
    private float growthStep = 0.1f; // 透明度步长
    private List<float[]> spawnPoints;

    float[] lastPosition;

    public SparkParticle() {
        particleData = new float[particleNum * 8];
        vertexBuffer = new VertexBuffer(particleData);
        spawnPoints = new ArrayList<>();
    }

    /**
     * Compares only against slots 0 to n - 1, so slot 0 ignores every other point. A point is
     * rejected only when x and y are both within 0.3 of a stored point.
     */
    private boolean isFarEnough(float[] array, int n) {
        int i = 0;

        while (i < n) {
            if (Math.abs((spawnPoints.get(i))[0] - array[0]) < 0.3 &&
                    Math.abs((spawnPoints.get(i))[1] - array[1]) < 0.3) {
                return false;
            } else {
                i++;
            }
        }

        return true;
    }

    /**
     * n must not exceed spawnPoints.size(); the new point replaces the one at index n, or is
     * appended when n equals the size.
     */
    private float[] randomSpawnPoint(int n) {
        float[] arr = new float[]{randomCoordinate(), randomCoordinate()};

        while (!isFarEnough(arr, n)) {
            arr[0] = randomCoordinate();
            arr[1] = randomCoordinate();
        }

        if (n < spawnPoints.size()) {
            spawnPoints.set(n, arr);
        } else {
            spawnPoints.add(n, arr);
        }

        return arr;
    }

    private float randomCoordinate() {
        // Each call picks a side at even odds: 1 - r * 0.7 lies in (0.3, 1.0] and r * 0.7 - 1 lies
        // in [-1.0, -0.3). So every coordinate is at least 0.3 from the centre.
        return random.nextInt(100) < 50 ? (1.0f - random.nextFloat() * 0.7f) : (random.nextFloat() * 0.7f - 1.0f);
    }

    /**
     * Takes the record's float offset, not the particle number.
     */
    private void updateParticle(int startIndex) {
        float lastAge = particleData[startIndex + 6] + 0.04f;
        particleData[startIndex + 6] = lastAge;
        this.lastAge = lastAge;
        // Life runs in phases. Up to age 0.6 the alpha rises by 0.1 per step, about 15 steps. Up
        // to age 2 the size grows by 4 per step, about 35 steps or about 140 in all. From 2 to 2.5
        // the alpha falls by 0.15 per step and stops at 0. Past 2.5 nothing changes until the
        // lifetime is reached.
        if (lastAge < 0.6) {
            particleData[startIndex + 4] += growthStep;
            vertexBuffer.updateData(particleData, startIndex, 8);
        } else if (lastAge <= 2) {
            particleData[startIndex + 3] += 4f;
            vertexBuffer.updateData(particleData, startIndex, 8);
        } else if (lastAge > 2 && lastAge < 2.5f) {
            int index = startIndex + 4;
            float alpha = particleData[index] - 1.5f * growthStep;
            particleData[index] = alpha;
            if (alpha < 0) {
                alpha = 0.0f;
            }
            particleData[index] = alpha;
            vertexBuffer.updateData(particleData, startIndex, 8);
        }
    }

    @Override
    public void bindAttributes(ParticleProgram particleProgram) {
        // Offsets in floats within each record: 0 to 2 position, 3 size, 4 alpha, 5 texture index.
        vertexBuffer.enableAttribute(0, particleProgram.getPositionLocation(), 3, particleCount);
        vertexBuffer.enableAttribute(3, particleProgram.getPointSizeLocation(), 1, particleCount);
        vertexBuffer.enableAttribute(4, particleProgram.getAlphaLocation(), 1, particleCount);
        vertexBuffer.enableAttribute(5, particleProgram.getParticleLocation(), 1, particleCount);
    }

    @Override
    public void drawArrays() {
        // All five points are drawn even while some are unspawned; those records are still all
        // zeros, so their size and alpha are 0.
        glDrawArrays(GL_POINTS, 0, particleNum);
    }


    public void update() {
        int i = 0;
        if (spawnedCount < this.particleNum) {
            resetParticle(spawnedCount);
            this.spawnedCount++;
            return;
        }
        while (i < this.particleNum) {
            int index = i * 8;
            // 超过寿命的粒子重新生成
            if ((lastAge = particleData[index + 6] + 0.04f) > particleData[index + 7]) {
                resetParticle(i);
            } else {
                // Passes index, which is already multiplied by 8, unlike resetParticle, which
                // takes the particle number.
                updateParticle(index);
            }
            i++;
        }
    }

    public void resetParticle(int startIndex) {
        int index = startIndex * 8;
        // Reuses slot startIndex in spawnPoints, so the list holds one point per particle.
        float[] randomSpawnPoint = randomSpawnPoint(startIndex);
        lastPosition = randomSpawnPoint;
        particleData[index] = randomSpawnPoint[0];
        particleData[index + 1] = randomSpawnPoint[1];
        particleData[index + 2] = 0.0f;
        // Starting size is 1 to 3 times a fortieth of the base size.
        particleData[index + 3] = (random.nextInt(3) + 1) * AppConfig.getBaseSize() / 40;
        particleData[index + 4] = 0.0f;
        particleData[index + 5] = random.nextInt(4);
        // Age and alpha start at 0, so each particle fades in from invisible.
        particleData[index + 6] = 0.0f;
        particleData[index + 7] = 2.5f + random.nextInt(4);
        this.vertexBuffer.updateData(particleData, index, 8);
    }
}
