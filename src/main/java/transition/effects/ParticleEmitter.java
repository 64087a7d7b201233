/*
 * Keeps a fixed pool of particles in one float array and mirrors it into a VertexBuffer. update
 * spawns one particle per call until the pool is full, then ages every particle, fading it and
 * respawning it when its life runs out. draw binds record fields to the attributes of the
 * ParticleProgram it is given. Each record is seven floats, so the pool size sets both the array
 * length and capacity.
 */
package transition.effects;

import app.imagecache.AppConfig;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

public class ParticleEmitter extends ParticleBase {

    private float currentLife;

    public ParticleEmitter(int maxParticleSize) {
        particles = new float[maxParticleSize * 7];
        vertexBuffer = new VertexBuffer(particles);
        capacity = maxParticleSize;
    }

    // per particle: life, alpha, x, y, z, start time, point size
    private void spawnParticle(int i, float elapsedTime) {
        int offset = i * 7;
        // x lies in (-1, 1] and y in (-1.5, -1]. These values are written into the position slots
        // of the record.
        Vector3 velocity = new Vector3(random.nextFloat() * -2 + 1, -1 - random.nextFloat() * 0.5f, 0);
        // Life is a whole number from 1 to 6.
        particles[offset] = 1 + random.nextInt(6);
        particles[offset + 1] = 1.0f;
        particles[offset + 2] = velocity.x;
        particles[offset + 3] = velocity.y;
        particles[offset + 4] = velocity.z;
        particles[offset + 5] = elapsedTime;
        particles[offset + 6] = randomSize();
        vertexBuffer.updateData(particles, offset, 7);
    }

    private int randomSize() {
        int size;
        int rangmax = 100;
        // Out of 100 draws, 60 give baseSize/20, 30 give baseSize/12 and 10 give baseSize/6, all
        // with integer division.
        int bigParticles = rangmax * 3 / 5;
        int midParticles = rangmax * 3 / 10;
        int randomIndex = random.nextInt(rangmax);
        if (randomIndex < bigParticles) {
            size = AppConfig.baseSize / 20;
        } else if (randomIndex < bigParticles + midParticles) {
            size = AppConfig.baseSize / 12;
        } else {
            size = AppConfig.baseSize / 6;
        }
        return size;
    }

    @Override
    public void draw(ParticleProgram particleProgram) {
        vertexBuffer.enableAttribute(1, particleProgram.getAlphaLocation(), 1, stride);
        vertexBuffer.enableAttribute(2, particleProgram.getPositionLocation(), 3, stride);
        vertexBuffer.enableAttribute(5, particleProgram.getStartTimeLocation(), 1, stride);
        vertexBuffer.enableAttribute(6, particleProgram.getPointSizeLocation(), 1, stride);
    }

    /**
     * Seven floats of four bytes each, so 28 bytes per record.
     */
    protected static int stride = (3 + 3 + 1) * 4;

    public void update(float elapsedTime) {
        // While the pool is filling, existing particles are not aged.
        if (nextIndex < capacity) {
            spawnParticle(nextIndex, elapsedTime);
            nextIndex++;
        } else {
            for (int index = 0; index < capacity; ++index) {
                int i = index * 7;
                currentLife = particles[i] - 0.03f;
                // Each call takes 0.03 from life, so a particle with life 1 respawns after about
                // 34 calls. Once its life is under 0.3, its alpha also drops by 0.1 per call and
                // reaches about 0 by then.
                if (currentLife < 0) {
                    spawnParticle(index, elapsedTime);
                } else {
                    if (currentLife < 0.3)
                        particles[i + 1] -= 0.1f;
                    particles[i] = currentLife;
                    vertexBuffer.updateData(particles, i, 7);
                }
            }
        }
    }
}
