package com.prisario.mediasdk.module.opengl.theme.action;

/**
 * Gives the progress samples of a motion: one value per frame for a path of pathLength
 * milliseconds, delta the distance covered and dt the time of one frame in milliseconds.
 */
public interface SampleProvider {
    float[] sample(float pathLength, float delta, float dt);
}
