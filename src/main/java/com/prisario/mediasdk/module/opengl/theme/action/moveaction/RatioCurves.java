/*
 * Static progress curves on 0..1: identity, or Easing's ease-in-out curve.
 */
package com.prisario.mediasdk.module.opengl.theme.action.moveaction;

/** Ratio curves for {@link RatioInterpolator}s. */
public final class RatioCurves {

    /**
     * Private constructor keeps the class uninstantiable.
     */
    private RatioCurves() {
    }

    public static float linear(float t) {
        return t;
    }

    public static float easeInOut(float t) {
        return Easing.easeInOut(t);
    }
}
