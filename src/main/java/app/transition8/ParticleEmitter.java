/*
 * Simulates five point-sprite particles in one float array, eight floats per slot, and pushes each
 * changed slot into a GPU vertex buffer. update spawns one particle per call until all slots are
 * filled. After that, each call ages every particle and respawns it once its lifetime runs out.
 * Spawn positions fall in the outer bands of the -1..1 range and are kept apart from earlier
 * slots. uploadAttributes maps slot fields to shader attributes, and draw issues the point draw.
 * ParticleTheme calls these three in that order each frame.
 */
package app.transition8;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import app.imagecache.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class ParticleEmitter extends ParticleBase {
    protected static int particleCount = 32;

    float[] lastPosition;
    /**
     * Sets how many particles are simulated and drawn. vertexData is sized for five slots in the
     * constructor, so raising this also needs that array to grow.
     */
    private int activeCount = 5;
    /**
     * Alpha added per update while fading in. Fading out subtracts 1.5 times this value.
     */
    private float speed = 0.1f;
    private float lastAge;
    private List<float[]> spawnPoints;

    // Each particle takes 8 floats: x, y, z, point size, alpha, texture index, age, lifetime
    public ParticleEmitter() {
        vertexData = new float[5 * 8];
        vertexBuffer = new VertexBuffer(vertexData);
        spawnPoints = new ArrayList<>();
    }

    /**
     * Compares only against the points stored for slots below count. A candidate is rejected only
     * when it is within 0.3 on both x and y of one of them. With count 0 it always passes.
     */
    private boolean isFarEnough(float[] point, int count) {
        for (int i = 0; i < count; i++) {
            if (Math.abs(spawnPoints.get(i)[0] - point[0]) < 0.3 && Math.abs(spawnPoints.get(i)[1] - point[1]) < 0.3)
                return false;
        }
        return true;
    }

    private float[] spawnPoint(int count) {
        float[] point = {0f, 0f};
        point[0] = randomCoord();
        point[1] = randomCoord();
        while (!isFarEnough(point, count)) {
            point[0] = randomCoord();
            point[1] = randomCoord();
        }
        // Replaces this slot's earlier point on a respawn, or appends on first spawn. add(count,
        // ...) relies on the first spawns arriving in slot order 0, 1, 2…, which update
        // guarantees.
        if (count < spawnPoints.size()) {
            spawnPoints.set(count, point);
        } else {
            spawnPoints.add(count, point);
        }
        return point;
    }

    private float randomCoord() {
        // Each axis picks a side at even odds. 1 - 0.7f lands in (0.3, 1] and -1 + 0.7f lands in
        // [-1, -0.3), so no coordinate falls in the middle band.
        return (random.nextInt(100) < 50 ? 1f - 0.7f * random.nextFloat() : -1f + 0.7f * random.nextFloat());
    }

    @Override
    public void draw() {
        // All five slots are drawn even before they are spawned. Unspawned slots still hold zeros,
        // so their alpha is 0.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, activeCount);
    }

    public void update() {
        // While slots remain unspawned, each call spawns just one particle and ages none.
        if (emittedCount < activeCount) {
            resetParticle(emittedCount);
            emittedCount++;
        } else {
            for (int i = 0; i < this.activeCount; i++) {
                int offset = i * 8;
                // Checks the age this step would reach. A particle with lifetime 2.5 is respawned
                // once the next age would pass 2.5, instead of being aged.
                lastAge = vertexData[offset + 6] + 0.04f;
                if (lastAge > vertexData[offset + 7]) {
                    resetParticle(i);
                } else {
                    updateAge(i);
                }
            }
        }
    }

    private void updateAge(int idx) {
        int index = idx * 8;
        float[] particles = vertexData;
        // Each update adds 0.04 to age. The fade-in band below 0.6 therefore lasts about 15
        // updates, with alpha rising 0.1 per step.
        particles[index + 6] += 0.04f;
        lastAge = particles[index + 6];
        if (lastAge < 0.6) {
            particles[index + 4] += speed;
            vertexBuffer.updateData(vertexData, index, 8);
        } else if (lastAge <= 2f) {
            // From age 0.6 to 2, the point size grows by 5 every update.
            particles[index + 3] += 5f;
            vertexBuffer.updateData(vertexData, index, 8);
        } else if (lastAge > 2f && lastAge < 2.5f) {
            // From age 2 to 2.5, alpha falls by 0.15 per update and is clamped at 0. Past 2.5
            // nothing changes until the particle's lifetime ends.
            particles[index + 4] -= speed * 1.5f;
            if (particles[index + 4] < 0) particles[index + 4] = 0;
            vertexBuffer.updateData(vertexData, index, 8);
        }
    }

    public void resetParticle(int idx) {
        int index = idx * 8;
        lastPosition = spawnPoint(idx);
        vertexData[index] = lastPosition[0];
        vertexData[index + 1] = lastPosition[1];
        vertexData[index + 2] = 0;
        // Size is 1 to 3 twentieths of the screen width. A 1080-wide screen gives 54, 108 or 162.
        vertexData[index + 3] = (random.nextInt(3) + 1) * AppConfig.getScreenWidth() / 20;
        vertexData[index + 4] = 0;
        // A random value of 0, 1 or 2 selects which of the three textures the fragment shader
        // samples.
        vertexData[index + 5] = random.nextInt(3);
        vertexData[index + 6] = 0;
        // Lifetime is 2.5, 3.5, 4.5 or 5.5 in age units.
        vertexData[index + 7] = random.nextInt(4) + 2.5f;
        vertexBuffer.updateData(vertexData, index, 8);
    }

    @Override
    public void uploadAttributes(ParticleProgram program) {
        // Offsets 0, 3, 4 and 5 expose position, size, alpha and texture index. Age and lifetime
        // at offsets 6 and 7 stay on the CPU side.
        vertexBuffer.enableAttribute(0, program.getPositionLocation(), 3, particleCount);
        vertexBuffer.enableAttribute(3, program.getPointSizeLocation(), 1, particleCount);
        vertexBuffer.enableAttribute(4, program.getAlphaLocation(), 1, particleCount);
        vertexBuffer.enableAttribute(5, program.getParticleLocation(), 1, particleCount);
    }
}
