package com.prisario.mediasdk.module.opengl.particle;

/**
 * Remaining life of one emitted particle, counted in update ticks.
 */
public class ParticleState {

    private int life;

    public ParticleState(int life) {
        this.life = life;
    }

    /** One update has passed. */
    public void tick() {
        life--;
    }

    /** True once the life is used up. */
    public boolean isExpired() {
        return life <= 0;
    }

    /** Starts a new life of the given number of ticks. */
    public void reset(int life) {
        this.life = life;
    }
}
