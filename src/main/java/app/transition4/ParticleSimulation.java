/*
 * Animates eight point particles that each glide vertically from a start height through the centre
 * to a limit, then fade out. particleData holds six floats per particle: point size, x/y/z
 * position, particle index and alpha. vertexBuffer is refreshed from particleData, and
 * bindAttributes maps those slots to shader attributes. initParticles sets start values, limits
 * and per-frame speeds and resets the frame counter, and setDuration sets how many drawFrame calls
 * pass before anything moves or draws. initParticles must run before the first moving frame,
 * because updateParticles reads the maps it fills.
 */
package app.transition4;

import android.opengl.GLES20;

import app.imagecache.AppConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import java.util.HashMap;

public class ParticleSimulation extends ParticleBase {

    /**
     * frameCount counts drawFrame calls since the last initParticles; durationFrames is how many
     * of those calls draw nothing.
     */
    private int frameCount;
    private int durationFrames;

    protected static int particleCount = 8 * 3;

    /**
     * Both maps are keyed by particle index 0–7: thresholds holds the y limit compared by absolute
     * value, and speeds holds the y step applied per update.
     */
    private HashMap thresholds;
    private HashMap speeds;

    public  ParticleSimulation() {
        // 8 particles × 6 floats each = 48.
        particleData = new float[48];
        vertexBuffer = new com.prisario.mediasdk.module.opengl.particle.VertexBuffer(particleData);
        thresholds = new HashMap<Integer, Float>();
        speeds = new HashMap<Integer, Float>();

    }


    private void updateParticles() {

        for (int index = 0; index < 2 * 4; index++) {
            int mOffset = index * 6;

            // A particle keeps moving while |y| is within |threshold|, and every speed is its
            // total travel divided by 50. For example, particle 0 with value 1 starts at y -1,
            // steps 0.04 up through 0, and stops once y exceeds 1, after about 50 steps.
            if (Math.abs(particleData[mOffset + 2]) <= Math.abs((Float) thresholds.get(index))) {
                particleData[mOffset + 2] = particleData[mOffset + 2] + (float) speeds.get(index);
            }

            // Fading keys off the absolute frame count, not one relative to durationFrames. From
            // frame 66, alpha drops 0.1 per frame and is clamped at 0, so a particle is gone ten
            // frames later.
            if (frameCount > 65) {
                float alpha = particleData[mOffset + 5];
                particleData[mOffset + 5] = alpha - 0.1f < 0f ? 0f : alpha - 0.1f;
            }
            // Only this particle's six floats are pushed to the buffer.
            vertexBuffer.updateData(particleData, mOffset, 6);
        }
    }

    @Override
    public void bindAttributes(ParticleProgram program) {

        // Offsets 0, 1, 4 and 5 with component counts 1, 3, 1 and 1 match the per-particle layout
        // of size, position, index and alpha.
        vertexBuffer.enableAttribute(0, program.getPointSizeLocation(), 1, particleCount);
        vertexBuffer.enableAttribute(1, program.getPositionLocation(), 3, particleCount);
        vertexBuffer.enableAttribute(4, program.getParticleLocation(), 1, particleCount);
        vertexBuffer.enableAttribute(5, program.getAlphaLocation(), 1, particleCount);

    }

    @Override
    public void drawFrame() {
        frameCount++;

        // Calls up to durationFrames are a pure delay; for example, with durationFrames 30 the
        // first move and draw happen on call 31.
        if (frameCount > durationFrames) {
            updateParticles();
            GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 2 * 4);
        }

    }


    /**
     * value multiplies every start y, threshold and speed, so -1 mirrors the whole motion
     * vertically around the centre.
     */
    public void initParticles(float value) {

        frameCount = 0;
        for (int index = 0; index < 2 * 4; index++) {
            int mOffset = index * 6;

            int offsets = mOffset + 0;
            int offsets2 = mOffset;
            // Slot 0 is the point size, a fraction of the screen width that each case below
            // replaces.
            particleData[offsets2] = AppConfig.getScreenWidth() / 5;
            Vector3 v;

            switch (index) {
                case 0:
                    v = new Vector3(0, -1f * value, 0);
                    thresholds.put(index, 1f * value);
                    speeds.put(index, 2f * value / 50);
                    particleData[offsets2] = AppConfig.getScreenWidth() / 2.5f;
                    break;
                case 1:
                    v = new Vector3(0, -1.05f * value, 0);
                    particleData[offsets2] = AppConfig.getScreenWidth() / 4;
                    thresholds.put(index, 1.05f * value);
                    speeds.put(index, 2.1f * value / 50);
                    break;
                case 2:
                    v = new Vector3(0, -0.20f * value, 0);
                    particleData[offsets2] = AppConfig.getScreenWidth() / 8;
                    thresholds.put(index, 0.2f * value);
                    speeds.put(index, 0.4f * value / 50);
                    break;
                case 3:
                    // Particles 3 to 7 start above the centre with negative thresholds and speeds,
                    // so with value 1 they travel downward; particle 4, for example, goes from 0.5
                    // to -0.7 in steps of 0.024.
                    v = new Vector3(0, 0.20f * value, 0);
                    particleData[offsets2] = AppConfig.getScreenWidth() / 10;
                    thresholds.put(index, -0.2f * value);
                    speeds.put(index, -0.4f * value / 50);
                    break;
                case 4:
                    v = new Vector3(0, 0.5f * value, 0);
                    thresholds.put(index, -0.7f * value);
                    speeds.put(index, -1.2f * value / 50);
                    particleData[offsets2] = AppConfig.getScreenWidth() / 3;
                    break;
                case 5:
                    v = new Vector3(0, 0.6f * value, 0);
                    thresholds.put(index, -0.9f * value);
                    speeds.put(index, -1.5f * value / 50);
                    particleData[offsets2] = AppConfig.getScreenWidth() / 7;
                    break;
                case 6:
                    v = new Vector3(0, 0.7f * value, 0);
                    particleData[offsets2] = AppConfig.getScreenWidth() / 2.2f;
                    thresholds.put(index, -1.0f * value);
                    speeds.put(index, -1.7f * value / 50);
                    break;
                case 7:
                    v = new Vector3(0, 0.9f * value, 0);
                    particleData[offsets2] = AppConfig.getScreenWidth() / 1.5f;
                    thresholds.put(index, -1.2f * value);
                    speeds.put(index, -2.1f * value / 50);
                    break;

                default:
                    v = new Vector3(0, 0, 0);
                    break;
            }

            // Only y varies between particles; x and z start at 0. Resetting alpha to 1 restarts
            // the fade on each call.
            particleData[offsets + 1] = v.x;
            particleData[offsets + 2] = v.y;
            particleData[offsets + 3] = v.z;
            particleData[offsets + 4] = index;
            particleData[offsets + 5] = 1f;

            vertexBuffer.updateData(particleData, mOffset, 6);
        }
    }


    /**
     * Converts a delay in milliseconds to frames, truncated to int; for example, 1000 ms at a
     * frame rate of 30 gives 30 frames.
     */
    public void setDuration(long durationMills) {
        durationFrames = (int) (durationMills * AppConfig.frameRate / 1000);
    }

}
