/*
 * Keeps a CPU-side pool of rising, fading sprite particles in a flat float array that is mirrored
 * into a VertexBuffer. Until all slots are live, each update call spawns one particle. After that,
 * each call ages every particle and respawns the expired ones below y = -1. The times passed in
 * must use the same clock as the shader's u_Time.
 */
package app.particle;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import app.imagecache.AppConfig;

public class SnowParticles extends ParticleBase {
    //每个粒子的字节跨度：Life(1)+Alpha(1)+Position(3)+StartTime(1)+PointSize(1)，共7个float
    protected static int stride = 28;
    private float life;

    public SnowParticles(int count) {
        super();
        data = new float[count * 7];
        vertexBuffer = new VertexBuffer(data);
        this.count = count;
    }

    @Override
    public void bindAttributes(ParticleProgram program) {
        // Offset 0 (life) is kept only on the CPU and is never bound to the shader.
        vertexBuffer.enableAttribute(1, program.getAlphaLocation(), 1, stride);
        vertexBuffer.enableAttribute(2, program.getPositionLocation(), 3, stride);
        vertexBuffer.enableAttribute(5, program.getStartTimeLocation(), 1, stride);
        vertexBuffer.enableAttribute(6, program.getPointSizeLocation(), 1, stride);
    }

    public void update(float currentTime) {
        // While warming up, existing particles are not aged; only the next free slot is filled.
        if (activeCount < count) {
            resetParticle(activeCount, currentTime, true);
            activeCount++;
        } else {
            for (int i = 0; i < count; i++) {
                int offset = i * 7;
                // Life drops by 0.03 per call, so a particle that starts at life 3 survives 100
                // calls.
                life = data[offset] - 0.03f;
                if (life < 0) {
                    resetParticle(i, currentTime, false);
                } else {
                    // During the last 10 calls (0.3 / 0.03), alpha falls by 0.1 per call, fading
                    // from 1 to about 0.
                    if (life < 0.3) {
                        data[offset + 1] = data[offset + 1] - 0.1f;
                    }
                    data[offset] = life;
                    vertexBuffer.updateData(data, offset, 7);
                }

            }
        }
    }

    private int randomPointSize() {
        // 60% of sizes are width/20, 30% are width/8 and 10% are width/6; on a 1080 px wide screen
        // that gives 54, 135 or 180 px.
        int i = random.nextInt(100);
        if (i < 60) {
            return (int) AppConfig.getScreenWidth() / 20;
        } else if (i < 90) {
            return (int) AppConfig.getScreenWidth() / 8;
        }
        return (int) AppConfig.getScreenWidth() / 6;
    }

    private void resetParticle(int particleIndex, float currentTime, boolean randomLife) {
        int offset = particleIndex * 7;
        // x lies in (-1, 1] and y in (-1.5, -1], so each particle is born at or below y = -1
        // before the shader lifts it.
        Vector3 position = new Vector3((random.nextFloat() * -2f + 1f), -1f - random.nextFloat() * 0.5f, 0);
        // Life is a whole number from 1 to 6.
        data[offset] = random.nextInt(6) + 1;
        data[offset + 1] = 1;
        data[offset + 2] = position.x;
        data[offset + 3] = position.y;
        data[offset + 4] = position.z;
        data[offset + 5] = currentTime;
        data[offset + 6] = randomPointSize();
        vertexBuffer.updateData(data, offset, 7);
    }
}
