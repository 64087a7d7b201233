/*
 * Simulates a pool of point particles that spawn at random positions, drift along small random
 * directions and fade their size in and out over a random life. Each update call either fills the
 * next empty slot or, once the pool is full, ages every particle and respawns any whose life runs
 * out. Records are eleven floats kept in step between the array and the vertex buffer.
 */
package app.particle7;

import app.imagecache.AppConfig;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

public class SpawnParticleEffect extends ParticleBase {
    protected static int vertexStride = 44;
    private float upperBound;
    private float lowerBound;
    private float alpha;
    private float clamped;

    private int spread;

    public SpawnParticleEffect(int capacity) {
        // Record layout: remaining life, initial life, current size, maximum size, position xyz,
        // direction xyz, start time.
        vertices = new float[11 * capacity];
        vertexBuffer = new VertexBuffer(vertices);
        this.capacity = capacity;
    }

    private void spawnParticle(int column, float startTime, boolean initialization) {
        int offset = 11 * column;
        // 1 + r * -2 maps a random r in [0, 1) to (-1, 1], so x and y cover the whole square.
        Vector3 randomPosition = new Vector3(1 + random.nextFloat() * (-1 - 1), 1 + random.nextFloat() * (-1 - 1), 0.0f);
        float randomLife = (float) (random.nextInt(4) + 1);
        vertices[offset] = randomLife;
        vertices[offset + 1] = randomLife;
        // Maximum size is 4, 5 or 6 fortieths of the base size. The current size starts at 0 and
        // grows in updateParticle.
        float randomPointSize = (4 + random.nextInt(3)) * AppConfig.getBaseSize() / 40;
        if (initialization) {
            vertices[offset + 2] = 0;
        } else {
            vertices[offset + 2] = 0;
        }

        vertices[offset + 3] = randomPointSize;
        vertices[offset + 4] = randomPosition.x;
        vertices[offset + 5] = randomPosition.y;
        vertices[offset + 6] = randomPosition.z;
        vertices[offset + 7] = (random.nextFloat() - 0.5f) * 0.2f;
        vertices[offset + 8] = (random.nextFloat() - 0.5f) * 0.2f;
        vertices[offset + 9] = 0;
        vertices[offset + 10] = startTime;
        vertexBuffer.updateData(vertices, offset, 11);
    }

    // counts the life down; the point size shrinks near the end and grows toward its maximum early on
    private void updateParticle(int column) {
        int offset = 11 * column;
        lowerBound = vertices[offset];
        upperBound = vertices[offset + 1];
        lowerBound -= 0.03f;
        vertices[offset] = lowerBound;
        // Once less than 0.3 of life remains, the size shrinks by spread on each call, floored at
        // 0.
        if (lowerBound < 0.3) {
            clamped = vertices[offset + 2] - spread;
            clamped = clamped < 0 ? 0 : clamped;
            vertices[offset + 2] = clamped;
        }
        // While less than 0.3 of the life has passed, roughly the first ten calls, the size grows
        // by spread on each call, capped at the maximum.
        if (upperBound - lowerBound < 0.3) {
            lowerBound = vertices[offset + 2] + spread;
            upperBound = vertices[offset + 3];
            lowerBound = lowerBound > upperBound ? upperBound : lowerBound;
            vertices[offset + 2] = lowerBound;
        }
        vertexBuffer.updateData(vertices, offset, 11);
    }

    @Override
    public void bindAttributes(ParticleProgram program) {
        vertexBuffer.enableAttribute(2, program.getPointSizeLocation(), 1, vertexStride);
        vertexBuffer.enableAttribute(4, program.getPositionLocation(), 3, vertexStride);
        vertexBuffer.enableAttribute(7, program.getDirectionLocation(), 3, vertexStride);
        vertexBuffer.enableAttribute(10, program.getStartTimeLocation(), 1, vertexStride);
    }

    public void update(float currentTime) {
        // Step for size changes, taken from the smaller surface side; a 1080 by 1920 surface gives
        // 18.
        spread = Math.min(AppConfig.surfaceWidth, AppConfig.surfaceHeight) / 60;
        // Only one slot is filled per call, and no particle is aged until the pool is full, so
        // sizes stay at 0 while it fills.
        if (used < capacity) {
            spawnParticle(used, currentTime, true);
            used++;
        } else {
            for (int i = 0; i < capacity; i++) {
                // Peeks at the next life value. A particle with less than 0.03 left is respawned
                // instead of aged.
                alpha = vertices[11 * i] - 0.03f;
                if (alpha < 0f) {
                    spawnParticle(i, currentTime, false);
                } else {
                    updateParticle(i);
                }
            }
        }
    }
}
