/*
 * Keeps particles in one float array of twelve floats each and mirrors every change into a
 * VertexBuffer. particleData, vertexBuffer, capacity, count and random come from ParticleBase.
 * emit runs once per frame: until every slot is used, it spawns one particle per call. After that
 * it steps every slot and respawns the ones whose countdown has run out. uploadAttributes maps the
 * float offsets to shader attributes.
 */
package app.particle2;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import app.imagecache.AppConfig;

public class ParticleEmitter extends ParticleBase {


    /**
     * Twelve floats at four bytes each, so one particle is 48 bytes.
     */
    protected static int dataStride = 4 * 12;


    public ParticleEmitter(int capacity) {
        this.particleData = new float[capacity * 12];
        this.vertexBuffer = new VertexBuffer(particleData);
        this.capacity = capacity;
    }

    // 每个粒子占 12 个 float
    private void spawnParticle(int index, float age) {
        // Layout: 0 and 1 hold the countdown start, 2 the drawn point size (starting at 0), 3 the
        // size cap, 4 to 6 the direction, 10 the start time, 11 the flag.
        int offset = index * 12;
        // nextFloat in [0,1) maps to (-1,1]; e.g. 0.25 gives 0.5.
        float x = random.nextFloat() * -2 + 1f;
        float y = random.nextFloat() * -2 + 1f;
        Vector3 directionVector = new Vector3(x, y, 0f);
        float pointSize = 3 + random.nextInt(3);
        particleData[offset + 0] = pointSize;
        particleData[offset + 1] = pointSize;

        particleData[offset + 2] = 0f;
        // At a frame rate of 30 this is 4, 5 or 6.
        float lifespan = (random.nextInt(3) + 4) * AppConfig.getFrameRate() / 30;
        particleData[offset + 3] = lifespan;

        particleData[offset + 4] = directionVector.x;
        particleData[offset + 5] = directionVector.y;
        particleData[offset + 6] = directionVector.z;
        particleData[offset + 7] = (random.nextFloat() - 0.5f) * 0.1f;
        particleData[offset + 8] = (random.nextFloat() - 0.5f) * 0.1f;

        particleData[offset + 9] = 0f;
        particleData[offset + 10] = age;
        particleData[offset + 11] = random.nextInt(2);

        //添加新粒子
        vertexBuffer.updateData(particleData, offset, 12);
    }

    private float prevX, prevY, prevZ;

    /**
     * Counts slot 0 down by 0.03. Offset 2 grows by 4, up to the cap, while less than 0.5 has been
     * counted off, and shrinks by 6 toward 0 once slot 0 drops below 0.3. E.g. 4, 4, 0, 5 becomes
     * 3.97 with size 4, then size 5.
     */
    private void updateParticle(int index) {
        int offset = index * 12;
        prevX = particleData[offset];
        prevY = particleData[offset + 1];
        prevX = particleData[offset] -= 0.03f;
         if (prevX < 0.3){
             prevZ = particleData[offset + 2] -= 6;
             if (prevZ <0) prevZ = 0;
             particleData[offset + 2] = prevZ;
         }
         if (prevY - prevX < 0.5){
             prevX =  particleData[offset + 2] += 4;
             prevY =  particleData[offset + 3];
             if (prevX > prevY)prevX = prevY;
             particleData[offset + 2] = prevX;
         }
        //更新粒子
        vertexBuffer.updateData(particleData, offset, 12);
    }

    private float currentAge;

    public void emit(float age) {
        if (count < capacity) {
            spawnParticle(count, age);
            count++;
        } else {
            //粒子生成满，应该移动
            for (int i = 0; i < capacity; i++) {
                //判断超时
                currentAge = particleData[i * 12] - 0.03f;
                // A particle is respawned once slot 0 falls below 0.03; from 4 that takes about
                // 133 frames.
                if (currentAge < 0f) {
                    spawnParticle(i, age);
                } else {
                    updateParticle(i);
                }
            }
        }
    }

    /**
     * The first arguments are float offsets: 2 is the point size, 4 to 6 the position, 7 to 9 the
     * direction, 10 the start time, and 11 the flag at the given location.
     */
    public void uploadAttributes(ParticleProgram program,int alpha) {
        vertexBuffer.enableAttribute(2, program.getPointSizeLocation(), 1, dataStride);
        vertexBuffer.enableAttribute(4, program.getPositionLocation(), 3, dataStride);
        vertexBuffer.enableAttribute(7, program.getDirectionLocation(), 3, dataStride);
        vertexBuffer.enableAttribute(10, program.getStartTimeLocation(), 1, dataStride);
        vertexBuffer.enableAttribute(11, alpha, 1, dataStride);
    }
}
