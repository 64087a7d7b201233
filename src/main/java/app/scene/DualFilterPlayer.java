/*
 * Reports layers and per-layer timing triples to the base renderer, and builds a two-filter list
 * from a media item's first two dynamic mipmap sets. loadItem replaces the filters list on every
 * call, so a null item leaves it empty. isSegmentActive is true only for segment 0, and only while
 * currentLayer is not 0.
 */
package app.scene;

import app.theme.render.ThemeRendererBase;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.GlFilter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;

public final class DualFilterPlayer extends ThemeRendererBase {

    private static final void configureFilter(GlFilter filter, int width, int height) {
        filter.setLayout(width, height, 0, 0, 2);
    }

    @Override
    public int getLayerCount() {
        return 4;
    }

    private final Triple[] layerTriples = new Triple[] {
        new Triple<>(createStart(), createEnd(), createDuration()), new Triple<>(createStart(), createEnd(), createDuration()), new Triple<>(createStart(), createEnd(), createDuration())
    };

    @Override
    public Triple[] getTriples() {
        return layerTriples;
    }

    @Override
    protected boolean isSegmentActive(int segmentIndex) {
        return segmentIndex == 0 && currentLayer != 0;
    }

    @Override
    protected void loadItem(MediaItem item, int segmentIndex) {
        // items and filters point to the same new list, so filterA and filterB both land in it, in
        // that order, replacing whatever it held before.
        List items = filters = new ArrayList<>(2);

        // The labeled block lets a null item exit early, leaving the list empty.
        item:
        {
            if (item == null) {
                break item;
            }
            GlFilter filterA = new GlFilter();
            // Index 0 feeds filterA and index 1 feeds filterB, so the item needs at least two
            // mipmap lists.
            filterA.setDynamicMipmaps((List) item.getDynamicMitmaps().get(0));
            filterA.setTimeRange(new BitmapEntity(0L, item.getDuration()));
            // The listener reapplies the layout at the new size whenever the size changes; only
            // filterA gets this listener and a time range.
            filterA.setOnSizeChangedListener((width, height) -> configureFilter(filterA, width, height));
            items.add(filterA);

            GlFilter filterB = new GlFilter();
            filterB.setDynamicMipmaps((List) item.getDynamicMitmaps().get(1));
            filters.add(filterB);
        }

    }

}
