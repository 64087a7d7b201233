/*
 * Scales each RGB channel's distance from mid-gray 0.5 by a contrast factor in the fragment
 * shader, while alpha stays unchanged. Progress maps exponentially to that factor, so 50 means 1.0
 * (no change) and the scale is symmetric in log space. The factor is stored on construction and
 * sent in onInitialized, after initProgram finds its uniform.
 */
package app.filter.adjust;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import java.util.Objects;

public class ContrastFilter extends ValueAdjustFilter {
    private final String filterName = "Contrast";
    private int contrastLocation;
    private float contrast;

    public ContrastFilter() {
        // The default factor of 1.0 leaves colors unchanged.
        this(1.0f);
    }

    @Override
    public int getProgress() {
        // Inverts setProgress through the natural log, and the + 0.5 before the int cast rounds
        // the result. For example, contrast e^0.5 ≈ 1.649 gives (0.5 * 2 + 1) * 50 + 0.5 = 100.5,
        // which reads as 100.
        return (int) (((Math.log(contrast) * 2.0) + 1.0) * 50 + 0.5);
    }

    @Override
    public int getNeutralProgress() {
        return 50;
    }

    @Override
    public void setProgress(int progress) {
	    // Progress 0, 50 and 100 give e^-0.5 ≈ 0.607, 1.0 and e^0.5 ≈ 1.649.
	    setContrast((float) Math.pow(Math.E, (progress / 50.0 - 1.0) / 2.0));
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
        setFloat(contrastLocation, contrast);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ContrastFilter that = (ContrastFilter) o;
        return filterName.equals("Contrast");
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), "Contrast");
    }

    public ContrastFilter(float contrast) {
        super(MagicFilterType.AdjustContrast, "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nuniform mat4 vMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = vMatrix*position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \n uniform sampler2D inputImageTexture;\n uniform lowp float contrast;\n \n void main()\n {\n     lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n     \n     gl_FragColor = vec4(((textureColor.rgb - vec3(0.5)) * contrast + vec3(0.5)), textureColor.w);\n }");
        this.contrast = contrast;
    }

    @Override
    public void initProgram() {
        super.initProgram();
        this.contrastLocation = GLES20.glGetUniformLocation(getProgram(), "contrast");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setContrast(this.contrast);
    }
}
