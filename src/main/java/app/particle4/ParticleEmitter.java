/*
 * Keeps a fixed pool of point particles in one flat float array, twelve floats per particle, and
 * copies each changed slot into the vertex buffer so the shader reads the same layout. advance is
 * called once per frame. It first fills the pool one particle per call, and after that it ages
 * every slot on each call, respawning any slot whose life would drop below zero. A particle's
 * point size grows from 0 toward a random cap early in its life and shrinks near the end.
 * setAttributes maps the slot offsets to the shader's attributes.
 */
package app.particle4;

import app.imagecache.AppConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

public class ParticleEmitter extends ParticleBase {

    /**
     * Bytes between consecutive particles in the buffer: 12 floats of 4 bytes each, 48.
     */
    protected static int stride = 12 * 4;

    /**
     * Scratch values used only inside one call; they carry nothing from one particle to the next.
     */
    private float lastZ;
    private float lastLife;
    private float lastWidth;
    private float remainingLife;

    public ParticleEmitter(int count) {
        // Allocates count × 12 floats, e.g. 10 particles give 120, and wraps them in the vertex
        // buffer.
        particleData = new float[count * 12];
        vertexBuffer = new VertexBuffer(particleData);

        maxCount = count;
    }


    /**
     * Layout of one slot: 0 remaining life, 1 starting life, 2 current point size, 3 size cap, 4–6
     * position, 7–9 direction, 10 spawn time, 11 texture index. The parameter size is the slot
     * index.
     */
    private void spawnParticle(int size, float elapseTime) {
        int offset = size * 12;

        // Each component lies in (-1, 1] because nextFloat is in [0, 1), and z stays 0. These
        // values go into offsets 4–6, which setAttributes feeds to the position attribute.
        Vector3 direction = new Vector3(random.nextFloat() * -2f + 1f, random.nextFloat() * -2f + 1f, 0);
        // Life starts at 3, 4 or 5, and 0.03 is taken off per update, so a life of 3 lasts about
        // 100 updates. It is also stored at offset 1 so updateParticle can tell how far into its
        // life the particle is.
        float width = random.nextInt(3) + 3;
        particleData[offset] = width;
        particleData[offset + 1] = width;
        // upper bound for the value at offset 2, which grows from 0
        float zz = (random.nextInt(3) + 1) * AppConfig.getScreenWidth() / 40;
        particleData[offset + 2] = 0;
        particleData[offset + 3] = zz;

        particleData[offset + 4] = direction.x;
        particleData[offset + 5] = direction.y;
        particleData[offset + 6] = direction.z;

        // Direction components lie in [-0.05, 0.05). The vertex shader adds direction × seconds
        // since spawn to the position, so the drift is slow.
        particleData[offset + 7] = (random.nextFloat() - 0.5f) * 0.10f;
        particleData[offset + 8] = (random.nextFloat() - 0.5f) * 0.10f;
        particleData[offset + 9] = 0;
        // spawn time
        particleData[offset + 10] = elapseTime;

        // texture index
        particleData[offset + 11] = random.nextInt(4);

        // Pushes only this slot's 12 floats.
        vertexBuffer.updateData(particleData, offset, 12);
    }


    private void updateParticle(int size) {
        int offset = size * 12;

        // lastWidth keeps the starting life; lastLife is overwritten right after the decrement.
        lastLife = particleData[offset + 0];
        lastWidth = particleData[offset + 1];

        particleData[offset] -= 0.03f;
        lastLife = particleData[offset];
        // shrink towards 0 near the end of the life
        if (particleData[offset] < 0.3) {
            lastZ = particleData[offset + 2] - 6f;
            if (lastZ < 0) {
                lastZ = 0;
            }
            particleData[offset + 2] = lastZ;
        }

        // grow up to the bound at offset 3 at the start of the life
        if (lastWidth - lastLife < 0.5) {
            lastLife = particleData[offset + 2] + 4f;
            lastWidth = particleData[offset + 3];
            if (lastLife > lastWidth) {
                lastLife = lastWidth;
            }
            particleData[offset + 2] = lastLife;
        }

        vertexBuffer.updateData(particleData, offset, 12);

    }


    public void advance(float currentTime) {
        // While the pool is not full, one particle is spawned per call and nothing else runs, so
        // existing particles do not age until every slot is filled.
        if (activeCount < maxCount) {
            spawnParticle(activeCount, currentTime);
            activeCount++;
            return;
        }


        for (int i = 0; i < maxCount; ++i) {
            int offset = i * 12;

            // Tests the life this slot would have after the update without storing it;
            // updateParticle performs the actual decrement.
            remainingLife = particleData[offset] - 0.03f;
            if (remainingLife < 0) {
                // The particle is respawned at the current time, so the shader's elapsed time for
                // it restarts at 0.
                spawnParticle(i, currentTime);
            } else {
                this.updateParticle(i);
            }

        }

    }

    public void setAttributes(ParticleProgram program, int particleAttribute) {
        // Offsets count floats within a 48-byte slot. Point size comes from offset 2, position
        // from 4–6, direction from 7–9 and start time from 10, and the texture index at 11 goes to
        // the attribute location the caller passes.
        vertexBuffer.enableAttribute(2, program.getPointSizeLocation(), 1, stride);
        vertexBuffer.enableAttribute(4, program.getPositionLocation(), 3, stride);
        vertexBuffer.enableAttribute(7, program.getDirectionLocation(), 3, stride);
        vertexBuffer.enableAttribute(10, program.getStartTimeLocation(), 1, stride);
        vertexBuffer.enableAttribute(11, particleAttribute, 1, stride);
    }

}
