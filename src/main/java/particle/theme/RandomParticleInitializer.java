/*
 * Fills one particle's record in a flat float array with random values, writing sixteen floats
 * from offset: two copies of a size, two angle slots, position, velocity, RGB color, the given
 * timePos, a 0 or 1 flag and a constant 1. One Random instance serves every call.
 */
package particle.theme;

import app.imagecache.AppConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleInitializer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import java.util.Random;

public class RandomParticleInitializer implements ParticleInitializer {

    Random random = new Random();

    public RandomParticleInitializer() {
    }

    private float[] randomColor() {
        // nextInt(100) yields 0 to 99, so the first color comes 90% of the time and each of the
        // others 5%.
        int s = random.nextInt(100);
        float[] result = new float[3];
        if (s < 90) {
            //yellow
            result[0] = (244f / 255f);
            result[1] = (144f / 255f);
            result[2] = (26f / 255f);
        } else if (s < 95) {
            //purple
            //F0 00 FF
            result[0] = (240f / 255f);
            result[1] = 0.0f;
            result[2] = (255f / 255f);
        } else {
            //white
            result[0] = (255f / 255f);
            result[1] = (255f / 255f);
            result[2] = (255f / 255f);
        }
        return result;
    }

    private int randomFlag() {
        int s = random.nextInt(100);
        // Gives 0 for 70% of particles and 1 for the rest.
        if (s < 70) {
            return 0;
        }
        return 1;
    }

    @Override
    public void initParticle(float[] dataArray, int offset, float timePos, ParticleConfig config) {
        // Defaults to a whole size from 1 to 4; a non-zero sizeRange replaces it with minSize plus
        // up to sizeRange.
        float vs = random.nextInt(4) + 1;
        if (config.sizeRange != 0) {
            vs = config.minSize + random.nextFloat() * config.sizeRange;
        }
        dataArray[offset++] = vs;
        dataArray[offset++] = vs;
        // The multiplier runs from 1 to angleCount, never 0; angleCount must be positive or
        // nextInt throws.
        float angle = (random.nextInt(config.angleCount) + 1) * (AppConfig.getAngleRange() / config.angleDivisor);
        if (config.fixedStartAngle) {
            dataArray[offset++] = 0.0f;
            dataArray[offset++] = angle;
        } else {
            dataArray[offset++] = angle;
            dataArray[offset++] = angle;
        }
        //位置
        Vector3 pos = new Vector3(random.nextFloat() * -2 + 1, random.nextFloat() * -1.4f + 0.4f, 0.0f);
        dataArray[offset++] = pos.x;
        dataArray[offset++] = pos.y;
        dataArray[offset++] = pos.z;
        //速度
        dataArray[offset++] = (random.nextFloat() - 0.5f) * 0.4f;
        dataArray[offset++] = random.nextFloat() * 0.2f;
        dataArray[offset++] = 0.0f;
        //颜色
        float[] color = RandomParticleInitializer.this.randomColor();
        dataArray[offset++] = color[0];
        dataArray[offset++] = color[1];
        dataArray[offset++] = color[2];
        dataArray[offset++] = timePos;
        dataArray[offset++] = RandomParticleInitializer.this.randomFlag();
        dataArray[offset++] = 1.0f;
    }
}
