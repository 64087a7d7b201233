/*
 * Holds a falling-sprite particle system as records of 12 floats per particle in one array that
 * mirrors a VertexBuffer. Each update call spawns one more particle until maxParticles exist.
 * After that, each call ages every particle by 0.03 and respawns those whose life would drop below
 * zero. Particles grow during their first few steps and shrink during their last. uploadAttributes
 * maps fixed offsets in each record to shader attributes; movement over time is left to the
 * shader, which uses the stored start time and direction.
 */
package particles2;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import app.imagecache.AppConfig;

public class RainParticle extends ParticleBase {
    /**
     * 4 * 12 matches a 12-float record at 4 bytes per float and is passed as the attribute stride.
     */
    protected static int particleCount = 4 * 12; // 属性步长（12个float为一组）
    private float lastX;
    private float lastY;
    private float lastZ;
    private float nextX;
    /**
     * Size change per step, set from the base size on every update call.
     */
    private int fallSpeed;

    public RainParticle(int particleCount) {
        particleData = new float[12 * particleCount];
        vertexBuffer = new VertexBuffer(particleData);
        this.maxParticles = particleCount;
    }

    private void resetParticle(int startIndex, float startTime, boolean fromSpawn) {
        int index = 12 * startIndex;
        // x and y fall in (-1, 1], with z fixed at 0.
        Vector3 vector3 = new Vector3(random.nextFloat() * -2.0f + 1.0f, random.nextFloat() * -2.0f + 1.0f, 0.0f);
        float nextInt = random.nextInt(4) + 1.0f;

        // Slot 0 is the remaining life and slot 1 the initial life, both a whole value from 1 to
        // 4.
        particleData[index] = nextInt;
        particleData[index + 1] = nextInt;

        // Maximum point size is 4 to 6 times a fortieth of the base size; for example, a base of
        // 400 gives 40 to 60.
        nextInt = (random.nextInt(3) + 4) * AppConfig.getBaseSize() / 40;
        if (fromSpawn) {
            particleData[index + 2] = 0.0f;
        } else {
            particleData[index + 2] = 0.0f;
        }

        // Layout from here on: 2 current size, 3 maximum size, 4 to 6 position, 7 to 9 direction,
        // 10 start time, 11 texture index.
        index += 3;
        particleData[index] = nextInt;
        particleData[index + 1] = vector3.x;
        particleData[index + 2] = vector3.y;
        particleData[index + 3] = vector3.z;

        // Drift per second in x and y lies in [-0.1, 0.1); the shader adds direction times elapsed
        // time.
        particleData[index + 4] = 0.2f * (random.nextFloat() - 0.5f);
        particleData[index + 5] = 0.2f * (random.nextFloat() - 0.5f);
        particleData[index + 6] = 0.0f;
        // Stored in the same seconds as the shader's time uniform, so the shader's difference is
        // the particle's age.
        particleData[index + 7] = startTime;

        index += 8;
        // Texture index 0, 1 or 2, matching the three samplers of the fragment shader.
        particleData[index] = random.nextInt(3) * 1.0f;
        // index is now 11 past the record start, so index - 11 uploads the whole record.
        this.vertexBuffer.updateData(particleData, index - 11, 12);
    }

    private void updateParticle(int startIndex) {
        int index = startIndex * 12;
        lastX = particleData[index];

        lastY = particleData[index + 1];
        lastX -= 0.03f;
        particleData[index] = lastX;


        // 生命值低时缩小粒子
        if (lastX < 0.3) {
            lastZ = particleData[index + 2] - fallSpeed;
            if (lastZ < 0.0f) {
                lastZ = 0.0f;
            }
            particleData[index + 2] = lastZ;
        }

        // 刚生成时放大粒子，不超过最大尺寸
        if (lastY - lastX < 0.3) {
            lastX = particleData[index + 2] + fallSpeed;
            lastY = particleData[index + 3];
            if (lastX > lastY) {
                lastX = lastY;
            }
            particleData[index + 2] = lastX;
        }
        this.vertexBuffer.updateData(particleData, index, 12);
    }

    public void update(float startTime) {
        // The cast binds before the division; for example, base 600 gives 10, and any base under
        // 60 gives 0, which leaves sizes unchanged.
        fallSpeed = (int) AppConfig.getBaseSize() / 60;
        if (spawnedCount < this.maxParticles) {
            resetParticle(spawnedCount, startTime, true);
            this.spawnedCount++;
            // Existing particles are not aged on the calls that spawn a new one.
            return;
        }
        for (int i = 0; i < this.maxParticles; i++) {
            float index = particleData[i * 12] - 0.03f;
            nextX = index;
            // Uses the same 0.03 step as updateParticle, so a particle is respawned rather than
            // given negative life.
            if (index < 0) {
                resetParticle(i, startTime, false);
            } else {
                updateParticle(i);
            }
        }
    }

    public void uploadAttributes(ParticleProgram program, int particleAttribLocation) {
        // Offsets are in floats within each 12-float record; the point size read is the current
        // size at offset 2, not the maximum.
        vertexBuffer.enableAttribute(2, program.getPointSizeLocation(), 1, particleCount);
        vertexBuffer.enableAttribute(4, program.getPositionLocation(), 3, particleCount);
        vertexBuffer.enableAttribute(7, program.getDirectionLocation(), 3, particleCount);
        vertexBuffer.enableAttribute(10, program.getStartTimeLocation(), 1, particleCount);
        vertexBuffer.enableAttribute(11, particleAttribLocation, 1, particleCount);
    }

}
