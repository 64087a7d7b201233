/*
 * Keeps a fixed pool of spark particles in a flat float array, ten floats each, mirrored into a
 * VertexBuffer whose slices bindAttributes maps onto the shader's alpha, position, direction,
 * start time and point size inputs. update fills the pool one particle per call, then ages every
 * particle on each later call, fades its alpha near the end of its life and respawns it in place
 * once the life drops below zero.
 */
package particles;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import app.imagecache.AppConfig;

public class RandomSparkEmitter extends ParticleBase {

    /**
     * Scratch value for the particle being aged in update; it is set before every read.
     */
    private float age;

    protected static int particleBatch = 40;

    public RandomSparkEmitter(int capacity) {
        particleData = new float[capacity * 10];
        vertexBuffer = new VertexBuffer(particleData);
        this.capacity = capacity;

    }

    private void spawnParticle(int index, float time, boolean isFirst) {
        // x lies in (-1, 1] and y in (-1.4, -1], or in (-2, -1] on first spawns.
        Vector3 directionVector = new Vector3(
                random.nextFloat() * -2.0f + 1.0f,
                -1f - random.nextFloat() * 0.4f,
                0);
        if (isFirst) {
            directionVector = new Vector3(random.nextFloat() * -2.0f + 1.0f,
                    -1f - random.nextFloat() * 1.0f,
                    0);
        }
        // Record layout: [0] life, [1] alpha, [2..4] the vector above, which bindAttributes feeds
        // to position, [5..7] fed to direction (small random x, 0.2, 0), [8] start time, [9] point
        // size.
        int baseOffset = index * 10;
        // Life is an integer from 2 to 7; update subtracts 0.03 per call, so a life of 2 lasts
        // about 67 calls.
        particleData[baseOffset] = random.nextInt(6) + 2;
        particleData[baseOffset + 1] = 1.0f;
        particleData[baseOffset + 2] = directionVector.x;
        particleData[baseOffset + 3] = directionVector.y;
        particleData[baseOffset + 4] = directionVector.z;
        particleData[baseOffset + 5] = random.nextFloat() * 0.2f - 0.1f;
        particleData[baseOffset + 6] = 0.2f;
        particleData[baseOffset + 7] = 0;
        particleData[baseOffset + 8] = time;
        particleData[baseOffset + 9] = randomPointSize();
        vertexBuffer.updateData(particleData, baseOffset, 10);
    }

    /**
     * 60% of sizes are screen/16, 30% screen/12 and 10% screen/8, using integer division.
     */
    private int randomPointSize() {
        int type = random.nextInt(100);
        if (type < 60) {
            return (int) AppConfig.getScreenSize() / 16;
        } else if (type < 90) {
            return (int) AppConfig.getScreenSize() / 12;
        } else {
            return (int) AppConfig.getScreenSize() / 8;
        }
    }

    @Override
    public void bindAttributes(ParticleProgram program) {
        // The offsets here match the record layout written in spawnParticle; 40 equals one
        // 10-float record in bytes.
        vertexBuffer.enableAttribute(1, program.getAlphaLocation(), 1, particleBatch);
        vertexBuffer.enableAttribute(2, program.getPositionLocation(), 3, particleBatch);
        vertexBuffer.enableAttribute(5, program.getDirectionLocation(), 3, particleBatch);
        vertexBuffer.enableAttribute(8, program.getStartTimeLocation(), 1, particleBatch);
        vertexBuffer.enableAttribute(9, program.getPointSizeLocation(), 1, particleBatch);
    }

    public void update(float time) {
        if (count < capacity) {
            spawnParticle(count, time, true);
            count++;
            return;
        }
        for (int i = 0; i < capacity; i++) {
            int offset = i * 10;
            age = particleData[offset] - 0.03f;
            if (age < 0) {
                spawnParticle(i, time, false);
                continue;
            }
            // Once life is under 0.3, alpha falls 0.1 per call, so about 10 calls take it from 1.0
            // to near 0 just as life reaches 0.
            if (age < 0.3) {
                particleData[offset + 1] -= 0.1f;
            }
            particleData[offset] = age;
            vertexBuffer.updateData(particleData, offset, 10);
        }
    }
}
