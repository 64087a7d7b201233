package com.prisario.mediasdk.module.opengl.theme.action.moveaction;

/** Progress curve given as a function of progress. */
public class EaseAction implements MoveInterpolator {

    private final MoveInterpolator curve;

    public EaseAction(MoveInterpolator curve) {
        this.curve = curve;
    }

    @Override
    public float getValue(float progress) {
        return curve.getValue(progress);
    }
}
