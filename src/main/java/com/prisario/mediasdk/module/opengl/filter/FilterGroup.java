package com.prisario.mediasdk.module.opengl.filter;

import android.opengl.GLES20;

/**
 * The plain background layer a theme draws first: fills its quad (by default the whole view) with
 * one colour, RGBA in 0..1 (opaque white until setColor).
 */
public class FilterGroup extends GlEffect {

    private static final String FRAGMENT = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform vec4 uColor;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_FragColor = uColor;\n"
            + "}";

    private final float[] color = {1f, 1f, 1f, 1f};
    private int colorHandle = -1;

    public FilterGroup() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT);
    }

    @Override
    protected void onCreate() {
        colorHandle = GLES20.glGetUniformLocation(mProgram, "uColor");
    }

    /** The fill colour, {r, g, b, a}; shorter arrays change only the components given. */
    public void setColor(float[] rgba) {
        if (rgba == null) return;
        System.arraycopy(rgba, 0, color, 0, Math.min(4, rgba.length));
    }

    public void setClearColor(float[] rgba) {
        setColor(rgba);
    }

    public void setBackgroundColor(float[] rgba) {
        setColor(rgba);
    }

    public float[] getColor() {
        return color.clone();
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glUniform4fv(colorHandle, 1, color, 0);
    }
}
