/*
 * Keeps a fixed pool of point-sprite particles in one float array, twelve floats each, and mirrors
 * each change into a VertexBuffer. updateParticles spawns one particle per call until the pool is
 * full. After that, each call ages every particle and respawns any whose life would drop below
 * zero. bindAttributes then maps the slots onto shader attributes. Offsets 0 and 1 hold the
 * current and starting life, 2 the point size, 3 its ceiling, 4 to 6 the position, 7 to 9 the
 * direction, 10 the start time and 11 the extra attribute.
 */
package app.theme7;

import app.imagecache.AppConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

public class ParticleEmitter extends ParticleBase {

    // 12 floats per particle
    protected static int vertexStride = (4 + 3 + 3 + 1 + 1) * 4;
    private float currentLife;
    private int zStep;
    private float lastX;
    private float lastY;
    private float lastZ;

    public ParticleEmitter(int maxParticleCount) {
        particles = new float[12 * maxParticleCount];
        vertexBuffer = new VertexBuffer(particles);
        this.particleCount = maxParticleCount;
    }

    private void spawnParticle(int index, float passedTime, boolean isFirstInit) {
        int x = index * 12;

        // The start position is uniform in [-1, 1) on x and y, with z at 0.
        Vector3 source = new Vector3(-2f * (random.nextFloat() - 0.5f), -2f * (random.nextFloat() - 0.5f), 0);

        // The initial life is 1 to 4 and is stored in both slot 0, which counts down, and slot 1,
        // which keeps the starting value.
        float PointSize = 1f * (random.nextInt(4) + 1);

        particles[x] = PointSize;
        particles[x + 1] = PointSize;
        if (isFirstInit) {
            particles[x + 2] = 0 ;
        } else {
            particles[x + 2] = 0;
        }
        // This is the ceiling for the point size, 4 to 6 times base size over 40: a base size of
        // 600 gives 60, 75 or 90.
        particles[x + 3] = (random.nextInt(3) + 4) * AppConfig.getBaseSize() / 40;

        particles[x + 4] = source.x;
        particles[x + 5] = source.y;
        particles[x + 6] = source.z;



        particles[x + 7] = (-0.5f + random.nextFloat())*0.2f;
        particles[x + 8] = (-0.5f + random.nextFloat())*0.2f;
        particles[x + 9] = 0;
        particles[x + 10] = passedTime;
        vertexBuffer.updateData(particles, x, 12);

        // This slot is written after updateData, so it reaches the buffer with the particle's next
        // update.
        particles[x + 11] = 1f * random.nextInt(1);
    }

    private void updateParticle(int x) {
        x *= 12;
        lastX = particles[x];
        lastY = particles[x + 1];
        particles[x]=particles[x] -0.03f;
        lastX=particles[x];

        // Once life is below 0.3, the point size shrinks by zStep on each update and is clamped at
        // 0.
        if(lastX<0.3){
            particles[x + 2]-=zStep;
            lastZ=particles[x + 2];
            if(lastZ<0) lastZ=0;
            particles[x + 2]=lastZ;
        }

        // lastY is the starting life, so this fires while less than 0.3 of life has passed, about
        // the first ten updates at 0.03 each; the size grows by zStep up to the ceiling at offset
        // 3.
        if(lastY-lastX<0.3){
            particles[x + 2]+=zStep;
            lastX=particles[x + 2];
            lastY=particles[x + 3];
            if (lastX>lastY) lastX=lastY;
            particles[x + 2]=lastX;
        }


        vertexBuffer.updateData(particles, x, 12);
    }

    public void updateParticles(float passedTime) {
        // The cast applies before the division, so this is integer division: a base size of 600
        // gives 10, and any base size under 60 gives 0, so sizes then never change.
        zStep=(int) AppConfig.getBaseSize() / 60;
        // While the pool fills, only one particle spawns per call, and the particles already
        // spawned are not aged.
        if (spawnCount < particleCount) {
            spawnParticle(spawnCount, passedTime, true);
            ++spawnCount;
        } else {
            for (int i = 0; i < particleCount; i++) {
                // A particle spawned with life 1 lasts about 33 updates before this goes negative
                // and it respawns.
                currentLife = particles[i * 12] -0.03f;
                if (currentLife < 0) {
                    spawnParticle(i, passedTime, false);
                } else {
                    updateParticle(i);
                }
            }
        }
    }

    public void bindAttributes(ParticleProgram program, int particleAttribLocation) {
        vertexBuffer.enableAttribute(2, program.getPointSizeLocation(), 1, vertexStride);
        vertexBuffer.enableAttribute(4, program.getPositionLocation(), 3, vertexStride);
        vertexBuffer.enableAttribute(7, program.getDirectionLocation(), 3, vertexStride);
        vertexBuffer.enableAttribute(10, program.getStartTimeLocation(), 1, vertexStride);
        vertexBuffer.enableAttribute(11, particleAttribLocation, 1, vertexStride);
    }

}
