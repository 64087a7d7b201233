/*
 * Wraps a fixed vertex shader, which transforms position by vMatrix and copies the texture
 * coordinate through, around a fragment shader read from a raw resource, and feeds that shader
 * four constant floats and a sampling step. The floats are stored at construction and uploaded
 * once to the params vec4 in initProgram. The step goes to singleStepOffset on each setImageSize
 * call, which relies on initProgram having looked up the location first.
 */
package app.filters;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import app.filter.mapping.GlUtils;
import app.gl.filter.BaseGlFilter;
import app.resources.AppIdTableTwo;

public class FloatParamsFilter extends BaseGlFilter {

    protected int paramsLocation;
    private int singleStepLocation;
    private final float paramValue0;
    private final float paramValue1;
    private final float paramValue2;
    private final float paramValue3;

    public FloatParamsFilter(MagicFilterType type, float param0, float param1, float param2, float param3) {
        super(type,
                "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nuniform mat4 vMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = vMatrix*position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                GlUtils.readRawResource(AppIdTableTwo.altLowerI));
        paramValue0 = param0;
        paramValue1 = param1;
        paramValue2 = param2;
        paramValue3 = param3;
    }

    private void setTexelSize(final float w, final float h) {
        // The step spans two texels per axis, not one: a 720x1280 image gives (2/720, 2/1280),
        // about (0.00278, 0.00156).
        setFloatVec2(singleStepLocation, new float[]{2.0f / w, 2.0f / h});
    }

    @Override
    public void setImageSize(int imageWidth, int imageHeight) {
        super.setImageSize(imageWidth, imageHeight);
        setTexelSize(imageWidth, imageHeight);
    }

    @Override
    protected void initProgram() {
        super.initProgram();
        singleStepLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        // If the fragment shader declares no params uniform, this returns -1, and GL ignores
        // uploads to location -1.
        paramsLocation = GLES20.glGetUniformLocation(getProgram(), "params");
        float[] data =  new float[]{paramValue0,paramValue1,paramValue2,paramValue3};
        setFloatVec4(paramsLocation,data);
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
    }
}
