package com.prisario.mediasdk.module.opengl.theme.action.moveaction;

/** Turns out: starts slowly and speeds up. */
public class RotateOutEffect implements MoveInterpolator {

    @Override
    public float getValue(float progress) {
        return Easing.easeIn(progress);
    }
}
