/*
 * Keeps a CPU-side float array of up to maxParticles particles, twelve floats each, and mirrors it
 * into a VertexBuffer. update spawns one particle per call until the pool is full. After that it
 * respawns any particle whose first float would drop below zero and otherwise adjusts the first
 * slots of its record. uploadParams points five shader attributes at fixed offsets inside each
 * 48-byte record, and the inherited draw renders them.
 */
package app.theme.love;

import app.imagecache.AppConfig;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

public class ParticleEmitter extends ParticleBase {
    private int fallSpeed;
    private float velocity;
    private float posX;
    private float prevX;
    private float clampY;
    /**
     * Twelve floats times four bytes gives the 48-byte record used as the stride for every
     * attribute.
     */
    protected static int stride = 12 /** number of components */ * 4 /** number of bytes per component */;

    public ParticleEmitter(int maxParticles) {
        vertices = new float[maxParticles * 12];
        vertexBuffer = new VertexBuffer(vertices);
        this.maxParticles = maxParticles;
    }

    private void spawnParticle(int mIndex, float elapsedTime, boolean spawnVelocityVector) {
        // Start of this particle's record, e.g. particle 2 begins at float 24.
        int index = mIndex * 12;
        Vector3 directionVector = new Vector3(random.nextFloat() * -2 + 1,
                random.nextFloat() * -2 + 1, 0);
        // Whole number from 1 to 4, written to the first two slots.
        float pointSize = random.nextInt(4) + 1;
        vertices[index++] = pointSize;
        vertices[index++] = pointSize;
        // A factor of 4 to 6 times the base size over 40, e.g. base size 400 with a factor of 5
        // gives 50.
        float speed = (random.nextInt(3) + 4) * AppConfig.getBaseSize() / 40;
        if (spawnVelocityVector) {
            vertices[index++] = 0f;
        } else vertices[index++] = 0;
        vertices[index++] = speed;
        vertices[index++] = directionVector.x;
        vertices[index++] = directionVector.y;
        vertices[index++] = directionVector.z;
        vertices[index++] = (random.nextFloat() - 0.5f )* 0.2F;
        vertices[index++] = (random.nextFloat() - 0.5f )* 0.2F;

        vertices[index++] = 0;
        vertices[index++] = elapsedTime;
        vertexBuffer.updateData(vertices, mIndex * 12, 12);

        // the particle type is stored after the buffer upload
        vertices[index++] =  random.nextInt(3)*1F;


    }

    /**
     * Steps the first slot down by 0.03. While it is below 0.3, the third slot falls by fallSpeed
     * but not below 0. When the first two slots differ by less than 0.3, the third slot instead
     * rises by fallSpeed, capped at the fourth slot's value.
     */
    private void updateParticle(int i) {
        int index = i * 12;
        posX = vertices[index];
        prevX = vertices[index + 1];
        posX = posX - 0.03f;
        vertices[index] = posX;

        if(posX<0.3) {
            clampY = vertices[index + 2] - fallSpeed;
            if (clampY < 0)clampY=0;
            vertices[index + 2] = clampY;
        }
        if(prevX-posX<0.3) {
            posX = vertices[index + 2] + fallSpeed;
            prevX = vertices[index + 3];
            if (posX > prevX) posX = prevX;
            vertices[index + 2] = posX;
        }
        vertexBuffer.updateData(vertices, i * 12, 12);
    }

    public void update(float elapsedTime) {
        // Recomputed on each update with integer truncation, e.g. base size 250 gives 4.
        fallSpeed= (int) AppConfig.getBaseSize()/60;
        // Fill phase adds one particle per call, so a pool of five is full after five calls.
        if (particleCount < maxParticles) {
            spawnParticle(particleCount, elapsedTime, true);
            particleCount++;
        } else {
            for (int i = 0; i < maxParticles; i++) {
                // A first slot that would fall below zero after the next 0.03 step causes a
                // respawn, e.g. 0.02 gives -0.01.
                velocity = vertices[i * 12] - 0.03f;
                if (velocity < 0f) {
                    spawnParticle(i, elapsedTime, false);
                } else updateParticle(i);
            }
        }

    }


    /**
     * Offsets are float indices into each record: point size at 2, position at 4 to 6, direction
     * at 7 to 9, start time at 10 and particle type at 11.
     */
    public void uploadParams(ParticleProgram program, int particleAttrl) {
        vertexBuffer.enableAttribute(2, program.getPointSizeLocation(), 1, stride);
        vertexBuffer.enableAttribute(4, program.getPositionLocation(), 3, stride);
        vertexBuffer.enableAttribute(7, program.getDirectionLocation(), 3, stride);
        vertexBuffer.enableAttribute(10, program.getStartTimeLocation(), 1, stride);
        vertexBuffer.enableAttribute(11, particleAttrl, 1, stride);

    }

}
