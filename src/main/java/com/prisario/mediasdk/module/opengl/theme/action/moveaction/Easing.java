package com.prisario.mediasdk.module.opengl.theme.action.moveaction;

/** Progress curves: each maps a progress 0..1 to a shaped value (0 at the start, 1 at the end unless said). */
public final class Easing {

    private Easing() {
    }

    public static float easeIn(float t) {
        return t * t;
    }

    public static float easeOut(float t) {
        return 1f - (1f - t) * (1f - t);
    }

    public static float easeInOut(float t) {
        return (float) (1 - Math.cos(Math.PI * t)) / 2f;
    }

    /** Half a sine wave: 0 at 0, 1 at 0.5, 0 at 1. */
    public static float sine(float t) {
        return (float) Math.sin(Math.PI * t);
    }

    /** t mapped from from..to onto 0..1, clamped. */
    public static float ramp(float t, float from, float to) {
        if (to == from) return t >= to ? 1f : 0f;
        return Math.max(0f, Math.min(1f, (t - from) / (to - from)));
    }

    /**
     * Power curve: strength below 1 bends towards an ease-out, above 1 towards an ease-in;
     * direction -1 mirrors it (the curve runs from 1 down to 0).
     */
    public static float curve(float t, float strength, float direction) {
        float v = (float) Math.pow(Math.max(0f, Math.min(1f, t)), strength <= 0 ? 1f : strength);
        return direction < 0 ? 1f - v : v;
    }

    /** count swings of the given amplitude, dying out towards the end. */
    public static float oscillate(float t, float count, float amplitude) {
        return (float) (amplitude * Math.sin(2 * Math.PI * count * t) * (1f - t));
    }

    /** Goes past 1 by about a tenth and comes back. */
    public static float overshoot(float t) {
        float s = 1.70158f;
        float u = t - 1f;
        return u * u * ((s + 1) * u + s) + 1f;
    }

    /** Falls in and bounces to rest at 1. */
    public static float bounce(float t) {
        if (t < 1 / 2.75f) return 7.5625f * t * t;
        if (t < 2 / 2.75f) {
            t -= 1.5f / 2.75f;
            return 7.5625f * t * t + 0.75f;
        }
        if (t < 2.5 / 2.75) {
            t -= 2.25f / 2.75f;
            return 7.5625f * t * t + 0.9375f;
        }
        t -= 2.625f / 2.75f;
        return 7.5625f * t * t + 0.984375f;
    }

    /** Curve chosen by flags: ease in, ease out, overshoot (first set flag wins); linear otherwise. */
    public static float byFlags(float t, boolean in, boolean out, boolean overshoot) {
        if (in) return easeIn(t);
        if (out) return easeOut(t);
        if (overshoot) return overshoot(t);
        return t;
    }
}
