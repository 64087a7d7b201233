package com.prisario.mediasdk.module.opengl.particle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The particle layers a theme plays over the whole slideshow. GL layers ({@link ParticleElement})
 * are created at start, follow the clip index, matrix and layout, and are drawn each frame; PAG
 * particles ({@link PAGNoBgParticle}) only follow the layout: the overlay renderer plays them
 * (it finds them through getParticles).
 */
public class ParticleManager {

    private final List<Object> particles = new ArrayList<>();
    private boolean started;

    public ParticleManager() {
    }

    public ParticleManager(List<?> particles) {
        if (particles != null) {
            this.particles.addAll(particles);
        }
    }

    public void addParticle(Object particle) {
        if (particle != null) {
            particles.add(particle);
        }
    }

    /** The layers, in drawing order; read-only. */
    public List<Object> getParticles() {
        return Collections.unmodifiableList(particles);
    }

    /** Creates the GL layers; needs the GL thread. Runs once. */
    public void start() {
        if (started) return;
        started = true;
        for (Object particle : particles) {
            if (particle instanceof ParticleElement) {
                ((ParticleElement) particle).create();
            }
        }
    }

    public void setIndex(int index) {
        for (Object particle : particles) {
            if (particle instanceof ParticleElement) {
                ((ParticleElement) particle).setIndex(index);
            }
        }
    }

    public void setMatrix(float[] matrix) {
        for (Object particle : particles) {
            if (particle instanceof ParticleElement) {
                ((ParticleElement) particle).setMatrix(matrix);
            }
        }
    }

    public void setVideoLayout(int left, int top, int width, int height, int wholeWidth, int wholeHeight) {
        for (Object particle : particles) {
            if (particle instanceof ParticleElement) {
                ((ParticleElement) particle).setBounds(left, top, width, height, wholeWidth, wholeHeight);
            } else if (particle instanceof PAGNoBgParticle) {
                ((PAGNoBgParticle) particle).setBounds(left, top, width, height, wholeWidth, wholeHeight);
            }
        }
    }

    public void draw() {
        if (!started) return;
        for (Object particle : particles) {
            if (particle instanceof ParticleElement) {
                ((ParticleElement) particle).draw();
            }
        }
    }

    public void onDestroy() {
        for (Object particle : particles) {
            if (particle instanceof ParticleElement) {
                ((ParticleElement) particle).onDestroy();
            }
        }
        started = false;
    }
}
