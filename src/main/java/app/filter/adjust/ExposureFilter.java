/*
 * Multiplies each RGB channel by 2 raised to an exposure value in the fragment shader, while alpha
 * stays unchanged, so exposure works in photographic stops. Progress maps linearly to exposure
 * from -1 to 1, and 50 means no change. The value is stored on construction and sent in
 * onInitialized, after initProgram finds its uniform.
 */
package app.filter.adjust;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import java.util.Objects;

public class ExposureFilter extends ValueAdjustFilter {
    private final String filterName = "Exposure";
    private int exposureLocation;
    private float exposure;

    public ExposureFilter() {
        // The default of 0 gives a multiplier of 2^0 = 1.
        this(0.0f);
    }

    @Override
    public int getProgress() {
        // Inverts setProgress: an exposure of 0.5 gives 1.5 * 50 = 75.
        return Math.round((this.exposure + 1.0f) * 50.0f);
    }

    @Override
    public int getNeutralProgress() {
        // 中间点为 50
        return 50;
    }

    @Override
    public void setProgress(int progress) {
	    // Progress 0, 50 and 100 give exposure -1, 0 and 1, which are color multipliers of 0.5, 1
	    // and 2.
	    setExposure(progress / 50.0f - 1.0f);
    }

    public void setExposure(float exposure) {
        this.exposure = exposure;
        // The field keeps the value for getProgress and for the resend in onInitialized.
        setFloat(this.exposureLocation, this.exposure);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ExposureFilter that = (ExposureFilter) o;
        return filterName.equals("Exposure");
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), "Exposure");
    }

    public ExposureFilter(float exposure) {
        super(MagicFilterType.AdjustExposure, "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nuniform mat4 vMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = vMatrix*position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", " varying highp vec2 textureCoordinate;\n \n uniform sampler2D inputImageTexture;\n uniform highp float exposure;\n \n void main()\n {\n     highp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n     \n     gl_FragColor = vec4(textureColor.rgb * pow(2.0, exposure), textureColor.w);\n } ");
        this.exposure = exposure;
    }

    @Override
    public void initProgram() {
        super.initProgram();
        this.exposureLocation = GLES20.glGetUniformLocation(getProgram(), "exposure");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setExposure(this.exposure);
    }
}
