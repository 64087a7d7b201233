/*
 * Drives one GlFilter that plays the first dynamic bitmap entry of a media item and re-lays it out
 * on each progress update. createFrame returns null, isReady returns true unconditionally and
 * bindTarget does nothing, so loadItem must run before updateProgress has any effect.
 */
package app.particle.color2;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.GlFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import filtertheme.FilterListTheme;

import java.util.Collections;
import java.util.List;

public class DynamicMaskAction extends FilterListTheme {

    @Override
    protected BitmapEntity createFrame(int position) {
        return null;
    }

    @Override
    protected boolean isReady(List items) {
        return true;
    }

    @Override
    protected void bindTarget(int fromIndex, ActionTarget2 target) {

    }

    @Override
    protected void loadItem(MediaItem item, int index) {
        GlFilter filter = new GlFilter();
        // Each call replaces filters with a new immutable one-element list, so only the latest
        // item's filter is kept.
        filters = Collections.singletonList(filter);
        // Takes element 0 of the item's dynamic bitmaps, so that list must be non-empty.
        filter.setFrames(item.getDynamicMitmaps()
                .get(0));
    }

    @Override
    protected void updateProgress(int costTime, int progressType, int totalFrames) {
        // filters stays null until loadItem has run; returning here keeps get(0) from failing.
        if (filters == null) {
            return;
        }
        // Only the last setLayout argument varies: progressType below totalFrames gives 2, above
        // gives 2.5, equal gives 3; e.g. 10 against 30 uses 2.
        if (progressType < totalFrames) {
            filters.get(0).setLayout(progressType, totalFrames, AnimateInfo.ORIENTATION.BOTTOM, 0, 2);
        } else if (progressType > totalFrames) {
            filters.get(0).setLayout(progressType, totalFrames, AnimateInfo.ORIENTATION.BOTTOM, 0, 2.5f);
        } else {
            filters.get(0).setLayout(progressType, totalFrames, AnimateInfo.ORIENTATION.BOTTOM, 0, 3f);
        }
    }
}
