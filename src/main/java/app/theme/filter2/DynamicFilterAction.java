/*
 * Adds a GlFilter overlay to a media item's rendering. The filter is built once, on the first
 * prepareItem, from the first bitmap list among the item's dynamic bitmaps; onDrawFrame draws it
 * after the base item and onViewportChanged places it again for the new size. onDestroy releases
 * the filter and clears both fields so a later prepareItem builds them anew.
 */
package app.theme.filter2;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.ParticleTransitionRenderer;
import com.prisario.mediasdk.module.opengl.filter.GlFilter;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.theme.base.MediaItemRenderer;

import java.util.ArrayList;

/**
 * 自定义滤镜
 */
public class DynamicFilterAction extends MediaItemRenderer {
    GlFilter filter = null;
    /**
     * Null until the first prepareItem; its null check decides whether the filter still has to be
     * built.
     */
    ArrayList bitmaps = null;

    @Override
    public void onViewportChanged(int offsetX, int offsetY, int viewWidth, int viewHeight, int wholeWidth, int wholeHeight) {
        super.onViewportChanged(offsetX, offsetY, viewWidth, viewHeight, wholeWidth, wholeHeight);
        if (filter != null) {
            // Portrait and landscape both pass 2 as the last argument; only a square view, e.g.
            // 1080 x 1080, passes 4.
            if (viewWidth < viewHeight) {
                filter.setPlacement(viewWidth,viewHeight, AnimateInfo.ORIENTATION.BOTTOM,0.0f,2);
            } else if (viewHeight < viewWidth) {
                filter.setPlacement(viewWidth,viewHeight, AnimateInfo.ORIENTATION.BOTTOM,0.0f,2);
            }else{
                filter.setPlacement(viewWidth,viewHeight, AnimateInfo.ORIENTATION.BOTTOM,0.0f,4);
            }
        }
    }

    @Override
    public void onDrawFrame(int timeMs) {
        // Base item first, then the filter on top in the same frame.
        super.onDrawFrame(timeMs);
        if (filter != null) {
            filter.draw();
        }
    }

    @Override
    public void prepareItem(ParticleTransitionRenderer renderer, MediaItem mediaEntity, int displayTime) {
        super.prepareItem(renderer, mediaEntity, displayTime);
        // Later calls skip this block and keep the first item's bitmaps even when another item is
        // passed in.
        if(bitmaps == null) {
            filter = new GlFilter();
            filter.onCreate();
            if (bitmaps == null) {
                bitmaps = new ArrayList();
                // Copies the entries into a new list, so clearing bitmaps on destroy empties only
                // this copy.
                bitmaps.addAll(mediaEntity.getDynamicMitmaps().get(0));
            }
            filter.setBitmaps(bitmaps);
            // Uses the inherited viewWidth and viewHeight with the same rule as onViewportChanged.
            if (viewWidth < viewHeight) {
                filter.setPlacement(viewWidth,viewHeight, AnimateInfo.ORIENTATION.BOTTOM,0.0f,2);
            } else if (viewHeight < viewWidth) {
                filter.setPlacement(viewWidth,viewHeight, AnimateInfo.ORIENTATION.BOTTOM,0.0f,2);
            }else{
                filter.setPlacement(viewWidth,viewHeight, AnimateInfo.ORIENTATION.BOTTOM,0.0f,4);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // bitmaps is set together with filter, so it is non-null here.
        if (filter != null) {
            filter.onDestroy();
            bitmaps.clear();
            bitmaps = null;
            filter = null;
        }
    }
}
