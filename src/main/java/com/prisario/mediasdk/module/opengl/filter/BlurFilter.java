package com.prisario.mediasdk.module.opengl.filter;

import android.opengl.GLES20;

/**
 * One pass of a separable Gaussian blur: samples the texture along one direction, radius texels
 * each side. A two-pass blur draws a horizontal pass (firstPassScale) into a texture and a
 * vertical pass (secondPassScale) from it; scale spreads the samples (texel step). With the fill
 * flag, updateSize crops the source so that it fills the view (centre crop) instead of stretching.
 */
public class BlurFilter extends GlEffect {

    private static final int MAX_RADIUS = 30;

    private static final String FRAGMENT = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D vTexture;\n"
            + "uniform vec2 uStep;\n"
            + "uniform int uRadius;\n"
            + "void main()\n"
            + "{\n"
            + "    float sigma = max(float(uRadius) / 2.0, 1.0);\n"
            + "    vec4 sum = vec4(0.0);\n"
            + "    float total = 0.0;\n"
            + "    for (int i = -" + MAX_RADIUS + "; i <= " + MAX_RADIUS + "; i++) {\n"
            + "        if (i < -uRadius || i > uRadius) continue;\n"
            + "        float w = exp(-float(i * i) / (2.0 * sigma * sigma));\n"
            + "        sum += texture2D(vTexture, textureCoordinate + uStep * float(i)) * w;\n"
            + "        total += w;\n"
            + "    }\n"
            + "    gl_FragColor = sum / total;\n"
            + "}";

    protected int radius;
    protected float offsetX;
    protected float offsetY;
    protected boolean fill;
    private int stepHandle = -1;
    private int radiusHandle = -1;

    protected BlurFilter(int radius) {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT);
        this.radius = Math.max(0, Math.min(MAX_RADIUS, radius));
    }

    public static BlurFilter withRadius(int radius) {
        return new BlurFilter(radius);
    }

    /** Blur across (x), samples scale texels apart. */
    public BlurFilter firstPassScale(float scale) {
        this.offsetX = scale;
        this.offsetY = 0f;
        return this;
    }

    /** Blur down (y), samples scale texels apart. */
    public BlurFilter secondPassScale(float scale) {
        this.offsetX = 0f;
        this.offsetY = scale;
        return this;
    }

    /** True: updateSize crops the source to fill the view. */
    public BlurFilter withFlag(boolean fill) {
        this.fill = fill;
        return this;
    }

    @Override
    protected void onCreate() {
        stepHandle = GLES20.glGetUniformLocation(mProgram, "uStep");
        radiusHandle = GLES20.glGetUniformLocation(mProgram, "uRadius");
    }

    /**
     * The source is sourceWidth x sourceHeight, turned by rotation degrees, and is drawn into a
     * view of viewWidth x viewHeight: with the fill flag the texture coordinates are cropped so the
     * source keeps its proportions and covers the view.
     */
    public void updateSize(int sourceWidth, int sourceHeight, int rotation, int viewWidth, int viewHeight) {
        if (sourceWidth <= 0 || sourceHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        if ((rotation / 90) % 2 != 0) {
            int t = sourceWidth;
            sourceWidth = sourceHeight;
            sourceHeight = t;
        }
        if (!fill) {
            setTexturVertex(TEXTURE);
            return;
        }
        float sourceAspect = sourceWidth / (float) sourceHeight;
        float viewAspect = viewWidth / (float) viewHeight;
        float u0 = 0f, u1 = 1f, v0 = 0f, v1 = 1f;
        if (sourceAspect > viewAspect) {
            float keep = viewAspect / sourceAspect;
            u0 = (1f - keep) / 2f;
            u1 = u0 + keep;
        } else {
            float keep = sourceAspect / viewAspect;
            v0 = (1f - keep) / 2f;
            v1 = v0 + keep;
        }
        setTexturVertex(new float[]{u0, v0, u1, v0, u0, v1, u1, v1});
    }

    @Override
    protected void onDrawArraysPre() {
        float w = width > 0 ? width : 1f;
        float h = height > 0 ? height : 1f;
        GLES20.glUniform2f(stepHandle, offsetX / w, offsetY / h);
        GLES20.glUniform1i(radiusHandle, radius);
    }
}
