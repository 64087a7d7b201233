/*
 * Brightens or darkens the image on the GPU by adding one brightness value to each RGB channel in
 * the fragment shader, while alpha stays unchanged. A 0–100 progress scale maps linearly to that
 * offset, and 50 means no change. initProgram looks up the uniform location, and onInitialized
 * then sends the stored value, so a value given to the constructor reaches the shader only after
 * initialization.
 */
package app.filter.adjust;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import java.util.Objects;

public class BrightnessFilter extends ValueAdjustFilter {
    private final String filterName = "Brightness";
    private int brightnessLocation;
    private float brightness;

    public BrightnessFilter() {
        this(0.0f);
    }

    @Override
    public int getProgress() {
        // Inverts setProgress: an offset of 0.25 gives (0.5 + 0.5) * 100 = 100, and an offset of 0
        // gives 50.
        return Math.round((this.brightness * 2.0f + 0.5f) * 100f);
    }

    @Override
    public int getNeutralProgress() {
        return 50;
    }

    @Override
    public void setProgress(int progress) {
        // Maps progress 0..100 to an offset of -0.25..0.25; for example, 75 gives (0.75 - 0.5) / 2
        // = 0.125.
        setBrightness((progress / 100f - 0.5f) / 2f);
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
        // The field keeps the value for getProgress and for the resend in onInitialized.
        setFloat(this.brightnessLocation, this.brightness);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        BrightnessFilter that = (BrightnessFilter) o;
        return filterName.equals("Brightness");
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), "Brightness");
    }

    public BrightnessFilter(float brightness) {
        super(MagicFilterType.AdjustBrightness, "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nuniform mat4 vMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = vMatrix*position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \n uniform sampler2D inputImageTexture;\n uniform lowp float brightness;\n \n void main()\n {\n     lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n     \n     gl_FragColor = vec4((textureColor.rgb + vec3(brightness)), textureColor.w);\n }");
        this.brightness = brightness;
    }

    @Override
    public void initProgram() {
        super.initProgram();
        this.brightnessLocation = GLES20.glGetUniformLocation(getProgram(), "brightness");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setBrightness(this.brightness);
    }
}
