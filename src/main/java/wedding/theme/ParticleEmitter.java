/*
 * Keeps a fixed pool of particle lifetimes and tells a ParticleBase when to emit. Each update call
 * first fills the pool one particle at a time, then ticks every lifetime and emits a replacement
 * whenever one expires. The caller passes the same particle system and the elapsed time on every
 * frame.
 */
package wedding.theme;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleState;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A particle emitter to emit particles continually.
 */
public class ParticleEmitter {
    private final Vector3 origin;
    private final int color;
    private final float minSpeed;
    private final float maxSpeed;

    private final Random random = new Random();

    /**
     * Holds one entry per emitted particle and never grows past maxParticles.
     */
    private List<ParticleState> particles;
    private int maxParticles;

    public ParticleEmitter(Vector3 origin, int color, float minSpeed, float maxSpeed, int maxParticles) {
        this.origin = origin;
        this.color = color;
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        this.maxParticles = maxParticles;
        particles = new ArrayList<ParticleState>();
    }

    private void emitParticle(ParticleBase particleSystem,float startTime) {
        // params is passed as null, so the particle system gets only the origin, the color and the
        // start time.
        particleSystem.emit(origin, color, (com.prisario.mediasdk.module.opengl.particle.ParticleParams) null, startTime);
    }

    public void update(ParticleBase particleSystem, float startTime) {
        // In the fill phase, with maxParticles 10, the first ten calls each emit one particle and
        // add a lifetime from 1 to 4, chosen by 1 + nextInt(4).
        if (particles.size() < maxParticles) {
            emitParticle(particleSystem,startTime);
            particles.add(new ParticleState(1 + random.nextInt(4)));
        } else {
            // In the steady phase, every lifetime is ticked once per call. Each expired one emits
            // a new particle and is reset in place, so the pool size stays at maxParticles.
            for (ParticleState pState : particles) {
                pState.tick();
                if (pState.isExpired()) {
                    emitParticle(particleSystem,startTime);
                    pState.reset(1 + random.nextInt(4));
                }
            }
        }
    }
}
