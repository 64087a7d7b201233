/*
 * Runs a fragment shader loaded from a raw resource and feeds it the image resolution, a strength
 * sent as the iTime uniform, and an offset uniform. Both values come from one progress setting,
 * and 0 means no effect. They are uploaded whenever progress changes and sent again with the
 * resolution whenever the image size is set.
 */
package app.filter.adjust;

import android.opengl.GLES20;

import app.filter.mapping.GlUtils;
import app.resources.AppIdTableTwo;
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import java.util.Objects;

public class EdgeGlowFilter extends ParameterizedFilter {
    private final String filterName = "EdgeGlow";

    private int resolutionLocation;
    /**
     * The location of iTime, which in this class carries the glow strength.
     */
    private int timeLocation;
    private float glowStrength = 0f;
    private int offsetLocation;
    private float offset = 0f;

    public EdgeGlowFilter() {
        super(MagicFilterType.AdjustEdgeGlow, "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nuniform mat4 vMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = vMatrix*position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", GlUtils.readRawResource(AppIdTableTwo.edgeGlowShader));
    }

    @Override
    public int getNeutralProgress() {
        return 0;
    }

    @Override
    public int getProgress() {
        // Reads back from the strength, so a strength of 0.4 gives 40.
        return Math.round(glowStrength * 100f);
    }

    @Override
    public void setProgress(int progress) {
        // Progress 40 gives a strength of 0.4 and an offset of 0.015 * 40 = 0.6; at 100 the offset
        // reaches 1.5.
        this.glowStrength = progress / 100f;
        setFloat(timeLocation, this.glowStrength);
        this.offset = progress == 0 ? 0.0f : (0.015f * progress);
        setFloat(offsetLocation, this.offset);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        EdgeGlowFilter that = (EdgeGlowFilter) o;
        return filterName.equals("EdgeGlow");
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), "EdgeGlow");
    }

    @Override
    public void setImageSize(int imageWidth, int imageHeight) {
        super.setImageSize(imageWidth, imageHeight);
        setFloatVec3(resolutionLocation,
                new float[]{imageWidth, imageHeight, 1.0f});
        setFloat(timeLocation, this.glowStrength);
        // In this class the strength and offset reach the shader only here and in setProgress.
        setFloat(offsetLocation, this.offset);
    }

    @Override
    public void initProgram() {
        super.initProgram();
        this.resolutionLocation = GLES20.glGetUniformLocation(this.program, "iResolution");
        this.timeLocation = GLES20.glGetUniformLocation(this.program, "iTime");
        this.offsetLocation = GLES20.glGetUniformLocation(this.program, "offset");
    }
}
