package com.prisario.mediasdk.module.opengl.particle;

/**
 * A particle's speed along x, y and z, in units per second.
 */
public class Velocity {
    public float x;
    public float y;
    public float z;

    public Velocity(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
