package com.prisario.mediasdk.module.opengl.theme.action.moveaction;

/**
 * Wave curve: the progress follows its curve (ease in, ease out, or overshoot, first set flag wins)
 * with {@code count} dying swings of 0.05f around it.
 */
public class WaveInterpolator implements MoveInterpolator {

    private final int count;
    private final boolean easeIn;
    private final boolean easeOut;
    private final boolean overshoot;

    public WaveInterpolator(int count, boolean easeIn, boolean easeOut, boolean overshoot) {
        this.count = count;
        this.easeIn = easeIn;
        this.easeOut = easeOut;
        this.overshoot = overshoot;
    }

    @Override
    public float getValue(float progress) {
        return Easing.byFlags(progress, easeIn, easeOut, overshoot) + Easing.oscillate(progress, count, 0.05f);
    }
}
