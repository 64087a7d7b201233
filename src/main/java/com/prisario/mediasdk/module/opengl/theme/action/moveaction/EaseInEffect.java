package com.prisario.mediasdk.module.opengl.theme.action.moveaction;

/**
 * Eases in, bent further by strength (1 keeps the plain curve); the flags add an overshoot curve
 * on top when set (ease in, ease out, overshoot, first set flag wins).
 */
public class EaseInEffect implements MoveInterpolator {

    private final int strength;
    private final boolean easeIn;
    private final boolean easeOut;
    private final boolean overshoot;

    public EaseInEffect(int strength) {
        this(strength, false, false, false);
    }

    public EaseInEffect(int strength, boolean easeIn, boolean easeOut, boolean overshoot) {
        this.strength = strength;
        this.easeIn = easeIn;
        this.easeOut = easeOut;
        this.overshoot = overshoot;
    }

    @Override
    public float getValue(float progress) {
        float p = progress;
        for (int i = 1; i < Math.max(1, strength / 4); i++) p = Easing.easeIn(p);
        p = Easing.easeIn(p);
        return Easing.byFlags(p, easeIn, easeOut, overshoot);
    }
}
