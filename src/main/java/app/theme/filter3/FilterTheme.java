/*
 * Overlays a GlFilter on the single-widget theme. onPrepare builds the filter once, loads it with
 * the first frame group of the media item and lays it out. Every onUpdate lays it out again from
 * the current texture size, and onDraw draws it after the base theme. onDestroy releases it and
 * empties the frame list, so the next onPrepare starts over.
 */
package app.theme.filter3;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.ParticleTransitionRenderer;
import com.prisario.mediasdk.module.opengl.filter.GlFilter;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.ArrayList;
import java.util.List;

import app.theme.render.WidgetTheme;

public class FilterTheme extends WidgetTheme {
    public FilterTheme() {
        // The base theme gets the SingleWidgetTheme class, which lays out one widget, rather than
        // an instance.
        super(SingleWidgetTheme.class);
    }

    /**
     * Kept across onPrepare calls, so frames are fetched from the media item only while the list
     * is empty; onDestroy clears it.
     */
    List frameList = new ArrayList();
    /**
     * Null until the first onPrepare and again after onDestroy; each method tests it before use.
     */
    GlFilter filter = null;

    @Override
    public void onDraw() {
        super.onDraw();
        if (filter != null)
            filter.draw();
    }

    @Override
    public void onUpdate(int frameCount, int currentTime, int textureWidth,
                         int textureHeight, int screenWidth, int screenHeight) {
        super.onUpdate(frameCount, currentTime, textureWidth, textureHeight, screenWidth, screenHeight);
        if (filter != null) {
            // The last layout argument depends on shape: 1080x1920 is narrower than tall and gets
            // 2.2, 1920x1080 gets 3.2, and a square texture gets 3.88.
            if (textureWidth < textureHeight) {
                filter.setLayout(textureWidth, textureHeight, AnimateInfo.ORIENTATION.BOTTOM, 0, 2.2f);
            } else if (textureHeight < textureWidth) {
                filter.setLayout(textureWidth, textureHeight, AnimateInfo.ORIENTATION.BOTTOM, 0, 3.2f);
            } else
                filter.setLayout(textureWidth, textureHeight, AnimateInfo.ORIENTATION.BOTTOM, 0, 3.88f);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (filter != null) {
            filter.onDestroy();
            frameList.clear();
            filter = null;
        }
    }

    @Override
    public void onPrepare(ParticleTransitionRenderer renderer, MediaItem mediaItem, int index) {
        super.onPrepare(renderer, mediaItem, index);
        if (filter == null) {
            filter = new GlFilter();
            filter.onCreate();
            // get(0) needs the media item to have at least one dynamic frame group.
            if (frameList.isEmpty())
                frameList.addAll(mediaItem.getDynamicMitmaps().get(0));
            filter.setFrames(frameList);
            // Uses the inherited width and height with the same shape rule as onUpdate.
            if (width < height) {
                filter.setLayout(width, height, AnimateInfo.ORIENTATION.BOTTOM, 0, 2.2f);
            } else if (height < width) {
                filter.setLayout(width, height, AnimateInfo.ORIENTATION.BOTTOM, 0, 3.2f);
            } else
                filter.setLayout(width, height, AnimateInfo.ORIENTATION.BOTTOM, 0, 3.88f);

        }
    }

}
