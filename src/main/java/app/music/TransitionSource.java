/*
 * Contract for a frame-based media source: it reports its frame range, produces per-ratio items,
 * bitmaps and PAG files, and names the transition for each scene, alongside the per-frame duration
 * from LongSource.
 */
package app.music;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;

import java.util.List;

import org.libpag.PAGFile;

public interface TransitionSource extends LongSource {
    int count();

    int startIndex();

    String[][] pathsFor(RatioType proportionType);

    List loadItems();

    Bitmap loadBitmap(MediaItem item);

    void fillItems(List<PAGFile> items);

    Bitmap applyFilter(Bitmap bitmap, int scene);

    List itemsFor(RatioType proportionType, int scene);

    TransitionFilter transitionAt(int scene);
}
