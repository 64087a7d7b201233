package com.prisario.mediasdk.module.opengl.theme.action.moveaction;

/** Swings count times about the linear progress, dying out towards the end. */
public class OscillationAction implements MoveInterpolator {

    private final int count;

    public OscillationAction(int count) {
        this.count = count;
    }

    @Override
    public float getValue(float progress) {
        return progress + Easing.oscillate(progress, count, 0.1f);
    }
}
