/*
 * Supplies five bitmaps loaded in reverse order, from 5 down to 1. The count is Integer.MAX_VALUE,
 * and frame times cycle through 666, 667 and 667 ms.
 */
package app.transition.preset;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.music.BaseFrameSource;
import app.util2.BitmapLoader;

import java.util.List;

import app.util.ListUtils;

public final class FiveBitmapPreset extends BaseFrameSource {

  @Override
  public int count() {
    return Integer.MAX_VALUE;
  }

  @Override
  public long durationAt(int frameIndex) {
    // Each block of three frames totals 2000 ms: index 0 of the block gets 666 ms and the other
    // two get 667 ms each. For example, frame 4 gives 4 % 3 = 1, so 667.
    switch (frameIndex % 3) {
      case 0:
        return 666L;
      default:
        return 667L;
    }
  }

  @Override
  public List createItems() {
    return ListUtils.bitmapList(new Bitmap[]{
        BitmapLoader.loadBitmap(AppConfig.rootPath + "/5"),
        BitmapLoader.loadBitmap(AppConfig.rootPath + "/4"),
        BitmapLoader.loadBitmap(AppConfig.rootPath + "/3"),
        BitmapLoader.loadBitmap(AppConfig.rootPath + "/2"),
        BitmapLoader.loadBitmap(AppConfig.rootPath + "/1")
    });
  }
}
