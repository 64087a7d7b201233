package app.theme.render;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.GlFilter;

import java.util.List;

/**
 * A time theme (see {@link BaseTheme}) whose filters over the clip are made for each clip
 * ({@link #createFilters}, into {@link #filters}) and placed for the view ({@link #applyFilters}).
 * New filters are created (GL objects) here; the ones they replace are freed.
 */
public abstract class DragViewHolder extends BaseTheme {

    @Override
    protected void onItemChanged(MediaItem item, int index) {
        super.onItemChanged(item, index);
        List<GlFilter> before = filters;
        createFilters(item, item == null ? 0 : (int) item.getDuration());
        if (filters != before) {
            if (before != null) {
                for (GlFilter filter : before) if (filter != null) filter.onDestroy();
            }
            if (filters != null) {
                for (GlFilter filter : filters) if (filter != null) filter.onCreate();
            }
        }
        applyFilters(index, viewWidth, viewHeight);
    }

    /** Makes the filters of a clip of the given length (ms) into {@link #filters}. */
    protected void createFilters(MediaItem item, int duration) {
    }

    @Override
    protected void layoutFilters(int index, int width, int height) {
        super.layoutFilters(index, width, height);
        applyFilters(index, width, height);
    }

    /** Sizes the filters for a width x height view; themes place each one. */
    protected void applyFilters(int index, int width, int height) {
        if (filters != null) {
            for (GlFilter filter : filters) if (filter != null) filter.onSizeChanged(width, height);
        }
    }
}
