package com.prisario.mediasdk.module.opengl.theme.action.moveaction;

/** Progress curve given as a function of progress. */
public class CurveInterpolator implements MoveInterpolator {

    private final MoveInterpolator curve;

    public CurveInterpolator(MoveInterpolator curve) {
        this.curve = curve;
    }

    @Override
    public float getValue(float progress) {
        return curve.getValue(progress);
    }
}
