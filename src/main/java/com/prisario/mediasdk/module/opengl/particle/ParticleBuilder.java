package com.prisario.mediasdk.module.opengl.particle;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Builds a particle effect that sprays particles from a set of points: setPositions gives the
 * points (x, y in -1..1), setEmission how many particles each point keeps in the air and the
 * degrees each turns, setShining whether they twinkle.
 */
public class ParticleBuilder {

    private final ParticleConfig config;
    private float[][] positions = new float[0][];
    private int perPoint = 1;

    public ParticleBuilder(ParticleType type, List<Bitmap> bitmaps) {
        this.config = new ParticleConfig(type, bitmaps);
    }

    public ParticleBuilder setEmission(int perPoint, int[] angles) {
        this.perPoint = perPoint;
        config.angles(angles);
        return this;
    }

    public ParticleBuilder setPositions(float[][] positions) {
        this.positions = positions;
        return this;
    }

    public ParticleBuilder setShining(boolean shining) {
        config.setRandomAlpha(shining);
        return this;
    }

    public ParticleSystem build() {
        float[][] coords = new float[positions.length * perPoint][];
        for (int i = 0; i < coords.length; i++) {
            coords[i] = positions[i % positions.length];
        }
        config.coords(coords);
        config.count(coords.length);
        // a short-lived spray that fades as it leaves the point
        config.speed(2f);
        config.lifeRange(1.5f, 0.5f);
        config.fadeOut(true);
        return config.build();
    }
}
