/*
 * Identity curve: returns progress unchanged, so motion keeps constant speed.
 */
package com.prisario.mediasdk.module.opengl.theme.action.moveaction;

/** Steady, linear progress. */
public class SteadyEffect implements MoveInterpolator {

    @Override
    public float getValue(float progress) {
        return progress;
    }
}
