/*
 * Simulates ten point sprites that spawn near the diagonal y = x and fade in and out as their life
 * counts down. Per-particle state is a float array with six floats each, and each particle's slice
 * is copied into the vertex buffer after every change. reset seeds all particles once. Each frame
 * the caller binds attributes and then calls draw, which ages every particle by one step and draws
 * the points, so timing follows the draw rate.
 */
package app.theme.motion;

import android.opengl.GLES20;

import app.imagecache.AppConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

public class SparkParticles extends ParticleBase {
    /**
     * Scratch values for the particle being respawned. They are written into position slots 2 and
     * 3 and are not kept per particle.
     */
    private float velocityX;//x轴速度
    private float velocityY;//y轴速度
    private float remainingLife; //剩余的生命时间

    /**
     * Slots per particle: [0] life, [1] alpha, [2..4] x, y, z, [5] point size.
     */
    private static final int PER_VERTEX_COMPONENTS_COUNTS = 6;
    private static final int POINT_COUNTS = 10;
    /**
     * 6 floats times 4 bytes = 24 bytes between particles.
     */
    protected static int pointStride = 24;//每个粒子6个float
    private static final int particleDataCount = POINT_COUNTS * PER_VERTEX_COMPONENTS_COUNTS;

    public SparkParticles() {
        super();
        // All zero until reset fills it.
        particleData = new float[particleDataCount];
        // first thing to do is create the VBO
        vertexBuffer = new VertexBuffer(particleData);
    }

    /**
     * Respawns one particle with life 1.5, 2.5 or 3.5, which lasts about 50, 83 or 116 frames at
     * 0.03 per frame. With reset true the starting alpha is random, so sparks do not all fade
     * together; respawns start at 0.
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
        velocityX = velocityY = random.nextFloat() - 0.5f;
        // Independent jitter in (-0.1, 0.1] per axis spreads sparks around the diagonal.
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
     * Integer division of AppConfig.getCacheSize() gives one tenth 60% of the time, one third 20%
     * and one sixth 20%; for 300 that is 30, 100 or 50.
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
        // Life under 0.3 covers the last 10 frames, where alpha drops by 0.1 per frame toward 0.
        // Otherwise alpha rises by 0.1 per frame and is capped at 1.0.
        if (particleData[index * PER_VERTEX_COMPONENTS_COUNTS] < 0.3) {
            particleData[index * PER_VERTEX_COMPONENTS_COUNTS + 1] -= 0.1f;
        } else {
            if (particleData[index * PER_VERTEX_COMPONENTS_COUNTS + 1] < 1.0f) {
                particleData[index * PER_VERTEX_COMPONENTS_COUNTS + 1] = particleData[index * PER_VERTEX_COMPONENTS_COUNTS + 1] + 0.1f;
                if (particleData[index * PER_VERTEX_COMPONENTS_COUNTS + 1] > 1.0f) {
                    particleData[index * PER_VERTEX_COMPONENTS_COUNTS + 1] = 1.0f;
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
     * Float offsets 1, 2 and 5 match the alpha, position and size slots. The life slot is never
     * sent to the shader.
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
        // Aging runs before the draw call, so each frame shows the new state.
        updateAll();

        // 绘制点
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, POINT_COUNTS);
    }
}
