/*
 * Builds three GlFilters for a media item, one for each dynamic bitmap list at indices 0 to 2. On
 * every apply pass, after the parent's own step, it sets each filter's width, height and three
 * fixed values. The filters field is only filled by createFilters, so applyFilters changes nothing
 * until createFilters has run with a non-null item.
 */
package app.effect;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.GlFilter;

import java.util.ArrayList;
import java.util.List;

import app.theme.render.DragViewHolder;

public final class TripleFilterEffect extends DragViewHolder {
    @Override
    protected void createFilters(MediaItem mediaItem, int durationTime) {
        // A null item leaves filters untouched. Otherwise getDynamicMitmaps must hold at least
        // three entries, or the get calls below fail.
        if (mediaItem != null) {
            filters = new ArrayList<>();
            GlFilter glFilter = new GlFilter();
            glFilter.setBitmaps((List) mediaItem.getDynamicMitmaps().get(0));
            filters.add(glFilter);
            glFilter = new GlFilter();
            glFilter.setBitmaps((List) mediaItem.getDynamicMitmaps().get(1));
            filters.add(glFilter);
            glFilter = new GlFilter();
            glFilter.setBitmaps((List) mediaItem.getDynamicMitmaps().get(2));
            filters.add(glFilter);
        }
    }

    @Override
    protected void applyFilters(int time, int width, int height) {
        super.applyFilters(time, width, height);
        // Each block reads a fixed index, so the list must hold three filters; createFilters
        // always adds exactly three.
        if (filters != null) {
            GlFilter glFilter = filters.get(0);
            if (glFilter != null) {
                glFilter.setParams(width, height, 0.5f, 0.5f, 5f);
            }
        }
        if (filters != null) {
            GlFilter glFilter = filters.get(1);
            if (glFilter != null) {
                glFilter.setParams(width, height, 0.75f, -0.5f, 6f);
            }
        }
        if (filters != null) {
            GlFilter glFilter = filters.get(2);
            if (glFilter != null) {
                glFilter.setParams(width, height, -0.5f, -0.75f, 5f);
            }
        }
    }
}
