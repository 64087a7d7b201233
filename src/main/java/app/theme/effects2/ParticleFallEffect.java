/*
 * Keeps 12 floats per particle in particleData, mirrored slot by slot into vertexBuffer, and
 * animates them on the CPU. updateParticles spawns one particle per call until count particles are
 * live. After that, each call steps every particle, or respawns it once its countdown in slot 0
 * runs out. setEmitterParams binds slots of that layout to the shader attributes with a 48-byte
 * stride.
 */
package app.theme.effects2;

import app.imagecache.AppConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

public class ParticleFallEffect extends ParticleBase
{
    private float posX;
    private float posZ;
    private float posY;
    private float lifeLeft;


    /**
     * Stride in bytes: 12 floats of 4 bytes each.
     */
    protected static int floatsPerParticle = 12 * 4;

    public ParticleFallEffect(int count)
    {
        super();
        particleData = new float[count * 12];
        vertexBuffer = new VertexBuffer(particleData);
        this.count = count;

    }


    private void spawnParticle(int index, float elapsedSeconds, boolean initial)
    {
        int offset = index * 12;
        // x and y are each random in (-1, 1], and z is 0.
        Vector3 direction = new Vector3(random.nextFloat() * -2 + 1, random.nextFloat() * -2 + 1, 0);
        // A speed from 1 to 4 seeds both slot 0, the countdown, and slot 1, the value that
        // stepParticle compares slot 0 against.
        float speed = random.nextInt(4) + 1;
        particleData[offset ++] = speed;
        particleData[offset ++] = speed;
        // Two, three or four times the base size, divided by 35; stepParticle caps slot 2 at this
        // value.
        float lifetime = (random.nextInt(3) + 2) * AppConfig.getBaseSize() / 35;
        if (initial)
        {
            particleData[offset ++] = 0;
        }
        else
        {
            particleData[offset ++] = 0;
        }
        particleData[offset ++] = lifetime;
        particleData[offset ++ ] = direction.x;
        particleData[offset ++ ] = direction.y;
        particleData[offset ++ ] = direction.z;
        float angleDelta = (random.nextFloat() - 0.5f) * 0.2f;
        particleData[offset ++ ] = angleDelta;
        angleDelta = (random.nextFloat() - 0.5f) * 0.2f;
        particleData[offset ++ ] = angleDelta;
        particleData[offset ++] = 0;
        particleData[offset ++] = elapsedSeconds;
        // Slot 11 is 0 or 1, and slot 10 holds the spawn time.
        particleData[offset ++ ] = random.nextInt(2)*1.0f;
        vertexBuffer.updateData(particleData, index * 12, 12);
    }

    private void stepParticle(int index)
    {
        int offset = 12 * index;
        posX = particleData[offset];
        posY = particleData[offset + 1];
        particleData[offset]-=0.03f;
        posX = particleData[offset];
        // Near the end of the countdown, slot 2 shrinks by 6 per step, clamped at 0.
        if(posX<0.3){
            particleData[offset + 2]-=6;
            posZ = particleData[offset + 2];
            posZ = posZ<0?0:posZ;
            particleData[offset + 2]=posZ;
        }
        // While slot 0 is within 0.3 of its start, roughly the first ten steps for any speed, slot
        // 2 grows by 6 per step, capped at the lifetime in slot 3. posX and posY are reused here
        // as scratch values.
        if((posY-posX)<0.3){
            particleData[offset + 2]+=6;
            posX = particleData[offset + 2];
            posY = particleData[offset + 3];
            posX = posX>posY?posY:posX;
            particleData[offset + 2]=posX;
        }
        vertexBuffer.updateData(particleData, index * 12, 12);
    }


    public void updateParticles(float elapsedSeconds)
    {
        if (spawned < count)
        {
            spawnParticle(spawned, elapsedSeconds, true);
            spawned++;
        }
        else
        {
            for (int index = 0; index < count; index++)
            {
                // A particle respawns once slot 0 is below 0.03. Speed 1 lasts about 33 calls and
                // speed 4 about 133.
                lifeLeft = particleData[index * 12] - 0.03f;
                if (lifeLeft < 0)
                {
                    spawnParticle(index, elapsedSeconds, false);
                }
                else
                {
                    stepParticle(index);
                }
            }
        }
    }

    public void setEmitterParams(ParticleProgram particleProgram, int angleLocation)
    {
        vertexBuffer.enableAttribute(2, particleProgram.getPointSizeLocation(), 1, floatsPerParticle);
        // Slots 4 to 6, filled from the random direction, feed the position attribute, and slots 7
        // to 9 feed the direction attribute.
        vertexBuffer.enableAttribute(4, particleProgram.getPositionLocation(), 3, floatsPerParticle);
        vertexBuffer.enableAttribute(7, particleProgram.getDirectionLocation(), 3, floatsPerParticle);
        vertexBuffer.enableAttribute(10, particleProgram.getStartTimeLocation(), 1, floatsPerParticle);
        vertexBuffer.enableAttribute(11, angleLocation, 1, floatsPerParticle);
    }
}
