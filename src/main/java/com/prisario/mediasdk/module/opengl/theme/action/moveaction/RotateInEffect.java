package com.prisario.mediasdk.module.opengl.theme.action.moveaction;

/** Turns in: eases out to rest. */
public class RotateInEffect implements MoveInterpolator {

    @Override
    public float getValue(float progress) {
        return Easing.easeOut(progress);
    }
}
