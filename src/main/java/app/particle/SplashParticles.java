/*
 * Keeps a CPU pool of particles that pop up, hold and then shrink away. Each particle is stored as
 * 12 floats: a countdown, its start value, the current and maximum point size, position,
 * direction, birth time and texture type. update spawns one particle per call until every slot is
 * live, then ages each particle and respawns it at a random spot once its countdown goes negative.
 * setAttributes binds point size, position, direction, birth time and type for
 * MultiTextureParticles.
 */
package app.particle;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import app.imagecache.AppConfig;

public class SplashParticles extends ParticleBase {
    //每个粒子的字节跨度，每个粒子共12个float
    protected static int stride = 48;
    private float size, lastSize, height;
    private float life;

    public SplashParticles(int count) {
        data = new float[count * 12];
        vertexBuffer = new VertexBuffer(data);
        this.count = count;
    }

    public void update(float currentTime) {
        if (activeCount < count) {
            resetParticle(activeCount, currentTime);
            activeCount++;
        } else {
            for (int i = 0; i < count; i++) {
                int offset = i * 12;
                life = data[offset] - 0.03f;
                if (life < 0) {
                    resetParticle(i, currentTime);
                } else {
                    updateParticle(i);
                }
            }
        }
    }

    private void resetParticle(int particleIndex, float currentTime) {
        int offset = particleIndex * 12;
        Vector3 position = new Vector3((random.nextFloat() * -2f + 1f), (random.nextFloat() * -2f + 1f), 0);
        // The countdown starts at 3, 4 or 5, giving from 100 to about 167 calls of life at 0.03
        // per call.
        float maxSize = random.nextInt(3) + 3;
        data[offset] = maxSize;
        data[offset + 1] = maxSize;
        // The maximum point size is 4, 5 or 6 thirtieths of the screen width, for example 144 to
        // 216 px at 1080 px.
        float maxHeight = (random.nextInt(3) + 4) * AppConfig.getScreenWidth() / 30;
        data[offset + 2] = 0;
        data[offset + 3] = maxHeight;
        data[offset + 4] = position.x;
        data[offset + 5] = position.y;
        data[offset + 6] = position.z;
        // Each direction component lies in [-0.05, 0.05) per second of age.
        data[offset + 7] = 0.1f * (random.nextFloat() - 0.5f);
        data[offset + 8] = 0.1f * (random.nextFloat() - 0.5f);
        data[offset + 9] = 0;
        data[offset + 10] = currentTime;
        // Type 0, 1 or 2 selects u_Texture2, u_Texture3 or u_Texture4 in the fragment shader.
        data[offset + 11] = random.nextInt(3);
        vertexBuffer.updateData(data, offset, 12);
    }

    public void setAttributes(ParticleProgram program, int particleTypeLocation) {
        vertexBuffer.enableAttribute(2, program.getPointSizeLocation(), 1, stride);
        vertexBuffer.enableAttribute(4, program.getPositionLocation(), 3, stride);
        vertexBuffer.enableAttribute(7, program.getDirectionLocation(), 3, stride);
        vertexBuffer.enableAttribute(10, program.getStartTimeLocation(), 1, stride);
        vertexBuffer.enableAttribute(11, particleTypeLocation, 1, stride);
    }

    private void updateParticle(int particleIndex) {
        int offset = particleIndex * 12;
        size = data[offset];
        lastSize = data[offset + 1];
        size -= 0.03f;
        data[offset] = size;
        // In the countdown's last 10 calls, the point size shrinks by 6 per call and is floored at
        // 0.
        if (size < 0.3) {
            height = data[offset + 2] - 6f;
            height = height < 0 ? 0 : height;
            data[offset + 2] = height;
        }
        // For the first 16 calls (0.03 × 16 = 0.48 < 0.5), the point size grows by 4 per call,
        // capped at the maximum: at 300 px width a maximum of 40 is reached after 10 calls, while
        // at 1080 px growth stops at 64 px.
        if (lastSize - size < 0.5) {
            size = data[offset + 2] + 4f;
            lastSize = data[offset + 3];
            size = size > lastSize ? lastSize : size;
            data[offset + 2] = size;
        }
        vertexBuffer.updateData(data, offset, 12);
    }
}
