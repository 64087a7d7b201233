package com.prisario.mediasdk.module.opengl.theme.action.moveaction;

/**
 * Shaking motion: the progress follows its curve (ease in, ease out, or overshoot, first set flag wins)
 * with {@code count} dying swings of 0.08f around it.
 */
public class ShakeAction implements MoveInterpolator {

    private final int count;
    private final boolean easeIn;
    private final boolean easeOut;
    private final boolean overshoot;

    public ShakeAction(int count, boolean easeIn, boolean easeOut, boolean overshoot) {
        this.count = count;
        this.easeIn = easeIn;
        this.easeOut = easeOut;
        this.overshoot = overshoot;
    }

    @Override
    public float getValue(float progress) {
        return Easing.byFlags(progress, easeIn, easeOut, overshoot) + Easing.oscillate(progress, count, 0.08f);
    }
}
