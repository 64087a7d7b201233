package filtertheme;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.GlFilter;

import java.util.List;

import app.theme.render.BaseTheme;

/**
 * A time theme (see {@link BaseTheme}) whose filters over the clip are made per clip (in
 * loadItem, into {@link #filters}) and placed by {@link #updateProgress}; new filters are
 * created (GL objects) here and the ones they replace freed. A widget's window comes from
 * {@link #createFrame}; the widget pictures are taken when {@link #isReady} says so.
 */
public abstract class FilterListTheme extends BaseTheme {

    @Override
    protected void setupFilters(MediaItem item, int index) {
        List<GlFilter> before = filters;
        super.setupFilters(item, index);
        if (filters != before) {
            if (before != null) {
                for (GlFilter filter : before) if (filter != null) filter.onDestroy();
            }
            if (filters != null) {
                for (GlFilter filter : filters) if (filter != null) filter.onCreate();
            }
            updateProgress(index, viewWidth, viewHeight);
        }
    }

    @Override
    protected void layoutFilters(int index, int width, int height) {
        super.layoutFilters(index, width, height);
        updateProgress(index, width, height);
    }

    /** Places the filters for a width x height view. */
    protected void updateProgress(int index, int width, int height) {
    }

    @Override
    protected Object getPlaceholder(int index) {
        return createFrame(index);
    }

    /** The time window of widget index; null for the theme's default. */
    protected BitmapEntity createFrame(int index) {
        return null;
    }

    @Override
    protected boolean onLoadBitmaps(List<? extends Bitmap> bitmaps) {
        return isReady(bitmaps);
    }

    /** Whether the widget pictures are all there. */
    protected boolean isReady(List bitmaps) {
        return true;
    }
}
