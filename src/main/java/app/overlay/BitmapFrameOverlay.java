/*
 * Supplies a BaseFrameSource with eight bitmaps loaded from paths under AppConfig.basePath, in the
 * listed order, reporting a count of 5 and one fixed duration.
 */
package app.overlay;

import app.imagecache.AppConfig;
import app.music.BaseFrameSource;
import app.util2.BitmapLoader;
import app.util.ListUtils;

import java.util.List;

public final class BitmapFrameOverlay extends BaseFrameSource {
    @Override public List createItems() {
        return ListUtils.toList(
            BitmapLoader.loadBitmap(AppConfig.basePath + "/1b"),
            BitmapLoader.loadBitmap(AppConfig.basePath + "/1rt"),
            BitmapLoader.loadBitmap(AppConfig.basePath + "/2b"),
            BitmapLoader.loadBitmap(AppConfig.basePath + "/2rt"),
            BitmapLoader.loadBitmap(AppConfig.basePath + "/3b"),
            BitmapLoader.loadBitmap(AppConfig.basePath + "/3rt"),
            BitmapLoader.loadBitmap(AppConfig.basePath + "/4b"),
            BitmapLoader.loadBitmap(AppConfig.basePath + "/4t")
        );
    }
    @Override public int count() { return 5; }
    /**
     * 1120 * 2 = 2240 for every index.
     */
    @Override public long durationAt(int index) { return 1120 * 2; }
}
