/*
 * Runs a fragment shader loaded from a raw resource and drives it with the image resolution and
 * one angle value sent as the iTime uniform. Progress maps linearly to that angle, and 0 means no
 * effect. The angle is uploaded whenever progress changes and again, together with the resolution,
 * whenever the image size is set.
 */
package app.filter.adjust;

import android.opengl.GLES20;

import app.filter.mapping.GlUtils;
import app.resources.AppIdTableTwo;
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import java.util.Objects;

public class ColorSeparationFilter extends ParameterizedFilter {
    private final String filterName = "ColorSeparation";

    private int resolutionLocation;
    private int timeLocation;
    /**
     * The angle in radians, passed to the shader through the iTime uniform.
     */
    private float angle = 0;

    public ColorSeparationFilter() {
        super(MagicFilterType.AdjustSeparation, "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nuniform mat4 vMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = vMatrix*position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", GlUtils.readRawResource(AppIdTableTwo.colorSeparationShader));
    }

    @Override
    public int getNeutralProgress() {
        return 0;
    }

    @Override
    public int getProgress() {
        // Inverts setProgress: an angle of π/2 reads back as round(π/2 * 200 / π) = 100.
        return (int) Math.round(angle * 200.0f / Math.PI);
    }

    @Override
    public void setProgress(int progress) {
        // 进度 200 对应角度 π
        this.angle = (float) (progress * Math.PI / 200.0);
        setFloat(timeLocation, angle);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ColorSeparationFilter that = (ColorSeparationFilter) o;
        return filterName.equals("ColorSeparation");
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), "ColorSeparation");
    }

    @Override
    public void setImageSize(int imageWidth, int imageHeight) {
        super.setImageSize(imageWidth, imageHeight);
        // Width and height become floats, and the third component is fixed at 1.0.
        setFloatVec3(resolutionLocation, new float[]{imageWidth, imageHeight, 1.0f});
        // In this class the angle reaches the shader only here and in setProgress.
        setFloat(timeLocation, this.angle);
    }

    @Override
    public void initProgram() {
        super.initProgram();
        this.resolutionLocation = GLES20.glGetUniformLocation(this.program, "iResolution");
        this.timeLocation = GLES20.glGetUniformLocation(this.program, "iTime");
    }
}
