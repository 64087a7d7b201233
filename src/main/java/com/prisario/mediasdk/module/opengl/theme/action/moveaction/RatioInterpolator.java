package com.prisario.mediasdk.module.opengl.theme.action.moveaction;

/** Progress curve given as a function of progress. */
public class RatioInterpolator implements MoveInterpolator {

    private final MoveInterpolator curve;

    public RatioInterpolator(MoveInterpolator curve) {
        this.curve = curve;
    }

    @Override
    public float getValue(float progress) {
        return curve.getValue(progress);
    }
}
