/*
 * Base class for adjustments controlled by one integer progress value; isAtDefault compares the
 * progress read back from the subclass with its neutral value, for example 50 for brightness.
 */
package app.filter.adjust;

import app.gl.filter.BaseGlFilter;
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

public abstract class ValueAdjustFilter extends BaseGlFilter {

    public abstract int getProgress();

    public abstract int getNeutralProgress();

    public abstract void setProgress(int progress);

    public ValueAdjustFilter(MagicFilterType type, String vertexShader, String fragmentShader) {
        super(type, vertexShader, fragmentShader);
    }

    public boolean isAtDefault() {
        return getProgress() == getNeutralProgress();
    }
}
