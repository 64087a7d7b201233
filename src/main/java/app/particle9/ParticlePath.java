/*
 * Moves one point along a polyline of Vector3 waypoints and feeds particles into an emitter from
 * wherever that point currently is. The constructor precomputes an x/y step per segment, emitAll
 * seeds a whole ParticleSystem at the start point, and update is then called each frame with the
 * seconds since the path began. Only every third call moves the point and emits.
 */
package app.particle9;

import app.imagecache.AppConfig;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.Velocity;

import java.util.List;
import java.util.Random;

public class ParticlePath {
    private final Random random = new Random();
    List points;
    // 每两个点之间的运动
    private long segmentDuration;
    private float[] stepX, stepY;
    private int segmentIndex;
    /**
     * This is the list's own first element, so update moves that Vector3 in place.
     */
    private Vector3 currentPoint;
    private float[] offset = new float[4];
    private int particleCount = 25;
    private int frameCount;

    public ParticlePath(List points, long duration, int particleCount) {
        offset[0] = random.nextFloat() - 0.5f;
        offset[1] = random.nextFloat() - 0.5f;
        offset[2] = 0;
        frameCount = 0;

        this.particleCount = particleCount;
        this.points = points;
        stepX = new float[points.size() - 1];
        stepY = new float[points.size() - 1];
        // Integer division in ms: 4000 over three points gives 2000 per segment, and a single
        // point divides by zero and throws ArithmeticException.
        segmentDuration = duration / (points.size() - 1);
        for (int i = 0; i < points.size() - 1; i++) {
            // A third of the segment time matches update acting on every third frame; e.g. a 4000
            // ms segment gives 1333 ms, which at 30 fps is ceil(39.99) = 40 steps.
            float[] temp = computeStep((Vector3) points.get(i), (Vector3) points.get(i + 1), (segmentDuration / 3));
            stepX[i] = temp[0];
            stepY[i] = temp[1];
        }
        currentPoint = (Vector3) points.get(0);
    }

    private void spawnParticle(ParticleBase emitter, float elapsedTime) {
        float randomVal = random.nextFloat();
        Velocity v = new Velocity(
                (random.nextFloat() - 0.5f) * randomVal * 2,
                (random.nextFloat() - 0.5f) * randomVal,
                0.0f * randomVal);
        emitter.emit(currentPoint, 0, v, elapsedTime);
    }

    private float[] computeStep(Vector3 from, Vector3 to, long segmentDuration) {
        float dx = to.x - from.x;
        float dy = to.y - from.y;
        int frames = (int) Math.ceil(segmentDuration * AppConfig.frameRate / 1000.0f);
        return new float[]{dx / frames, dy / frames};
    }

    public void update(ParticleBase emitter, float elapsedTime) {
        frameCount++;
        // frameCount starts at 0 per path, so the first move happens on the third call.
        if (frameCount % 3 != 0) return;

        // elapsedTime is in seconds and segmentDuration in ms; e.g. 2.5 s with 2000 ms segments
        // gives index 1, and later times are clamped to the last segment, whose step keeps being
        // added.
        segmentIndex = (int) (elapsedTime * 1000 / segmentDuration);
        segmentIndex = segmentIndex > (stepX.length - 1) ? (stepX.length - 1) : segmentIndex;
        currentPoint.x += stepX[segmentIndex];
        currentPoint.y += stepY[segmentIndex];
        spawnParticle(emitter, elapsedTime);
        spawnParticle(emitter, elapsedTime);
    }

    public void emitAll(ParticleSystem emitter) {
        for (int i = 0; i < particleCount; i++) {
            float randomVal = random.nextFloat();
            Velocity v = new Velocity(
                    (random.nextFloat() - 0.5f) * randomVal * 2,
                    (random.nextFloat() - 0.5f) * randomVal,
                    0.0f * randomVal);
            emitter.spawnAt(
                    currentPoint,
                    v,
                    (i + 1) * 1.0f / particleCount,
                    i);
        }
    }
}
