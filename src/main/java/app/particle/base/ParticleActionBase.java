package app.particle.base;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.GlFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import java.util.List;

import app.theme.render.BaseTheme;

/**
 * A time theme (see {@link BaseTheme}) whose filters over the clip are made per clip (in
 * initFilters, into {@link #filters}) and placed in onOutputSize; new filters are created (GL
 * objects) and placed for the view here, and the ones they replace freed.
 */
public abstract class ParticleActionBase extends BaseTheme {

    @Override
    public ThemeAction createAction(MediaItem item, int index) {
        List<GlFilter> before = filters;
        ThemeAction layer = super.createAction(item, index);
        if (filters != before) {
            if (before != null) {
                for (GlFilter filter : before) if (filter != null) filter.onDestroy();
            }
            if (filters != null) {
                for (GlFilter filter : filters) if (filter != null) filter.onCreate();
            }
            onOutputSize(index, viewWidth, viewHeight);
        }
        return layer;
    }
}
