/*
 * A PAG template variant whose items are bitmap sets, one per aspect ratio. Each itemsXX method
 * loads the bitmaps under a ratio-named path of the base path and ignores pos. fillItems leaves
 * the caller's list untouched. transitionAt cycles through the RATIO_BITMAP group. Durations
 * repeat every 32 positions.
 */
package app.jalnolix;

import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilterFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import app.util.ListUtils;
import app.imagecache.AppConfig;
import app.music.PagTemplate;
import app.util2.BitmapLoader;

import java.util.List;

public final class RatioBitmapTransitionTemplate extends PagTemplate {
    @Override
    public long durationAt(int pos) {
        // Pos 0 and 32 get 1600, pos 31 and 63 get 1750, and every other pos gets 1380.
        switch (pos % 32) {
            case 0: return 1600;
            case 31: return 1750;
            default: return 1380;
        }
    }

    @Override
    public List items916(int pos) {
        // The whole loaded set becomes a single list element, so the result has size one rather
        // than one entry per bitmap. The same holds for the other ratio methods.
        return ListUtils.singletonList(BitmapLoader.loadBitmaps(AppConfig.basePath + "/916"));
    }
    @Override
    public List items169(int pos) {
        return ListUtils.singletonList(BitmapLoader.loadBitmaps(AppConfig.basePath + "/169"));
    }
    /**
     * Loads from the path ending in 11. Like the other ratio methods, it reloads on each call.
     */
    @Override
    public List items11(int pos) {
        return ListUtils.singletonList(BitmapLoader.loadBitmaps(AppConfig.basePath + "/11"));
    }
    @Override
    public List items43(int pos) {
        return ListUtils.singletonList(BitmapLoader.loadBitmaps(AppConfig.basePath + "/43"));
    }
    @Override
    public List items34(int pos) {
        return ListUtils.singletonList(BitmapLoader.loadBitmaps(AppConfig.basePath + "/34"));
    }

    @Override
    public void fillItems(List sources) {
        // do nothing;
    }

    @Override
    public TransitionFilter transitionAt(int pos) {
        final TransitionType[] types = TransitionGroup.RATIO_BITMAP.getTypes();
        // With n types, positions 0 to n-1 use each type once, and then the sequence starts over.
        TransitionType type = types[pos % types.length];
        return TransitionFilterFactory.create(type);
    }
}
