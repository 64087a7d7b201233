package app.theme.render;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Something drawn from widget bitmaps (mipmaps): it may offer default bitmaps and is told the
 * bitmaps loaded for its widgets.
 */
public interface MipmapSource {

    /** The bitmaps offered by default; see MipmapUtil. */
    default List<Bitmap> getDefaultMipmaps() {
        return MipmapUtil.INSTANCE.getMipmaps(this);
    }

    /** Called with the bitmaps loaded for the widgets. */
    default void onMipmapsReady(List<Bitmap> widgetMipmaps) {
    }
}
