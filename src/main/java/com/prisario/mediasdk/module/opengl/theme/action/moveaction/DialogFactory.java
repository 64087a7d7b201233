package com.prisario.mediasdk.module.opengl.theme.action.moveaction;

/** Easing curves applied to a progress 0..1. */
public final class DialogFactory {

    private DialogFactory() {
    }

    public static float easeIn(float t) {
        return Easing.easeIn(t);
    }

    public static float easeOut(float t) {
        return Easing.easeOut(t);
    }

    /** Eases in and out. */
    public static float applyEase(float t) {
        return Easing.easeInOut(t);
    }

    /** Goes slightly past the end and settles. */
    public static float applyCurve(float t) {
        return Easing.overshoot(t);
    }
}
