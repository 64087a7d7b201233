/*
 * Simulates a fixed pool of point particles whose attributes live in one float array, eight floats
 * per particle, mirrored into a vertex buffer. Each update call spawns one new particle until the
 * pool is full. After that, each call ages every particle, fades it near the end of its life and
 * respawns it in place once its life drops below zero. bindAttributes then maps the record slots
 * to shader attributes.
 */
package app.theme.split3;

import app.imagecache.AppConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

public class ParticleEmitter extends ParticleBase {
    /**
     * 32 equals one particle record of 8 floats at 4 bytes each, and it is the last argument of
     * every enableAttribute call.
     */
    protected static int batchSize=32;


    private float remainingLife;

    public ParticleEmitter(int count) {
        this.particles = new float[count * 8];
        this.buffer = new VertexBuffer(particles);
        this.count = count;
    }

    /**
     * Fills record slots 0–7 for one particle and pushes only those eight floats to the buffer.
     * Life is a whole number from 0 to 5. Slots 2–4 take x in (-1, 1] and y in (-1.5, -1.0], which
     * the vertex shader later shifts by elapsed time.
     */
    private void spawnParticle(int index,float startTime,boolean hashSpace) {
        int i = index * 8;
        Vector3 velocity;
        velocity = new Vector3( random.nextFloat() * -2.0f + 1.0f, - 1.0f -  random.nextFloat() * 0.5f, 0f);

        // Life
        particles[i+0] = random.nextInt(6);
        // Alpha
        particles[i + 1] = 1.0f;
        // Position
        particles[i + 2] = velocity.x;
        particles[i + 3] = velocity.y;
        particles[i + 4] = velocity.z;
        // Start time
        particles[i + 5] = startTime;
        // Size
        particles[i + 6] = randomSize();
        particles[i + 7] = randomType();
        buffer.updateData(particles, i, 8);
    }

    /**
     * Picks a point size from the screen width: 60% get width/20, 30% get width/12 and 10% get
     * width/6. At 1080 pixels that is 54, 90 or 180.
     */
    private int randomSize() {
        int i = random.nextInt(100);
        if (i < 60) {
            return AppConfig.screenWidth / 20;
        } else if (i < 90) {
            return AppConfig.screenWidth / 12;
        } else {
            return AppConfig.screenWidth / 6;
        }
    }

    /**
     * 80% of particles get type 0 and 20% get type 1; the fragment shader picks its texture by
     * this value.
     */
    private int randomType() {
        int i = random.nextInt(100);
        if (i < 80) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void bindAttributes(ParticleProgram program) {
        // The first argument is the slot offset inside each record, so life in slot 0 is never
        // sent to the shader.
        buffer.enableAttribute(1, program.getAlphaLocation(), 1,batchSize);
        buffer.enableAttribute(2, program.getPositionLocation(), 3,batchSize);
        buffer.enableAttribute(5, program.getStartTimeLocation(), 1,batchSize);
        buffer.enableAttribute(6, program.getPointSizeLocation(), 1,batchSize);
        buffer.enableAttribute(7, program.getParticleLocation(), 1,batchSize);
    }


    public void update(float currentTime) {
        if (spawned < count) {
            spawnParticle(spawned, currentTime,false);
            spawned++;
        } else {
            for (int i = 0; i < count; i++) {
                int offset = (i * 8);
                // Each call removes 0.03 of life, so a particle spawned with life 5 survives about
                // 167 updates. One spawned with life 0 respawns on its first aged update.
                float remainingLife = this.remainingLife = (this.particles[offset] -= 0.03f);
                if (remainingLife < 0.0f) {
                    spawnParticle(i, currentTime,false);
                } else {
                    // Alpha drops by 0.1 per update only during roughly the last 10 updates of a
                    // particle's life.
                    if (remainingLife < 0.3) {
                        this.particles[offset + 1] -= 0.1f;
                    }
                    buffer.updateData(particles, offset,8);
                }
            }
        }
    }




}
