package com.prisario.mediasdk.module.opengl.theme.action.moveaction;

/** Progress curve given as a function of progress. */
public class EasingCurve implements MoveInterpolator {

    private final MoveInterpolator curve;

    public EasingCurve(MoveInterpolator curve) {
        this.curve = curve;
    }

    @Override
    public float getValue(float progress) {
        return curve.getValue(progress);
    }
}
