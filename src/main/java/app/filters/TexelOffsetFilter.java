/*
 * Sets up the shared pass-through vertex shader with a fragment shader from a raw resource and
 * gives that shader the size of one texel as two separate floats, texelWidthOffset and
 * texelHeightOffset. initProgram looks up both locations, and setImageSize then sends 1/width and
 * 1/height, so it has to come after initProgram. The uploaded values change only when setImageSize
 * is called again.
 */
package app.filters;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import app.filter.mapping.GlUtils;
import app.gl.filter.BaseGlFilter;
import app.resources.AppIdTableTwo;

public class TexelOffsetFilter extends BaseGlFilter {

    private int texelWidthLocation;
    private int texelHeightLocation;

    public TexelOffsetFilter(MagicFilterType type) {
        super(type,
                "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nuniform mat4 vMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = vMatrix*position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                GlUtils.readRawResource(AppIdTableTwo.altUpperS));
    }

    /**
     * One texel in texture space on each axis, sent once the image size is known.
     */
    @Override
    public void setImageSize(int imageWidth, int imageHeight) {
        super.setImageSize(imageWidth, imageHeight);
        // For a 1080-pixel-wide image this is about 0.000926; because this is float division, a
        // zero width yields Infinity rather than an exception.
        setFloat(texelWidthLocation, 1.0f / imageWidth);
        setFloat(texelHeightLocation, 1.0f / imageHeight);
    }

    @Override
    protected void initProgram() {
        super.initProgram();
        texelWidthLocation = GLES20.glGetUniformLocation(getProgram(), "texelWidthOffset");
        texelHeightLocation = GLES20.glGetUniformLocation(getProgram(), "texelHeightOffset");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
    }
}
