/*
 * Stores point-sprite particles in a ring buffer of floats. emit writes one 11-float record per
 * particle at writeIndex and uploads just that record to the vertex buffer. draw binds each field
 * of the record to a shader attribute using the 44-byte stride. Once capacity records exist, each
 * new emit overwrites the oldest slot.
 */
package wedding.theme;

import app.imagecache.AppConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleParams;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

/**
 * A particle system using point sprites.
 */
public class SparkleParticles extends ParticleBase {

    // Number of floats in one single particle.
    protected static int floatsPerParticle = 1 + 5 * 2;
    // Float number is 4 bytes.
    protected static int bytesPerParticle = (floatsPerParticle) * 4;


    /**
     * This is the component count of the point-size attribute, and also the step from the
     * start-time field at float 9 to the size at float 10.
     */
    private static int lifeComponents = 1;
    public SparkleParticles(int maxParticleCount) {
        super();
        // Holds maxParticleCount records of 11 floats each; for example, 20 particles take 220
        // floats.
        data = new float[maxParticleCount * floatsPerParticle];
        vertexBuffer = new VertexBuffer(data);
        capacity = maxParticleCount;
    }



    /**
     * Picks a random sparkle size.
     *
     * @return pixel size
     */
    private int randomSize() {
        // 挑选一个粒子，使用随机数挑选
        int pType = random.nextInt(100);
        // pType 0 to 44 (45%) gives 1, 45 to 89 (45%) gives 2, and 90 to 99 (10%) gives 3.
        int base;
        if (pType < 45) base = 1;
        else if (pType < 90) base = 2;
        else base = 3;
        // Scales the base by the view size over 50, truncated to int; with a view size of 1080 the
        // three bases give 21, 43 and 64.
        base = (int) (base * AppConfig.getViewSize() / 50);
        return base;
    }

    @Override
    public void emit(final Vector3 position, final int color, final ParticleParams params, float startTime) {

        // 水平向上
        Vector3 dir = new Vector3(random.nextFloat() * -2F + 1, random.nextFloat() * 0.3f - 1f, 0f);
        // The record goes in the slot at writeIndex. count stops at capacity while writeIndex
        // wraps to 0; for example, with capacity 20 the 21st emit reuses slot 0.
        final int particleStartOffset = (writeIndex) * floatsPerParticle;
        writeIndex++;
        if (count < capacity) {
            count++;
        }
        if (writeIndex == capacity) {
            writeIndex = 0;
        }

        int currentOffset = particleStartOffset;

        // Floats 0 to 2 hold the random dir: x in (-1, 1], y in [-1, -0.7) and z 0.
        data[currentOffset++] = dir.x;
        data[currentOffset++] = dir.y;
        data[currentOffset++] = dir.z;
        //颜色均匀分布1/255
        data[currentOffset++] = random.nextInt(256) * 1F / 255F;
        data[currentOffset++] = random.nextInt(256) * 1F / 255F;
        data[currentOffset++] = random.nextInt(256) * 1F / 255F;

        //running直线运动
        //由于方向力向下，沿单位圆的第一项限运动
        int direction = random.nextInt(2);
        //起点随机在中间
        float start = 1;
        if (direction == 0)
            start = -1;
        // Floats 6 to 8: x is plus or minus 0.05 chosen by a coin flip, y is 0.3 and z is 0.
        data[currentOffset++] = start * 0.05f;
        //向上运动速度
        data[currentOffset++] = 0.3f;
        //重力
        data[currentOffset++] = 0;

        // Float 9 is the caller's elapsed time in seconds, and float 10 is the pixel size from
        // randomSize.
        data[currentOffset++] = startTime;

        data[currentOffset++] = randomSize();
        // Uploads only the 11 floats just written, starting at this record's offset.
        vertexBuffer.updateData(data, particleStartOffset, floatsPerParticle);
    }

    @Override
    public void draw(ParticleProgram particleProgram) {

        // The first arguments step through 0, 3, 6, 9 and 10 in line with the record layout
        // written by emit, all with the 44-byte stride. So floats 0 to 2 feed the position
        // attribute, 3 to 5 the color, 6 to 8 the direction, 9 the start time and 10 the point
        // size.
        vertexBuffer.enableAttribute(0,
                particleProgram.getPositionLocation(),
                3, bytesPerParticle);


        vertexBuffer.enableAttribute(3,
                particleProgram.getColorLocation(),
                3,
                bytesPerParticle);


        vertexBuffer.enableAttribute(6,
                particleProgram.getDirectionLocation(),
                3,
                bytesPerParticle);

        vertexBuffer.enableAttribute(9,
                particleProgram.getStartTimeLocation(),
                1,
                bytesPerParticle);

        vertexBuffer.enableAttribute(9 + lifeComponents,
                particleProgram.getPointSizeLocation(),
                lifeComponents,
                bytesPerParticle);
    }
}
