/*
 * A frame source with a longer slot at the start of each nine-position cycle, whose items are two
 * bitmaps loaded from under the configured base path.
 */
package app.jalnolix;

import android.graphics.Bitmap;

import app.util.ListUtils;
import app.imagecache.AppConfig;
import app.music.BaseFrameSource;
import app.util2.BitmapLoader;

import java.util.List;

public final class NewYear0BitmapTemplate extends BaseFrameSource {
    @Override
    public long durationAt(int pos) {
        // Pos 0, 9 and 18 get 2500, while pos 1 through 8 and 10 get 1000.
        return (pos % 9 == 0) ? 2500 : 1000;
    }

    @Override
    public List createItems() {
        // The bitmaps are loaded again on each call and nothing is cached here, so keep the
        // returned list if it is needed more than once.
        return ListUtils.listOf(new Bitmap[]{
                BitmapLoader.loadBitmap(AppConfig.basePath + "/newyaer0_title"),
                BitmapLoader.loadBitmap(AppConfig.basePath + "/newyaer0_title")
        });
    }
}
