/*
 * A GL filter whose vertex shader only applies vMatrix and whose fragment shader blends each pixel
 * towards a warm shade made from its own luma. initProgram runs super's program build first and
 * then looks up the intensity uniform.
 */
package filter;

import android.content.Context;
import android.opengl.GLES20;

import app.gl.filter.BaseGlFilter;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

/**
 * Base of the warm colour filters: tints the picture towards orange by "intensity" (0 = none,
 * 1 = full tint). Subclasses give the name and set the intensity in onInitialized, after the
 * program is made and intensityLocation looked up.
 */
public abstract class ColorFilter2 extends BaseGlFilter {

    private static final String VERTEX = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform mat4 vMatrix;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = vMatrix*position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";

    /**
     * The warm shade scales luma per channel and is averaged with the original. For a grey pixel
     * of 0.5, luma is 0.5, so warm is (0.575, 0.475, 0.35) and the full tint is (0.5375, 0.4875,
     * 0.425). Alpha is kept.
     */
    private static final String FRAGMENT = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float intensity;\n"
            + "void main()\n"
            + "{\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float luma = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "    vec3 warm = vec3(luma * 1.15, luma * 0.95, luma * 0.7);\n"
            + "    vec3 tinted = mix(color.rgb, clamp(color.rgb * 0.5 + warm * 0.5, 0.0, 1.0), intensity);\n"
            + "    gl_FragColor = vec4(tinted, color.a);\n"
            + "}";

    protected final Context context;
    /**
     * Never assigned here, so getType returns 0 unless a subclass sets it.
     */
    protected int type;
    /**
     * Stays -1 until initProgram; GL ignores uniform uploads to location -1.
     */
    protected int intensityLocation = -1;

    public ColorFilter2(Context context) {
        super(MagicFilterType.NONE, VERTEX, FRAGMENT);
        this.context = context;
    }

    public abstract String getName();

    public int getType() {
        return type;
    }

    @Override
    protected void initProgram() {
        super.initProgram();
        // Must follow super.initProgram, because the lookup needs the linked program.
        intensityLocation = GLES20.glGetUniformLocation(program, "intensity");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
    }
}
