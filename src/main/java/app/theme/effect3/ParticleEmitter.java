/*
 * Holds a fixed-size array of particle records, 12 floats each, mirrored into a VertexBuffer that
 * the shader reads. emit adds one particle per call until the maximum is reached; after that, each
 * call walks every record and either respawns it with a new start time or updates its first four
 * fields. bindAttributes maps record offsets to shader attributes, so the layout written in
 * spawnParticle and the offsets there must stay in step.
 */
package app.theme.effect3;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import app.imagecache.AppConfig;

public class ParticleEmitter extends ParticleBase
{
    /** bytes per particle: 12 floats */
    protected static int particleStride = 48;

    private float nextX;
    private float lastX,lastY,lastZ;


    public ParticleEmitter(int maxParticleCount)
    {
        // particleStride>>2 turns 48 bytes into 12 floats, so six particles need 72 floats.
        particles = new float[maxParticleCount * (particleStride>>2)];
        vertexBuffer = new VertexBuffer(particles);
        this.maxParticleCount = maxParticleCount;
    }

    private void spawnParticle(int index, float currentTimeSec)
    {

        // Float offset of this record; particle 2 starts at float 24.
        int floatIndex = index * (particleStride>>2);
        // x and y fall in (-1, 1]: nextFloat in [0, 1) times -2 plus 1.
        Vector3 position = new Vector3(random.nextFloat() * -2 + 1, random.nextFloat() * -2 + 1, 0f);
        // A value of 3, 4 or 5 goes into floats 0 and 1: float 0 counts down as the particle's
        // life, and float 1 keeps the starting value.
        float pointSize= random.nextInt(3)+3;
        particles[floatIndex] = pointSize;
        particles[floatIndex + 1] = pointSize;
        // Upper limit for the drawn size, kept in float 3: 3 to 5 times AppConfig.getBaseSize(),
        // divided by 20.
        float particleSpeed = (random.nextInt(3)+3)* AppConfig.getBaseSize() /20;
        // Float 2 is the size the shader draws; it starts at 0 and grows in updateParticle.
        particles[floatIndex + 2] = 0f;//lastZ
        particles[floatIndex + 3] = particleSpeed;//lastY

        particles[floatIndex + 4] = position.x;
        particles[floatIndex + 5] = position.y;
        particles[floatIndex + 6] = position.z;

        // Drift per second in x and y, each within ±0.05; z drift stays 0.
        particles[floatIndex + 7] = (random.nextFloat()-0.5f) * 0.1f;
        particles[floatIndex + 8] = (random.nextFloat()-0.5f) * 0.1f;

        particles[floatIndex + 9] = 0f;
        particles[floatIndex + 10] = currentTimeSec;

        // Texture flag, 0 or 1, chosen at random.
        particles[floatIndex + 11] =random.nextInt(2);

        // Only this record's 12 floats are sent to the buffer.
        vertexBuffer.updateData(particles, floatIndex, 1*12);
    }
    /**
     * Lowers the life counter in float 0 by 0.03. Once it is under 0.3, the drawn size shrinks by
     * 6 per call, floored at 0. While less than 0.5 of life has gone (float 1 minus the counter),
     * the size grows by 3 per call, capped at float 3. A particle starting at 4 grows for its
     * first 16 updates (4 - 3.52 = 0.48), then holds until its last few updates.
     */
    private void updateParticle(int index){
        int floatIndex = index * (particleStride>>2);
        lastX=particles[floatIndex];
        lastY=particles[floatIndex+1];
        lastX-=0.03f;
        particles[floatIndex]=lastX;
        if(lastX<0.3){
            lastZ = particles[floatIndex+2];
            lastZ-=6.0f;
            lastZ= lastZ<0 ? 0 : lastZ;
            particles[floatIndex+2]=lastZ;
        }
        if(lastY-lastX<0.5){
            lastX = particles[floatIndex+2];
            lastX+=3.0f;
            lastY=particles[floatIndex+3];
            lastX=lastX>lastY?lastY:lastX;
            particles[floatIndex+2]=lastX;
        }
        vertexBuffer.updateData(particles, floatIndex, 1*12);
    }

    public void emit(float firstFrameTime)
    {

        if (particleCount < maxParticleCount)
        {
            // One new particle per call, so six particles all exist after the sixth frame.
            spawnParticle(particleCount, firstFrameTime);
            particleCount++;
        }
        else
        {
            // respawn every particle whose life has run out, update the others
            for (int p = 0; p < maxParticleCount; p++)
            {
                // Only peeks at the next counter value; a record whose counter would drop below 0,
                // such as 0.02 going to -0.01, is respawned instead of updated.
                nextX =  particles[p*(particleStride>>2)]-0.03f;
                if (nextX < 0){
                    spawnParticle(p,firstFrameTime);
                }else {
                    updateParticle(p);
                }
            }

        }

    }

    public void bindAttributes(ParticleProgram particleProgram, int particleAttribLocation)
    {
        // The first argument is the record's float offset, matching spawnParticle: 2 drawn size, 4
        // to 6 position, 7 to 9 direction, 10 start time, 11 texture flag.
        vertexBuffer.enableAttribute(2, particleProgram.getPointSizeLocation(), 1, particleStride);
        vertexBuffer.enableAttribute(4, particleProgram.getPositionLocation(), 3, particleStride);
        vertexBuffer.enableAttribute(7, particleProgram.getDirectionLocation(), 3, particleStride);
        vertexBuffer.enableAttribute(10, particleProgram.getStartTimeLocation(), 1, particleStride);
        vertexBuffer.enableAttribute(11, particleAttribLocation, 1, particleStride);
    }
}
