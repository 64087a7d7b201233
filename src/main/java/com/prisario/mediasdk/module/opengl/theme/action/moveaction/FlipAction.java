package com.prisario.mediasdk.module.opengl.theme.action.moveaction;

/**
 * Progress curve of a flip: eases in, eases out, or overshoots and settles (first
 * set flag wins); with no flag it eases in and out.
 */
public class FlipAction implements MoveInterpolator {

    private final boolean easeIn;
    private final boolean easeOut;
    private final boolean overshoot;

    public FlipAction() {
        this(false, false, false);
    }

    public FlipAction(boolean easeIn, boolean easeOut, boolean overshoot) {
        this.easeIn = easeIn;
        this.easeOut = easeOut;
        this.overshoot = overshoot;
    }

    @Override
    public float getValue(float progress) {
        if (!easeIn && !easeOut && !overshoot) return Easing.easeInOut(progress);
        return Easing.byFlags(progress, easeIn, easeOut, overshoot);
    }
}
