/*
 * Simulates a fixed pool of 20 point sprites whose positions lie near the tent-shaped line y = 0.5
 * - |x|. Each sprite's alpha fades in after it spawns and fades out as its life runs down. All
 * state lives in one float array with six floats per particle, and each particle's slice is copied
 * into the vertex buffer after every change. A caller runs reset once to seed every particle, then
 * calls bindAttributes and draw each frame. Draw ages every particle by one step before issuing
 * the point draw, so the animation speed follows the draw rate rather than elapsed time.
 */
package app.theme.motion;

import android.opengl.GLES20;

import app.imagecache.AppConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

public class BurstParticles extends ParticleBase {
    /**
     * Scratch values for the particle being respawned. They are written into position slots 2 and
     * 3 and are not kept per particle.
     */
    private float velocityX;//x轴速度
    private float velocityY;//y轴速度
    private float remainingLife; //剩余的生命时间

    /**
     * Per-particle layout: [0] life, [1] alpha, [2..4] x, y, z position, [5] point size.
     */
    private static final int PER_VERTEX_COMPONENTS_COUNTS = 6;
    private static final int POINT_COUNTS = 20;
    /**
     * Byte distance between particles: 6 floats times 4 bytes = 24.
     */
    protected static int pointStride = 24;//每个粒子6个float
    private static final int particleDataCount = POINT_COUNTS * PER_VERTEX_COMPONENTS_COUNTS;


    public BurstParticles() {
        super();
        // The array starts all zero, so nothing meaningful is drawn until reset fills it.
        particleData = new float[particleDataCount];
        // first thing to do is create the VBO
        vertexBuffer = new VertexBuffer(particleData);
    }

    /**
     * Respawns one particle. Life is 1.5, 2.5 or 3.5 because nextInt(3) gives 0 to 2; at 0.03 per
     * frame that lasts about 50, 83 or 116 frames. With reset true the starting alpha is random,
     * so the first burst is staggered; with reset false it starts at 0 and fades in.
     */
    private void resetParticle(int index ,boolean reset) {
        //生命期
        particleData[index * PER_VERTEX_COMPONENTS_COUNTS] =  1.5f + random.nextInt(3); ;
        //透明度
        if(reset) {
            particleData[index * PER_VERTEX_COMPONENTS_COUNTS + 1] = random.nextFloat();
        } else {
            //透明度
            particleData[index * PER_VERTEX_COMPONENTS_COUNTS + 1] = 0;
        }
        //位置
        velocityX = random.nextFloat() * -2 + 1;
        velocityY = (velocityX < 0 ? 1 : -1 ) * velocityX + 0.5f;
        // Adds independent jitter in (-0.1, 0.1] to each axis, so points scatter around the line
        // instead of sitting on it.
        velocityX += 0.1f + random.nextFloat() * -0.2f;
        velocityY += 0.1f + random.nextFloat() * -0.2f;

        particleData[index * PER_VERTEX_COMPONENTS_COUNTS + 2] = velocityX;
        particleData[index * PER_VERTEX_COMPONENTS_COUNTS + 3] = velocityY;
        particleData[index * PER_VERTEX_COMPONENTS_COUNTS + 4] = 0;

        //随机点大小
        particleData[index * PER_VERTEX_COMPONENTS_COUNTS + 5] = randomSize();
        vertexBuffer.updateData(particleData, index * PER_VERTEX_COMPONENTS_COUNTS, PER_VERTEX_COMPONENTS_COUNTS);// 重新缓存顶点数据
    }

    /**
     * Picks a size from AppConfig.getCacheSize() using integer division. It returns one tenth 60%
     * of the time, one third 20% and one sixth 20%; a value of 300 gives 30, 100 or 50.
     */
    private int randomSize() {
        int t = random.nextInt(100) ;
        if(t < 60) {
            return AppConfig.getCacheSize() / 10;
        } else if(t < 80) {
            return AppConfig.getCacheSize() / 3;
        } else {
            return AppConfig.getCacheSize() / 6;
        }
    }

    //更新所有粒子的寿命和透明度
    private void updateAll() {
        // remainingLife previews the value updateParticle would store. A particle that would fall
        // below zero is respawned instead of aged.
        for (int i = 0; i < POINT_COUNTS; i++) {
            // update the remaining life of the particle
            remainingLife = particleData[i * PER_VERTEX_COMPONENTS_COUNTS] - 0.03f;

            if (remainingLife < 0) {// if life has ended reset it
                resetParticle(i,false);
            } else {
                updateParticle(i);
            }
        }
    }

    //剩余寿命低于0.3时逐渐淡出，否则逐渐淡入
    private void updateParticle(int index) {
        particleData[index * PER_VERTEX_COMPONENTS_COUNTS] -= 0.03f;
        // In the last 10 frames (life under 0.3), alpha drops by 0.1 per frame, so a fully opaque
        // particle reaches about 0 as it dies. Otherwise alpha rises by 0.1 and is capped at 1.0,
        // so a respawned particle is opaque after 10 frames.
        if (particleData[index * PER_VERTEX_COMPONENTS_COUNTS] < 0.3) {
            particleData[index * PER_VERTEX_COMPONENTS_COUNTS + 1] -= 0.1f;
        } else {
            if (particleData[index * PER_VERTEX_COMPONENTS_COUNTS + 1] < 1.0f) {
                particleData[index * PER_VERTEX_COMPONENTS_COUNTS + 1]  += 0.1f;
                if (particleData[index * PER_VERTEX_COMPONENTS_COUNTS + 1]  >  1.0f) {
                    particleData[index * PER_VERTEX_COMPONENTS_COUNTS + 1]  =  1.0f;
                }
            }
        }

        vertexBuffer.updateData(particleData, index * PER_VERTEX_COMPONENTS_COUNTS, PER_VERTEX_COMPONENTS_COUNTS);// 重新缓存顶点数据
    }

    @Override
    public void reset() {
        for (int i = 0; i < POINT_COUNTS; i++) {
            resetParticle(i,true);
        }
    }

    /**
     * Offsets are in floats and match the layout: alpha at 1, three position floats at 2, size at
     * 5. Life, in slot 0, is never bound and only drives the CPU-side update.
     */
    @Override
    public void bindAttributes(ParticleProgram program) {
        //绑定透明度信息
        vertexBuffer.enableAttribute(1, program.getAlphaLocation(), 1, pointStride); //| 1 |

        // 绑定位置
        vertexBuffer.enableAttribute(2, program.getPositionLocation(), 3, pointStride); //| 2 3 4 |

        //绑定点大小
        vertexBuffer.enableAttribute(5, program.getPointSizeLocation(), 1, pointStride);
    }

    @Override
    public void draw() {
        // Aging runs before glDrawArrays, so every frame shows the updated state.
        updateAll();

        // 绘制点
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, POINT_COUNTS);
    }
}
