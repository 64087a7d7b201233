/*
 * Provides a single EmptyBlurAction class to the action factory and drives three GlFilter layers
 * from a media item's dynamic bitmap lists. loadItem builds the layers, and onSizeChanged later
 * anchors them by list position to the top, right-bottom and left-bottom of the surface.
 */
package theme.filter;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.GlFilter;
import com.prisario.mediasdk.module.opengl.theme.action.EmptyBlurAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.ArrayList;
import java.util.List;

import app.util.ListUtils;

import app.theme.render.ActionFactory;

public final class DynamicMitmapTheme extends ActionFactory.ActionListProvider {

    private final List actionClasses = ListUtils.listOf(
            EmptyBlurAction.class
    );

    @Override
    public List getActionClasses() {
        return actionClasses;
    }

    @Override
    protected void loadItem(MediaItem item, int index) {
        // A null item leaves filters as it was, possibly still null, which onSizeChanged checks
        // for.
        if (null != item) {
            filters = new ArrayList();
            GlFilter filter = new GlFilter();
            // Filter order follows list order, and onSizeChanged places each filter by that index,
            // so entries 0, 1 and 2 must stay aligned with their placements.
            filter.setBitmaps((List) item.getDynamicMitmaps().get(0));
            filters.add(filter);
            filter = new GlFilter();
            filter.setBitmaps((List) item.getDynamicMitmaps().get(1));
            filters.add(filter);
            filter = new GlFilter();
            filter.setBitmaps((List) item.getDynamicMitmaps().get(2));
            filters.add(filter);
        }
    }

    @Override
    protected void onSizeChanged(int type, int width, int height) {
        // Runs after the superclass resize handling; placement is skipped entirely until loadItem
        // has created filters.
        super.onSizeChanged(type, width, height);
        if (filters != null) {
            GlFilter filter = filters.get(0);
            if (null != filter) {
                filter.setPlacement(width, height, AnimateInfo.ORIENTATION.TOP, 0f, 1.0f);
            }
        }
        if (filters != null) {
            GlFilter filter = filters.get(1);
            if (null != filter) {
                filter.setPlacement(width, height, AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0f, 2f);
            }
        }
        if (filters != null) {
            GlFilter filter = filters.get(2);
            if (null != filter) {
                filter.setPlacement(width, height, AnimateInfo.ORIENTATION.LEFT_BOTTOM, 0f, 0.8f);
            }
        }
    }
}
