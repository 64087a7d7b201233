/*
 * Provides one group of four path suffixes for any ratio plus one bitmap loaded from basePath +
 * "/textpng"; its single item lasts 1000.
 */
package app.overlay;

import com.prisario.mediasdk.module.entity.RatioType;

import app.imagecache.AppConfig;
import app.music.BaseFrameSource;
import app.util2.BitmapLoader;
import app.util.ListUtils;

import java.util.List;

public final class TextPngOverlay extends BaseFrameSource {
    @Override public String[][] pathsFor(RatioType ratio) {
        return new String[][]{ {"/lt_dynamic", "/lb_dynamic", "/rt_dynamic", "/rb_dynamic"} };
    }
    @Override public List createItems() { return ListUtils.singletonList(BitmapLoader.loadBitmap(AppConfig.basePath + "/textpng")); }
    @Override public int count() { return 1; }
    @Override public long durationAt(int index) { return 1000; }
}
