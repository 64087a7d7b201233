/*
 * Base class for filters driven by one integer progress value, where isAtDefault reports whether
 * the current progress equals the subclass's neutral value, such as 0 for the bulge scale.
 */
package app.filter.adjust;

import app.gl.filter.BaseGlFilter;
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

public abstract class ParameterizedFilter extends
                                          BaseGlFilter {

    /**
     * 获取滤镜不生效时对应的进度值
     */
    public abstract int getNeutralProgress();

    public ParameterizedFilter(MagicFilterType filterType, String vertexShader, String fragmentShader) {
        super(filterType, vertexShader, fragmentShader);
    }

    public boolean isAtDefault() {
        return getProgress() == getNeutralProgress();
    }

    public abstract int getProgress();

    public abstract void setProgress(int progress);
}
