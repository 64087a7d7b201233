/*
 * Keeps up to max particles in one flat float array of 14 floats each and copies every changed
 * record into a vertex buffer. stepParticles adds one particle per call until the array is full.
 * After that, each call ages every particle by 0.03 of life and respawns it once its life would
 * drop below zero. Size grows over the first steps and shrinks over the last ones, and
 * bindAttributes maps record slots onto the shader inputs.
 */
package app.particle5;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import app.imagecache.AppConfig;

public class ParticleSystem extends ParticleBase
{
    /**
     * Byte stride of one record: 14 floats of 4 bytes each is 56.
     */
    protected static int vertexStrideBytes = 14 * 4;
    private float curX;
    private float curY;
    private float curZ;
    private float nextLife;

    public ParticleSystem(int max)
    {
        // Record layout: life, initial life, current size, maximum size, position xyz, velocity
        // xyz, colour rgb, start time.
        particleData = new float[max * 14];
        vertexBuffer = new VertexBuffer(particleData);
        maxCount = max;
    }

    private float[] randomColor()
    {
        // The three fixed colours are picked by 0-32, 33-65 and 66-99, about one third each.
        int rd = random.nextInt(100);
        float[] rgb = new float[3];
        if (rd < 33)
        {
            rgb[0] = 0.44705883f;
            rgb[1] = 0.69803923f;
            rgb[2] = 0.8352941f;
        }
        else if (rd < 66)
        {
            rgb[0] = 0.83137256f;
            rgb[1] = 0.44313726f;
            rgb[2] = 0.4862745f;
        }
        else
        {
            rgb[0] = 1f;
            rgb[1] = 0.38039216f;
            rgb[2] = 0.28627452f;
        }
        return rgb;
    }

    private void spawnParticle(int i, float elapsedTime, boolean first)
    {
        int p = i * 14;
        // Each position component lies in (-1, 1], from 1 - 2*nextFloat.
        Vector3 dir = new Vector3(
                (random.nextFloat() * -2f + 1f), (random.nextFloat() * -2f + 1f), 0);
        // Life is a whole number from 2 to 5, and at 0.03 per step a life of 2 lasts about 66
        // steps.
        float r = (float) random.nextInt(4) + 2;
        particleData[p++] = r;
        particleData[p++] = r;
        // Current size starts at 0 for first and later spawns alike, and updateParticle grows it
        // toward pSize.
        particleData[p++] = first ? 0f : 0f;
        // Three possible sizes: 4, 5 or 6 times AppConfig.getBaseSize(), divided by 15.
        float pSize = (random.nextInt(3) + 4) * AppConfig.getBaseSize() / 15;
        particleData[p++] = pSize;

        particleData[p++] = dir.x;
        particleData[p++] = dir.y;
        particleData[p++] = dir.z;

        particleData[p++] = (random.nextFloat() - 0.5f) * 0.2f;//vx
        particleData[p++] = (random.nextFloat() - 0.5f) * 0.2f;//vy

        particleData[p++] = 0f;//vz

        float[] rgb = randomColor();
        particleData[p++] = rgb[0];
        particleData[p++] = rgb[1];
        particleData[p++] = rgb[2];

        particleData[p++] = elapsedTime;//a_ParticleStartTime

        // p has moved on 14 slots, so p - 14 is the start of this record.
        vertexBuffer.updateData(particleData, p - 14, 14);
    }

    private void updateParticle(int i)
    {
        int p = i * 14;
        curX = particleData[p];
        curY = particleData[p + 1];

        curX -= 0.03f;
        particleData[p] = curX;

        //即将消失时缩小
        if (curX < 0.3)
        {
            // Once life is below 0.3, the current size drops by 4 per step and is clamped at 0.
            curZ = particleData[p + 2];
            curZ -= 4;
            if (curZ < 0)
            {
                curZ = 0;
            }
            particleData[p + 2] = curZ;
        }

        //刚生成时放大
        if (curY - curX < 0.3)
        {
            // Within the first 0.3 of life lost (about ten steps), size grows by 4 per step up to
            // the maximum in slot 3. Here curX and curY hold sizes.
            curX = particleData[p + 2];
            curX += 4;
            curY = particleData[p + 3];
            if (curX > curY)
            {
                curX = curY;
            }
            particleData[p + 2] = curX;
        }

        vertexBuffer.updateData(particleData, p, 14);
    }

    public void stepParticles(float elapsedTime)
    {
        // While the array fills, only the newest particle is written, and earlier ones are not
        // aged until all max slots exist.
        if (count < maxCount)
        {
            spawnParticle(count, elapsedTime, true);
            count++;
        }
        else
        {
            for (int i = 0; i < maxCount; ++i)
            {
                // Checks life after the coming 0.03 step. Life 0.02 gives -0.01, so the slot is
                // respawned instead of updated.
                nextLife = particleData[i * 14] - 0.03f;
                if (nextLife < 0)
                {
                    spawnParticle(i, elapsedTime, false);
                }
                else
                {
                    updateParticle(i);
                }
            }
        }
    }

    @Override
    public void bindAttributes(ParticleProgram program)
    {
        // The numbers are record slots: current size (2), position (4), velocity as direction (7),
        // colour (10) and start time (13). The growing and shrinking size therefore reaches the
        // shader as the point size.
        vertexBuffer.enableAttribute(2, program.getPointSizeLocation(), 1, vertexStrideBytes);
        vertexBuffer.enableAttribute(4, program.getPositionLocation(), 3, vertexStrideBytes);
        vertexBuffer.enableAttribute(7, program.getDirectionLocation(), 3, vertexStrideBytes);
        vertexBuffer.enableAttribute(10, program.getColorLocation(), 3, vertexStrideBytes);
        vertexBuffer.enableAttribute(13, program.getStartTimeLocation(), 1, vertexStrideBytes);
    }
}
