/*
 * Keeps a fixed number of particles in a float array and mirrors each change into a VertexBuffer
 * for ParticleRenderer. Each update either spawns one new particle or, once the buffer is full,
 * ages every particle by 0.03. Aging grows a particle's point size early in life, shrinks it near
 * the end and respawns the particle when its life runs out. bindAttributes maps the array layout
 * onto the shader's attributes.
 */
package app.theme.effects5;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import app.imagecache.AppConfig;

// Each particle occupies 12 floats in the vertex data.
public class ParticleSimulator extends ParticleBase {
    /**
     * Stride in bytes: 12 floats of 4 bytes each.
     */
    protected static int particleStride = 48;
    private float nextX;
    private float lastX;
    private float lastY;
    private float lastZ;

    public ParticleSimulator(int capacity) {
        // Per-particle layout: 0 remaining life, 1 starting life, 2 point size, 3 maximum size,
        // 4-6 position, 7-9 direction, 10 start time, 11 texture flag.
        this.vertexData = new float[capacity * 12];
        this.vertexBuffer = new VertexBuffer(this.vertexData);
        this.maxCount = capacity;
    }

    private void respawnParticle(int position, float particleStartTime, boolean bool) {
        // Converts the particle index to its first float; particle 2 starts at 24.
        position *= 12;
        Vector3 vector3 = new Vector3(this.random.nextFloat() * -2.0F + 1.0F, this.random.nextFloat() * -2.0F + 1.0F, 0.0F);
        // Life is a whole number from 1 to 4, stored as both remaining and starting life.
        float f = this.random.nextInt(4) + 1;
        this.vertexData[position] = f;
        this.vertexData[(position + 1)] = f;
        // The maximum point size scales with AppConfig.getUnit(), from 2/15 to 5/15 of it; the
        // size itself starts at 0 and grows in updateParticle.
        f = (this.random.nextInt(4) + 2) * AppConfig.getUnit() / 15;
        this.vertexData[(position += 2)] = 0.0F;
        this.vertexData[(position + 1)] = f;
        ++position;
        this.vertexData[(position + 1)] = vector3.x;
        this.vertexData[(position + 2)] = vector3.y;
        this.vertexData[(position + 3)] = vector3.z;
        // Direction x and y each fall in -0.1 to 0.1, with no z movement.
        this.vertexData[(position + 4)] = ((this.random.nextFloat() - 0.5F) * 0.2F);
        this.vertexData[(position + 5)] = ((this.random.nextFloat() - 0.5F) * 0.2F);
        this.vertexData[(position + 6)] = 0.0F;
        this.vertexData[(position + 7)] = particleStartTime;
        // Flag 0 or 1 selects which texture the fragment shader samples.
        this.vertexData[(position + 8)] = (this.random.nextInt(2) * 1.0F);
        // position is now three past the particle start, so position - 3 writes all 12 floats back
        // from the start.
        this.vertexBuffer.updateData(this.vertexData, position - 3, 12);
    }

    private void updateParticle(int position) {
        position *= 12;
        this.lastX = this.vertexData[position];
        this.lastY = this.vertexData[(position +1)];
        // Life drops by 0.03 per update, so a life of 1 lasts about 33 updates and a life of 4
        // about 133.
        this.lastX = (this.vertexData[position] -= 0.03F);
        // Near the end of life the size shrinks by 4 per update, clamped at 0.
        if (this.lastX < 0.3) {
            float value = this.vertexData[(position + 2)] - 4.0F;
            this.lastZ = value;
            if (value < 0.0F) value = 0.0F;
            this.lastZ = value;
            this.vertexData[(position + 2)] = value;
        }
        // Starting life minus remaining life is the life already used; while it is under 0.3,
        // roughly the first ten updates, the size grows by 4 up to the maximum in slot 3. Since
        // life starts at 1 or more, this branch and the shrink branch never fire in the same
        // update.
        if (this.lastY - this.lastX < 0.3) {
            float single = this.vertexData[(position + 2)] + 4.0F;
            this.lastX = single;
            this.lastY = this.vertexData[(position + 3)];
            if (this.lastX > this.lastY)
                single = this.lastY;
            this.lastX = single;
            this.vertexData[(position + 2)] = single;
        }
        this.vertexBuffer.updateData(this.vertexData, position, 12);
    }

    public void updateParticles(float nextTime) {
        // Until the buffer is full, each call only spawns one particle, stamped with the current
        // time, and ages none.
        if (this.count < this.maxCount) {
            this.respawnParticle(this.count, nextTime, true);
            ++this.count;
            return;
        }
        for (int index = 0; index < this.maxCount; ++index) {
            // A particle whose life would fall below 0 after this step is respawned instead of
            // aged; remaining 0.02 gives -0.01 and respawns.
            this.nextX = this.vertexData[index * 12] - 0.03F;
            if (this.nextX < 0.0F)
                this.respawnParticle(index, nextTime, false);
            else
                this.updateParticle(index);
        }
    }

    public void bindAttributes(ParticleProgram program, int paticleAttribLocation) {
        // Offsets match the layout indices: size at 2, position at 4, direction at 7, start time
        // at 10, texture flag at 11.
        this.vertexBuffer.enableAttribute(2, program.getPointSizeLocation(), 1, particleStride);
        this.vertexBuffer.enableAttribute(4, program.getPositionLocation(), 3, particleStride);
        this.vertexBuffer.enableAttribute(7, program.getDirectionLocation(), 3, particleStride);
        this.vertexBuffer.enableAttribute(10, program.getStartTimeLocation(), 1, particleStride);
        this.vertexBuffer.enableAttribute(11, paticleAttribLocation, 1, particleStride);
    }
}
