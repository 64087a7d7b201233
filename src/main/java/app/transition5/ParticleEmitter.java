/*
 * Keeps a fixed pool of point sprites in one float array, twelve floats per particle, and copies
 * each changed slice into a vertex buffer. updateParticles is the per-frame entry point: it spawns
 * one new particle per call until the pool is full. After that it ages every particle, respawning
 * those whose countdown runs out and otherwise growing or shrinking their point size.
 * bindAttributes then maps the slots the shader needs onto program attributes, while slots 0 and 1
 * stay on the CPU as the countdown and its start value.
 */
package app.transition5;

import app.imagecache.AppConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

public class ParticleEmitter extends ParticleBase {
    /**
     * Byte distance between particles: 12 floats of 4 bytes each.
     */
    protected static int stride = 48;
    /**
     * Pixels added to or taken from the point size per frame; updateParticles sets it by integer
     * division, so a scale factor of 120 gives 2 and anything under 60 gives 0, which keeps the
     * size unchanged.
     */
    private int speed;
    // 定义每个粒子的大小、位置、速度等属性
    public ParticleEmitter(int maxParticles) {
        this.particleData = new float[maxParticles * 12];
        vertexBuffer=new VertexBuffer(particleData);
        this.maxParticles=maxParticles;
    }
    /**
     * Scratch values for bounceParticle; each is reassigned before use, so nothing carries over
     * between calls.
     */
    private float prevX,prevY,prevZ;
   private void spawnParticle(int index, float currentTime,boolean flag) {
        int startIndex = index * (6*2);
        // 设置随机的发射位置方向
        Vector3 direction = new Vector3((random.nextFloat() * -2.0f + 1.0f), (random.nextFloat() * -2.0f + 1.0f), 0.0f);
        // 设置粒子的初始速度、旋转速度等参数
        float velocity;
        // Countdown of 1 to 4 goes in slot 0, and the same value is kept in slot 1 so
        // bounceParticle can tell how far it has run.
        velocity=random.nextInt(4)+1;

        particleData[startIndex]=velocity;
        particleData[startIndex+1]=velocity;

       // Maximum point size; with a scale factor of 80 this is 8, 10 or 12.
       float size = (random.nextInt( 3)+ 4)*AppConfig.getScaleFactor()/40;  // 粒子的大小
       if(flag){
           // Point size starts at 0, and bounceParticle grows it toward the maximum in slot 3.
           particleData[startIndex+2]=0;
       }else{
           particleData[startIndex+2]=0;
       }

       particleData[startIndex+3]=size;

        particleData[startIndex+4] = direction.x;   //*** 位置x
        particleData[startIndex+5] = direction.y;    //*** 位置y
        particleData[startIndex+6] = direction.z;    //*** 位置z
        // Drift per second that the vertex shader multiplies by elapsed time, each axis in [-0.1,
        // 0.1).
        particleData[startIndex+7] = (random.nextFloat() - 0.5f)*0.2f; // 发射速度x
        particleData[startIndex+8] = (random.nextFloat() - 0.5f)*0.2f; // 发射速度y
        particleData[startIndex+9] = 0.0f; // 发射速度z
        particleData[startIndex+10] = currentTime; // 发射时间
        int type=random.nextInt(3);
       particleData[startIndex+11]=type; // 粒子类型
        if(type==2){
            // Type 2 particles get a smaller maximum, 3 to 5 units instead of 4 to 6.
            size = (random.nextInt( 3)+ 3)*AppConfig.getScaleFactor()/40;  // 粒子的大小
            particleData[startIndex+3]=size;
        }
      // Only this particle's 12 floats are pushed to the buffer.
      vertexBuffer.updateData(particleData,startIndex,12);
    }
    private float tempX;
    private void bounceParticle(int index) {
        int startIndex = index * (6*2);
        prevX=particleData[startIndex];
        prevY=particleData[startIndex+1];
        // Each frame takes 0.03 off the countdown, so a countdown of 2 lasts about 66 frames
        // before updateParticles respawns it.
        particleData[startIndex]=particleData[startIndex]-0.03f;
        prevX=particleData[startIndex];
        // Near the end of its life, below 0.3, the point shrinks by speed per frame, clamped at 0.
        if(prevX<0.3){
                particleData[startIndex+2]=particleData[startIndex+2]-speed;
                prevZ=particleData[startIndex+2];
                if(prevZ<0.0f) prevZ=0.0f;
                particleData[startIndex+2]=prevZ;
        }
        // For roughly the first 10 frames (0.3 / 0.03) the point grows by speed per frame, capped
        // at the maximum in slot 3.
        if(prevY-prevX<0.3){
            particleData[startIndex+2]=particleData[startIndex+2]+speed;
            prevX=particleData[startIndex+2];
            prevY=particleData[startIndex+3];
            if(prevX>prevY) prevX=prevY;
            particleData[startIndex+2]=prevX;
        }
        vertexBuffer.updateData(particleData,startIndex,12);
    }

   public void updateParticles(float currentTime) {
        speed=(int) AppConfig.getScaleFactor()/60;
        // Until the pool is full only one particle spawns per call, so particles start one frame
        // apart and none are aged yet.
        if(spawnedCount<maxParticles){
            spawnParticle(spawnedCount,currentTime,true);
                spawnedCount++;
        }else{
            for (int i = 0; i < maxParticles; i++) {
                tempX=particleData[i*12]-0.03f;
                // Respawns when one more step would take the countdown below 0, giving the
                // particle the current time as its new start time.
                if(tempX<0.0f){
                    spawnParticle(i, currentTime,false);
                }else{
                    bounceParticle(i);
                }

            }
        }

    }
    public void bindAttributes(ParticleProgram program,int particleAttribLocation){
        // The first argument matches the slot written in spawnParticle: 2 point size, 4 to 6
        // position, 7 to 9 direction, 10 start time, 11 type; slots 0 and 1 are not sent to the
        // shader.
        vertexBuffer.enableAttribute(2,program.getPointSizeLocation(),1,stride);
        vertexBuffer.enableAttribute(4,program.getPositionLocation(),3,stride);
        vertexBuffer.enableAttribute(7,program.getDirectionLocation(),3,stride);
        vertexBuffer.enableAttribute(10,program.getStartTimeLocation(),1,stride);
        //粒子类型，片段着色器据此选择纹理
        vertexBuffer.enableAttribute(11,particleAttribLocation,1,stride);
    }
}
