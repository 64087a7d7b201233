/*
 * Builds a fixed-length theme in which one bitmap entity and one GlFilter each receive an
 * orientation whose distance is picked from the surface shape. setupActions adds an entity
 * spanning the whole 10600 duration and reapplies its TOP orientation whenever its size changes.
 * setupFilters installs the filter, and onFiltersSizeChanged gives it a BOTTOM orientation using
 * the same portrait test.
 */
package app.theme.wipe;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.filter.GlFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2;

import themebase.BaseTheme;

import java.util.Collections;
import java.util.List;

import static com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.BOTTOM;
import static com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.TOP;

public class WipeTransition extends BaseTheme
{
    @Override
    protected int getTotalDuration()
    {
        return 10600;
    }

    @Override
    protected boolean setupActions(List srcBitmaps)
    {
        // The entity shows the second source bitmap, so srcBitmaps needs at least two entries, and
        // it runs from 0 to the total duration.
        ActionTarget2 bitmapEntity = addEntity(new BitmapEntity(0L, getTotalDuration(), (Bitmap) srcBitmaps.get(1)));
        // The listener reruns applyEnterDirection on each size change, so the orientation follows
        // the current shape.
        bitmapEntity.setOnSizeChangedListener((width, height) -> applyEnterDirection(bitmapEntity, width, height));
        return true;
    }

    @Override
    protected void setupFilters(MediaItem m, int duration)
    {
        GlFilter glFilter = new GlFilter();
        // The singleton list is fixed-size, and onFiltersSizeChanged reads its only element.
        this.filters = Collections.singletonList(glFilter);
        glFilter.setBitmaps(m.getDynamicMitmaps().get(0));
    }

    @Override
    protected BitmapEntity createEntity(int index)
    {
        return null;
    }

    @Override
    protected void configureAction(int duration, ActionTarget2 filterBitmap2)
    {

    }

    // Portrait screens travel a shorter distance than landscape ones.
    private static void applyEnterDirection(ActionTarget2 filterBitmap2, int newW, int newH)
    {
        // 720x1280 gives 1, while 1280x720 and 1000x1000 give 2.
        if (newW < newH) {
            filterBitmap2.applyOrientation(TOP, 0, 1);
        } else {
            filterBitmap2.applyOrientation(TOP, 0, 2);
        }
    }

    @Override
    protected void onFiltersSizeChanged(int duration, int newW, int newH)
    {
        // filters stays null until setupFilters runs, so a size change before that is ignored.
        if (this.filters == null)
            return;
        // Uses < as in applyEnterDirection, so a square size gets 2 for both the filter and the
        // entity.
        if (newW < newH) {
            this.filters.get(0).applyOrientation(newW, newH, BOTTOM, 0, 1);
        } else {
            this.filters.get(0).applyOrientation(newW, newH, BOTTOM, 0, 2);
        }
    }

    @Override
    public void onSizeChanged(int index, int offset, int w, int h, int normalW, int normalH)
    {
        super.onSizeChanged(index, offset, w, h, normalW, normalH);
    }
}
