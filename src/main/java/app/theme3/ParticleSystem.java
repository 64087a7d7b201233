/*
 * Simulates a small pool of point-sprite particles stored as 12 floats each in one array, and
 * mirrors the array into a VertexBuffer after every change. Each update call spawns one more
 * particle until the pool is full. After that it ages every particle, growing and then shrinking
 * the float at offset 2, and respawns any particle whose first float would fall below zero.
 * bindAttributes maps offsets 2, 4, 7, 10 and 11 to the program's shader inputs.
 */
package app.theme3;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import app.imagecache.AppConfig;

//每个粒子占12个float
public class ParticleSystem extends ParticleBase {
    /**
     * Byte distance between consecutive particles: 12 floats of 4 bytes each.
     */
    protected static int stride = 48;
    public ParticleSystem(int maxParticleCount) {
        particleData = new float[maxParticleCount * 12];
        this.vertexBuffer=new VertexBuffer(particleData);
        this.count=maxParticleCount;
    }

    private float nextX;
    private float lastX;
    private float lastY;
    private float lastZ;
    private void spawnParticle(int index, float currentTime) {
        int offset = index * 12;
        Vector3 direction = new Vector3(random.nextFloat() * -2f + 1f,random.nextFloat() * -2f + 1f, 0);
        // Offsets 0 and 1 both start at 3, 4 or 5. Offset 0 counts down as the particle ages,
        // while offset 1 keeps the starting value.
        float size = (random.nextInt(3) + 3);
        particleData[offset] = size;
        particleData[offset + 1] = size;
        int super_scale=AppConfig.getScale();
        // The arithmetic is integer and is truncated before conversion to float. With a scale of
        // 60 and nextInt giving 1, (5*60)/30 is 10; any scale below 6 gives 0.
        float speed = (random.nextInt(3) + 4)*super_scale/30;
        particleData[offset + 2] = 0f;
        particleData[offset + 3] = speed;
        particleData[offset + 4] = direction.x;
        particleData[offset + 5] = direction.y;
        particleData[offset + 6] = direction.z;
        particleData[offset + 7] = (random.nextFloat() - .5f) * .1f;
        particleData[offset + 8] = (random.nextFloat() - .5f) * .1f;
        particleData[offset + 9] = 0f;
        particleData[offset + 10] = currentTime;
        // Either 0 or 1; it is bound as the particle selector attribute.
        particleData[offset + 11] =random.nextInt(2)*1.0f;
        vertexBuffer.updateData(particleData, offset, 12);
    }
    /**
     * Offset 1 never changes after spawning, so offset 1 minus the decremented offset 0 equals
     * 0.03 times the number of updates so far. While that gap is below 0.5 (about the first 16
     * updates), offset 2 grows by 4 per update, capped at offset 3, e.g. 4, 8, 10 with a cap of
     * 10. Once offset 0 drops under 0.3, offset 2 shrinks by 6 per update and never goes below 0.
     */
    private void updateParticle(int index){
        int offset = index * 12;
        lastX=particleData[offset];
        lastY=particleData[offset+1];
        particleData[offset]-=0.03f;
        lastX-=0.03f;
        if(particleData[offset]<0.3){
            lastZ= (particleData[offset+2]-6);
            lastZ=lastZ<0?0:lastZ;
            particleData[offset+2]=lastZ;
        }
        if((lastY-lastX)<0.5){
            lastX= (particleData[offset+2])+4;
            lastY=particleData[offset+3];
            lastX=lastX>lastY?lastY:lastX;
            particleData[offset+2]=lastX;
        }
        vertexBuffer.updateData(particleData, offset, 12);
    }
    @Override
    public void bindAttributes(ParticleProgram program) {
        vertexBuffer.enableAttribute(2, program.getPointSizeLocation(), 1, stride);
        vertexBuffer.enableAttribute(4, program.getDirectionLocation(), 3, stride);
        vertexBuffer.enableAttribute(7, program.getPositionLocation(), 3, stride);
        vertexBuffer.enableAttribute(10, program.getStartTimeLocation(), 1, stride);
        vertexBuffer.enableAttribute(11, program.getParticleLocation(), 1, stride);
    }

    public void update(float currentTime) {
        if(spawned<count){
            spawnParticle(spawned,currentTime);
            spawned++;
        }else {
            for(int i=0;i<count;i++){
                nextX=particleData[i*12]-0.03f;
                // nextX predicts offset 0 after this update, so a particle is respawned in place
                // instead of being aged below zero.
                if(nextX<0){
                    spawnParticle(i,currentTime);
                }else{
                    updateParticle(i);
                }
            }
        }
    }
}
