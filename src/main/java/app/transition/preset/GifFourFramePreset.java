/*
 * Gives four GIF paths as one row for every ratio and reports one frame of 1000 ms. createItems
 * builds five bitmaps, with the one from 3_2 placed between 3 and 4.
 */
package app.transition.preset;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.music.BaseFrameSource;
import app.util2.BitmapLoader;
import com.prisario.mediasdk.module.entity.RatioType;

import java.util.List;

import app.util.ListUtils;

public final class GifFourFramePreset extends BaseFrameSource {

  @Override
  public String[][] pathsFor(RatioType ratioType) {
    // Only one row is returned and the ratio argument is not read, so every aspect ratio uses
    // these same four paths.
    return new String[][]{{"/1.gif", "/2.gif", "/3.gif", "/4.gif"}};
  }

  @Override
  public int count() {
    return 1;
  }

  @Override
  public long durationAt(int frameIndex) {
    return 1000L;
  }

  @Override
  public List createItems() {
    return ListUtils.bitmapList(new Bitmap[]{
        BitmapLoader.loadBitmap(AppConfig.rootPath + "/1"),
        BitmapLoader.loadBitmap(AppConfig.rootPath + "/2"),
        BitmapLoader.loadBitmap(AppConfig.rootPath + "/3"),
        BitmapLoader.loadBitmap(AppConfig.rootPath + "/3_2"),
        BitmapLoader.loadBitmap(AppConfig.rootPath + "/4")
    });
  }
}
