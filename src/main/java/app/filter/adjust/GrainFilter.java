/*
 * Runs a fragment shader loaded from a raw resource and feeds it the image resolution and a
 * strength uniform. Progress is divided by 8 to get that strength, and 0 means no effect. The
 * strength is uploaded whenever progress changes and sent again with the resolution whenever the
 * image size is set.
 */
package app.filter.adjust;

import android.opengl.GLES20;

import app.filter.mapping.GlUtils;
import app.resources.AppIdTableTwo;
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import java.util.Objects;

public class GrainFilter extends ParameterizedFilter {
    private final String filterName = "Grain";
    private int resolutionLocation;
    private int strengthLocation;
    private float grain = 0f;

    public GrainFilter() {
        super(MagicFilterType.AdjustGrain, "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nuniform mat4 vMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = vMatrix*position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", GlUtils.readRawResource(AppIdTableTwo.grainShader));
    }

    @Override
    public int getNeutralProgress() {
        return 0;
    }

    @Override
    public int getProgress() {
        // Truncates rather than rounds. Because progress / 8 is exact in float for ordinary
        // integers, a value set through setProgress reads back unchanged, for example 10 → 1.25 →
        // 10.
        return (int) (grain * 8f);
    }

    @Override
    public void setProgress(int progress) {
        // Progress 100 gives a strength of 12.5.
        this.grain = progress / 8f;
        setFloat(strengthLocation,
                this.grain);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        GrainFilter that = (GrainFilter) o;
        return filterName.equals("Grain");
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), "Grain");
    }

    @Override
    public void setImageSize(int imageWidth, int imageHeight) {
        super.setImageSize(imageWidth, imageHeight);
        // Width, height and a fixed 1.0 fill the vec3 iResolution uniform.
        setFloatVec3(resolutionLocation,
                new float[]{imageWidth, imageHeight, 1.0f});
        setFloat(strengthLocation,
                this.grain);
    }

    @Override
    public void initProgram() {
        super.initProgram();
        this.resolutionLocation = GLES20.glGetUniformLocation(this.program, "iResolution");
        this.strengthLocation = GLES20.glGetUniformLocation(this.program, "strength");
    }
}
