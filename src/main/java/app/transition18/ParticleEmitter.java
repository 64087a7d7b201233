/*
 * Keeps a fixed pool of point-sprite particles in one float array, 12 floats per particle, and
 * mirrors it into a vertex buffer. emit is called once per frame. It spawns one new particle per
 * call until the pool is full. After that it ages every slot and respawns any slot whose life
 * would drop below zero. setUniforms points the shader attributes at fixed offsets inside each
 * 12-float record, so the layout written by spawnParticle and those offsets must change together.
 */
package app.transition18;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import app.imagecache.AppConfig;

public class ParticleEmitter extends ParticleBase {

    // 12 floats per particle, 4 bytes each
    protected static int stride = 48;

    /**
     * These are scratch values reused by updateParticle and emit, and they carry nothing from one
     * call to the next.
     */
    private float lastX;
    private float lastY;
    private float lastZ;
    private float nextX;


    public ParticleEmitter(int maxParticleCount) {
        particleData = new float[maxParticleCount * 12];
        vertexBuffer = new VertexBuffer(particleData);
        maxParticles = maxParticleCount;
    }

    private void spawnParticle(int particleOffset, float currentTime) {
        int currentOffset = particleOffset * 12;
        // The random vector is also the start position: its x and y, each in (-1, 1], land in
        // slots 4 to 6, which are read as the position attribute.
        Vector3 directionVector = new Vector3(random.nextFloat() * -2f + 1f, random.nextFloat() * -2f + 1f, 0f);
        float pointSize = random.nextInt(6) + 1;
        // Slot 0 is the remaining life and slot 1 its starting value, both the random 1 to 6. Slot
        // 2 is the drawn point size, which starts at 0, and slot 3 is the largest size it may grow
        // to.
        particleData[currentOffset++] = pointSize;
        particleData[currentOffset++] = pointSize;
        particleData[currentOffset++] = 0;
        particleData[currentOffset++] = (random.nextInt(3) + 4) * AppConfig.getSizeFactor() / 30;
        particleData[currentOffset++] = directionVector.x;
        particleData[currentOffset++] = directionVector.y;
        particleData[currentOffset++] = directionVector.z;
        // Slots 7 to 9 are read as the drift direction: small values in [-0.05, 0.05) on x and y,
        // and 0 on z.
        particleData[currentOffset++] = (random.nextFloat() - 0.5f) * 0.1f;
        particleData[currentOffset++] = (random.nextFloat() - 0.5f) * 0.1f;
        particleData[currentOffset++] = 0;
        particleData[currentOffset++] = currentTime;
        // nextInt(1) always returns 0, so the last slot is always 0.
        particleData[currentOffset++] = random.nextInt(1);
        // By now currentOffset has moved 12 past the record start, so subtracting 12 uploads just
        // this record.
        vertexBuffer.updateData(particleData, currentOffset - 12, 12);
    }

    private void updateParticle(int particleOffset) {
        int currentOffset = particleOffset * 12;
        lastX = particleData[currentOffset];
        lastY = particleData[currentOffset + 1];
        // Each update takes 0.03 off the life. Once the life is below 0.3, the size shrinks by 6
        // per update and is held at 0 or above.
        lastX -= 0.03f;
        particleData[currentOffset] = lastX;
        if (lastX < 0.3) {
            lastZ = particleData[currentOffset + 2] - 6f;
            lastZ = lastZ < 0 ? 0 : lastZ;
            particleData[currentOffset + 2] = lastZ;
        }
        // While less than 0.5 of the life has been used (about the first 16 updates), the size
        // grows by 4 per update, capped at slot 3. For example, with a start life of 3, one update
        // gives 3 - 2.97 = 0.03 < 0.5, so the size goes from 0 to min(4, slot 3).
        if (lastY - lastX < 0.5) {
            lastX = particleData[currentOffset + 2] + 4f;
            lastY = particleData[currentOffset + 3];
            lastX = lastX > lastY ? lastY : lastX;
            particleData[currentOffset + 2] = lastX;
        }
        vertexBuffer.updateData(particleData, currentOffset, 12);
    }

    public void emit(float currentTime) {
        // While the pool is filling, particles already spawned are not aged; aging starts only
        // once all maxParticles slots are in use.
        if (particleCount < maxParticles) {
            spawnParticle(particleCount, currentTime);
            particleCount++;
        } else {
            for (int i = 0; i < maxParticles; i++) {
                int currentOffset = i * 12;
                nextX = particleData[currentOffset] - 0.03f;
                // A slot respawns when one more 0.03 step would take its life below zero, so a
                // start life of 1 lasts roughly 33 updates.
                if (nextX < 0) {
                    spawnParticle(i, currentTime);
                } else {
                    updateParticle(i);
                }
            }
        }
    }

    public void setUniforms(ParticleProgram particleProgram,int texture ) {
        vertexBuffer.enableAttribute(2, particleProgram.getPointSizeLocation(),
                1, stride);
       vertexBuffer.enableAttribute(4, particleProgram.getPositionLocation(),
                3, stride);
      vertexBuffer.enableAttribute(7, particleProgram.getDirectionLocation(),
                3, stride);
        vertexBuffer.enableAttribute(10, particleProgram.getStartTimeLocation(),
                1, stride);
       // The texture argument is used here as an attribute location, fed from slot 11.
       vertexBuffer.enableAttribute(11,texture,
                1, stride);
    }

}
