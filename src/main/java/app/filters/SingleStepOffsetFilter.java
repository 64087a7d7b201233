/*
 * Pairs the same pass-through vertex shader with a fragment shader from a raw resource and drives
 * one integer uniform, params. The constructor keeps the starting value and initProgram looks up
 * the locations and uploads it. setParams can replace the value later, but only after initProgram
 * has filled paramsLocation.
 */
package app.filters;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import app.filter.mapping.GlUtils;
import app.gl.filter.BaseGlFilter;
import app.resources.AppIdTableTwo;

public class SingleStepOffsetFilter extends BaseGlFilter {

    private int singleStepLocation;
    private int paramsLocation;
    private final int initialParam;

    public SingleStepOffsetFilter(MagicFilterType type, final int param) {
        super(type,
                "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nuniform mat4 vMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = vMatrix*position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                GlUtils.readRawResource(AppIdTableTwo.altUpperT));
        // Kept until initProgram can upload it.
        initialParam = param;
    }

    public void setParams(final int param){
        // Sends the value as a single int uniform and does not update initialParam.
        setInteger(paramsLocation,param);
    }

    @Override
    protected void initProgram() {
        super.initProgram();
        singleStepLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        paramsLocation = GLES20.glGetUniformLocation(getProgram(), "params");
        setParams(initialParam);
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
    }
}
