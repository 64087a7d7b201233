/*
 * Simulates a small set of point-sprite particles in a flat float array, 12 floats per particle,
 * and mirrors each changed record into a VertexBuffer. update spawns one particle per call until
 * every slot is filled. After that, each call ages every particle by 0.03 and respawns expired
 * ones at a random position. Per record, index 0 is remaining life, 1 initial life, 2 current
 * point size, 3 full size, 4-6 position, 7-9 direction, 10 start time and 11 an extra attribute.
 * bindAttributes exposes offsets 2, 4, 7, 10 and 11 to the shader.
 */
package app.transition14;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import app.imagecache.AppConfig;

public class ParticleEmitter extends ParticleBase {

    /**
     * Scratch values reused across calls. drift is the size step per update.
     */
    private float nextLifeTime;
    private float lastX;
    private float lastY;
    private float lastXStep;
    private int drift;
    /**
     * Passed as the count to every enableAttribute call in bindAttributes.
     */
    protected static int MAX_PARTICLES=48;

    public ParticleEmitter(int maxParticles) {

        // Each particle occupies 12 consecutive floats in particleData
        particleData=new float[maxParticles*12];
        vertexBuffer =new VertexBuffer(particleData);
        particleCount =maxParticles;
    }

    private void resetParticle(int index,float ellapsedTime,boolean notExist) {

        int pointStart=index*12;
        // nextFloat()*-2+1 maps [0,1) to (-1,1], so x and y land anywhere in clip space. Life is a
        // whole number from 1 to 4.
        Vector3 point=new Vector3(random.nextFloat()*-2+1,random.nextFloat()*-2+1,0f);
        final float lifeTime =random.nextInt(4)+1;

        particleData[pointStart] = lifeTime;
        particleData[pointStart+1]= lifeTime;
        float point_size=AppConfig.getSize()/40;
        // Both branches start the size at 0, so a new particle grows in from invisible.
        if (notExist){
            particleData[pointStart+2]=0;
        }else{
            particleData[pointStart+2]=0;
        }
        particleData[pointStart+3]=point_size;
        particleData[pointStart+4]=point.x;
        particleData[pointStart+5]=point.y;
        particleData[pointStart+6]=point.z;
        // Each direction component falls in [-0.1, 0.1), the per-second drift the vertex shader
        // applies.
        particleData[pointStart+7]=(random.nextFloat()-0.5f)*0.2f;
        particleData[pointStart+8]=(random.nextFloat()-0.5f)*0.2f;
        particleData[pointStart+9]=0.0f;
        particleData[pointStart+10]=ellapsedTime;
        vertexBuffer.updateData(particleData,pointStart,12);

        // nextInt(1) returns only 0, so slot 11 is 0.
        particleData[pointStart+11]=(float)1*random.nextInt(1);
    }


    /**
     * Grows or shrinks the point size by drift per call. Growth runs while elapsed life (initial
     * minus remaining) is under 0.3 and is capped at the full size in slot 3. Shrinking runs while
     * remaining life is under 0.3 and is clamped at 0. At 0.03 per call, each phase lasts about 10
     * updates.
     */
    private void updateParticle(int index){

        int pointStart=index*12;
        lastX=particleData[pointStart];
        lastY=particleData[pointStart+1];

        particleData[pointStart]=lastX-0.03f;
        lastX=particleData[pointStart];

        // The point size shrinks during the last 0.3 of life and grows during the first 0.3
        if ((lastX)<0.3){
            particleData[pointStart+2]-=drift;
            lastXStep=particleData[pointStart+2];
            if (lastXStep<0){
                lastXStep=0;
            }
            particleData[pointStart+2]=lastXStep;
        }
        if ((lastY-lastX)<0.3){
            particleData[pointStart+2]+=drift;
            lastX=particleData[pointStart+2];
            lastY=particleData[pointStart+3];
            if (lastX>lastY){
                lastX=lastY;
            }
            particleData[pointStart+2]=lastX;

        }

        vertexBuffer.updateData(particleData,pointStart,12);
    }

    public void update(float ellapsedTime) {
        // The cast applies to getSize() before the integer division. A size of 1080 gives drift 18
        // and a full point size of 27, so growth takes two steps.
        drift=(int) AppConfig.getSize()/60;
        // Only one particle spawns per call, and that call returns without aging the others.
        if (activeCount<particleCount){
            resetParticle(activeCount,ellapsedTime,true);
            activeCount++;
            return;
        }

        for (int i = 0; i < particleCount; i++) {
            // Expired particles are reset in place with the current time as their new start time.
            nextLifeTime=particleData[i*12]-0.03f;

            if (nextLifeTime<0){
                resetParticle(i,ellapsedTime,false);
                continue;
            }
            updateParticle(i);

        }
    }


    /**
     * The first argument is the float offset inside each 12-float record.
     */
    public void bindAttributes(ParticleProgram program, int paticleAttribLocation) {
        vertexBuffer.enableAttribute( 2, program.getPointSizeLocation(), 1, MAX_PARTICLES);
        vertexBuffer.enableAttribute( 4, program.getPositionLocation(), 3, MAX_PARTICLES);
        vertexBuffer.enableAttribute( 7, program.getDirectionLocation(), 3, MAX_PARTICLES);
        vertexBuffer.enableAttribute( 10, program.getStartTimeLocation(), 1, MAX_PARTICLES);
        vertexBuffer.enableAttribute( 11, paticleAttribLocation, 1, MAX_PARTICLES);
    }
}
