/*
 * Keeps a fixed-size pool of point particles in one float array, eight floats per particle, and
 * mirrors it into a VertexBuffer for drawing. update fills the pool with one particle per call,
 * then ages every particle and respawns those whose life runs out. bindAttributes maps the array's
 * slots to shader attributes. Type and point size are drawn at random on each spawn.
 */
package app.theme.particle2;

import app.imagecache.AppConfig;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

/**
 * 粒子系统主类，负责粒子的生成、更新和渲染
 */
public class ParticleEmitter extends ParticleBase {


    protected static int vertexStride = 4 * 8; // 每个顶点的总字节数（8 个 float × 4 字节）

    private float remainingLife;
    int particleType;


    public ParticleEmitter(int maxParticles) {
        // Each particle's layout is [life, alpha, x, y, z, start time, type, point size]. The
        // buffer wraps this array and is refreshed one particle at a time with updateData.
        vertexData = new float[8 * maxParticles];
        this.maxParticles = maxParticles;
        vertexBuffer = new VertexBuffer(vertexData);
    }


    private void spawnParticle(int index, float currentTime, boolean isNewParticle) {
        int offset = index * 8;

        Vector3 velocity;

        // x falls in (-1, 1] and y in (-1.5, -1]. These three slots are bound as the shader's
        // position.
        velocity = new Vector3(
                random.nextFloat() * -2f + 1f, // X方向左右分散
                -1f-random.nextFloat() * 0.5f,  // Y方向起点在下方
                0.0f
        );
            // Life is a whole number from 0 to 5. A particle spawned with 0 is respawned on its
            // first aging pass.
            vertexData[offset] = random.nextInt(6); // 剩余寿命
            vertexData[offset + 1] = 1f; // alpha值


        vertexData[offset + 2] = velocity.x;
        vertexData[offset + 3] = velocity.y;
        vertexData[offset + 4] = velocity.z;

        vertexData[offset + 5] = currentTime; // 开始时间

        particleType = pickType();
        // 粒子类型
        vertexData[offset + 6] = particleType;
        vertexData[offset + 7] = pickSize(particleType); // pointSize 属性
        vertexBuffer.updateData(vertexData, offset, 8);
    }

    private int pickSize(int paticleType) {

        int pickPointSize = 0;
        // 60% of particles get screenWidth/20, 30% get screenWidth/12 and 10% get screenWidth/6,
        // except that type 1 takes screenWidth/16 instead. With a width of 1080 these are 54, 90,
        // 180 or 67.
        int choiceValue = random.nextInt(100);
        if (choiceValue < 60) {
            pickPointSize = AppConfig.screenWidth/20;
        } else if (choiceValue < 90) {
            pickPointSize = AppConfig.screenWidth/12;
        } else {
            pickPointSize = AppConfig.screenWidth/6;
            if (paticleType == 1) {
                pickPointSize = AppConfig.screenWidth/16;
            }
        }
        return pickPointSize;
    }

    //选择粒子类型
    private int pickType() {
        int randomValue = random.nextInt(100);
        // 80% of particles are type 0 and 20% are type 1; the fragment shader samples a different
        // texture for each.
        return randomValue < 80 ? 0 : 1;
    }

    /**
     * 绑定顶点属性到着色器
     */
    @Override
    public void bindAttributes(ParticleProgram program) {
        // The first argument follows the slot layout: alpha at 1, a three-float position at 2,
        // start time at 5, type at 6 and size at 7. Slot 0, the life, is not bound.
        vertexBuffer.enableAttribute(1,
                program.getAlphaLocation(), 1, vertexStride);
        vertexBuffer.enableAttribute(2,
                program.getPositionLocation(), 3, vertexStride);
        vertexBuffer.enableAttribute(5,
                program.getStartTimeLocation(), 1, vertexStride);

        vertexBuffer.enableAttribute(6,
                program.getParticleLocation(), 1, vertexStride);
        vertexBuffer.enableAttribute(7,
                program.getPointSizeLocation(), 1, vertexStride);
    }


    /**
     * 更新所有粒子状态
     */
    public void update(float currentTime) {
        // 更新粒子年龄和生成新粒子
        if (particleCount < maxParticles) {
            // While the pool is filling, only the new particle is written and none are aged.
            spawnParticle(particleCount, currentTime, false);
            particleCount++;
        } else {
            for (int i = 0; i < maxParticles; i++) {
                int baseOffset = i * 8;
                // 更新存活时间
                remainingLife = vertexData[baseOffset] - 0.03f; // 每次减少时间
                if (remainingLife < 0.0f) {
                    spawnParticle(i, currentTime, false);
                } else {
                    if (remainingLife < 0.3) {
                        vertexData[baseOffset + 1] = vertexData[baseOffset + 1] - 0.1f; // 透明逐渐淡去
                    }
                    vertexData[baseOffset] = remainingLife;
                    vertexBuffer.updateData(vertexData, baseOffset, 8);
                }
            }

        }

    }

}
