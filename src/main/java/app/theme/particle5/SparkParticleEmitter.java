/*
 * Keeps a fixed pool of point particles in one float array that is mirrored into a VertexBuffer
 * slot by slot. update emits one new particle per call until the pool is full. After that, each
 * call re-emits any slot whose first value would drop below zero and advances every other slot.
 * bindAttributes maps the slot fields to the shader's size, position, direction, start-time and
 * type attributes.
 */
package app.theme.particle5;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import app.imagecache.AppConfig;

public class SparkParticleEmitter extends ParticleBase {
    /**
     * 48 bytes is twelve 4-byte floats, the size of one slot.
     */
    protected static int vertexStride = 48;
    private float nextLife = 0;
    private float lastX;
    private float lastY;
    private float lastZ;

    public SparkParticleEmitter(int maxParticleCount) {
        // 12 floats per particle: sizes, position, direction, start time and type
        vertexData = new float[maxParticleCount * (3 + 3 + 3 + 3)];
        vertexBuffer = new VertexBuffer(vertexData);
        particleCount = maxParticleCount;
    }


    /**
     * Slot layout: 0 and 1 hold an equal countdown seed, 2 is the point size, 3 is the size cap, 4
     * to 6 a start position in [-1,1]x[-1,1], 7 to 9 a drift within ±0.05, 10 the start time and
     * 11 a type from 0 to 2.
     */
    private void emitParticle(int particleIndex, float elapsed) {
        final int i = particleIndex * 12;
        float size = 3;
        Vector3 star = new Vector3(1 - 2f * random.nextFloat(), 1 - 2f * random.nextFloat(), 0);
        // The seed is 3, 4 or 5, so a slot lasts about 100 to 167 updates at 0.03 per update
        // before it is re-emitted.
        float x = (size + random.nextInt(3));
        float lifeTime = (4 + random.nextInt(3)) * AppConfig.getBaseSize() / 40;
        vertexData[i + 0] = x;
        vertexData[i + 1] = x;
        vertexData[i + 2] = 0;
        vertexData[i + 3] = lifeTime;
        vertexData[i + 4] = star.x;
        vertexData[i + 5] = star.y;
        vertexData[i + 6] = star.z;
        vertexData[i + 7] = (random.nextFloat() - 0.5f) * 0.1f;
        vertexData[i + 8] = (random.nextFloat() - 0.5f) * 0.1f;
        vertexData[i + 9] = 0;
        vertexData[i + 10] = elapsed;
        vertexData[i + 11] = random.nextInt(3);
        // Only this slot's 12 floats, starting at offset i, are pushed to the buffer.
        vertexBuffer.updateData(vertexData, i, 12);
    }

    /**
     * Counts field 0 down by 0.03 each call. While it stays within 0.5 of its start value in field
     * 1, the size in field 2 grows by 3 up to the cap in field 3. For example, with seed 3 and cap
     * 5, the size becomes 3 on the first call and 5 on the second.
     */
    private void updateParticle(int i) {
        i *= 12;
        lastX = vertexData[i + 0];
        lastY = vertexData[i + 1];
        vertexData[i + 0] -= 0.03f;
        lastX = vertexData[i + 0];
        if (lastX < 0.3) {
            lastZ = vertexData[i + 2];
            if (lastZ < 0) {
                lastZ = 0;
            }
            vertexData[i + 2] = lastZ;
        }

        if (lastY - lastX < 0.5) {
            lastX = vertexData[i + 2] + 3;
            lastY = vertexData[i + 3];
            if (lastX > lastY) {
                lastX = lastY;
            }
            vertexData[i + 2] = lastX;
        }
        vertexBuffer.updateData(vertexData, i, 12);
    }

    public void update(float elapsed) {
        // Filling happens gradually, one slot per call, so the six-slot pool in
        // TextureParticleEffect is full after six frames.
        if (particleIndex < particleCount) {
            emitParticle(particleIndex, elapsed);
            particleIndex++;
        } else {
            for (int i = 0; i < particleCount; i++) {
                // Uses the same 0.03 step that updateParticle applies, so a slot is re-emitted
                // with the current time exactly when its countdown would go negative.
                nextLife = vertexData[i * 12] - 0.03f;
                if (nextLife < 0) {
                    emitParticle(i, elapsed);
                } else {
                    updateParticle(i);
                }
            }
        }
    }

    /**
     * The offsets match the layout written by emitParticle: size from field 2, position from 4,
     * direction from 7, start time from 10 and type from 11.
     */
    public void bindAttributes(ParticleProgram program, int particleAttribLocation) {
        // Offset of the point size data
        int offset = 2;
        // Bind size data
        vertexBuffer.enableAttribute(2, program.getPointSizeLocation(), 1, vertexStride);
        offset += 2;
        // Bind position data
        vertexBuffer.enableAttribute(offset, program.getPositionLocation(), 3, vertexStride);
        offset += 3;
        // Bind direction vector data
        vertexBuffer.enableAttribute(offset, program.getDirectionLocation(), 3, vertexStride);
        offset += 3;
        // Bind start time data
        vertexBuffer.enableAttribute(offset, program.getStartTimeLocation(), 1, vertexStride);
        offset += 1;
        // Bind particle type data
        vertexBuffer.enableAttribute(offset, particleAttribLocation, 1, vertexStride);
    }
}
