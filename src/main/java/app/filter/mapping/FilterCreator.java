package app.filter.mapping;

import app.filter.adjust.BrightnessFilter;
import app.filter.adjust.BulgeDistortionFilter;
import app.filter.adjust.ColorSeparationFilter;
import app.filter.adjust.ContrastFilter;
import app.filter.adjust.CurveFilter;
import app.filter.adjust.EdgeGlowFilter;
import app.filter.adjust.ExposureFilter;
import app.filter.adjust.GrainFilter;
import app.filter.adjust.VignetteFilter;
import app.gl.filter.BaseGlFilter;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

/**
 * Makes the filter object for a filter type: the adjust tools get their own filter classes, a
 * look filter gets a plain textured filter that carries its type (the look itself is drawn from
 * its downloaded material by the renderer).
 */
public final class FilterCreator {

    private static final String VERTEX = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nuniform mat4 vMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = vMatrix*position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}";
    private static final String FRAGMENT = "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

    private FilterCreator() {
    }

    /**
     * The adjust filter for an Adjust* type, at its neutral value; null for any other type and for
     * adjust tools that have no filter class.
     */
    public static BaseGlFilter create(MagicFilterType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case AdjustBrightness:
                return new BrightnessFilter();
            case AdjustContrast:
                return new ContrastFilter();
            case AdjustExposure:
                return new ExposureFilter();
            case AdjustCurve:
                return new CurveFilter();
            case AdjustBulge:
                return new BulgeDistortionFilter();
            case AdjustSeparation:
                return new ColorSeparationFilter();
            case AdjustEdgeGlow:
                return new EdgeGlowFilter();
            case AdjustGrain:
                return new GrainFilter();
            case AdjustVignette:
                return new VignetteFilter();
            default:
                return null;
        }
    }

    public static BaseGlFilter createFilter(MagicFilterType type) {
        return createFilter(type, null);
    }

    /**
     * Null for NONE; the adjust filter for an adjust type; otherwise a look filter of that type.
     * materialPath is where the look's downloaded material lies, kept as the filter's tag.
     */
    public static BaseGlFilter createFilter(MagicFilterType type, String materialPath) {
        if (type == null || type == MagicFilterType.NONE) {
            return null;
        }
        if (type.isAdjust()) {
            return create(type);
        }
        BaseGlFilter filter = new BaseGlFilter(type, VERTEX, FRAGMENT);
        filter.tag = materialPath;
        return filter;
    }
}
