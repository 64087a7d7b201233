/*
 * Draws two extra GlFilter layers over the base theme frame. Each layer gets its own copy of one
 * of the media item's first two dynamic bitmap lists. prepare builds and lays out the layers once,
 * and onSizeChanged repeats the same layout on resize. onDrawFrame draws the layers after the base
 * theme, and onDestroy frees them and nulls both arrays so a later prepare rebuilds everything.
 */
package app.theme.effects;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.ParticleTransitionRenderer;
import com.prisario.mediasdk.module.opengl.filter.GlFilter;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import themes.BaseTheme;

import java.util.ArrayList;

/**
 * 双重动画特效
 */

public class DualLayerTheme extends BaseTheme {
    /**
     * Copies of the media item's lists, matched by index to layers; both arrays are null before
     * prepare and after onDestroy.
     */
    ArrayList[] dynamicPoints = null;
    GlFilter[] layers = null;

    @Override
    public boolean hasDynamicLayers() {
        return true;
    }

    /**
     * Does nothing until prepare has created the layers. The last setLayout argument depends on
     * shape: portrait gives 1 and 1, landscape 2 and 1, square 2 and 2.
     */
    @Override
    public void onSizeChanged(int pos, int itemCount, int width, int height, int screenWidth, int screenHeight) {
        super.onSizeChanged(pos, itemCount, width, height, screenWidth, screenHeight);
        if (layers != null) {
            if (width < height) {
                layers[0].setLayout(width, height, AnimateInfo.ORIENTATION.BOTTOM, 0, 1);
                layers[1].setLayout(width, height, AnimateInfo.ORIENTATION.LEFT_TOP, 0, 1);
            } else if (height < width) {
                layers[0].setLayout(width, height, AnimateInfo.ORIENTATION.BOTTOM, 0, 2);
                layers[1].setLayout(width, height, AnimateInfo.ORIENTATION.LEFT_TOP, 0, 1);
            } else {
                layers[0].setLayout(width, height, AnimateInfo.ORIENTATION.BOTTOM, 0, 2);
                layers[1].setLayout(width, height, AnimateInfo.ORIENTATION.LEFT_TOP, 0, 2);
            }
        }
    }

    @Override
    public void onDrawFrame(int progress) {
        super.onDrawFrame(progress);
        if (layers != null) {
            // Layers are drawn after the base frame, layer 0 before layer 1; progress is not
            // passed to them.
            layers[0].draw();
            layers[1].draw();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (layers != null) {
            layers[0].onDestroy();
            layers[1].onDestroy();
            // This only empties the copies; prepare filled them with addAll, so the media item's
            // own lists keep their bitmaps.
            dynamicPoints[0].clear();
            dynamicPoints[1].clear();
            dynamicPoints = null;
            layers = null;
        }
    }

    @Override
    public void prepare(ParticleTransitionRenderer renderer, MediaItem mediaitem, int index) {
        super.prepare(renderer, mediaitem, index);
        if (layers == null) {
            layers = new GlFilter[2];
            layers[0] = new GlFilter();
            layers[1] = new GlFilter();
            layers[0].onCreate();
            layers[1].onCreate();
            if (dynamicPoints == null) {
                dynamicPoints = new ArrayList[2];
                dynamicPoints[0] = new ArrayList();
                dynamicPoints[1] = new ArrayList();
                // getDynamicMitmaps() must hold at least two lists, or get(1) throws.
                dynamicPoints[0].addAll(mediaitem.getDynamicMitmaps().get(0));
                dynamicPoints[1].addAll(mediaitem.getDynamicMitmaps().get(1));
            }

            layers[0].setBitmaps(dynamicPoints[0]);
            layers[1].setBitmaps(dynamicPoints[1]);

            // Same shape-based choice as onSizeChanged, so change both together or a resize would
            // switch layouts; width and height are inherited from BaseTheme.
            if (width < height) {
                layers[0].setLayout(width, height, AnimateInfo.ORIENTATION.BOTTOM, 0, 1);
                layers[1].setLayout(width, height, AnimateInfo.ORIENTATION.LEFT_TOP, 0, 1);
            } else if (height < width) {
                layers[0].setLayout(width, height, AnimateInfo.ORIENTATION.BOTTOM, 0, 2);
                layers[1].setLayout(width, height, AnimateInfo.ORIENTATION.LEFT_TOP, 0, 1);
            } else {
                layers[0].setLayout(width, height, AnimateInfo.ORIENTATION.BOTTOM, 0, 2);
                layers[1].setLayout(width, height, AnimateInfo.ORIENTATION.LEFT_TOP, 0, 2);
            }
        }
    }
}
