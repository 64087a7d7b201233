/*
 * Describes one 1000 ms frame built from the cloud and animal paths for every ratio, and creates a
 * single item: the title bitmap loaded from the root path.
 */
package app.transition.preset;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.music.BaseFrameSource;
import app.util2.BitmapLoader;
import com.prisario.mediasdk.module.entity.RatioType;

import java.util.List;

import app.util.ListUtils;

public final class TitleBitmapTransition extends BaseFrameSource {

  @Override
  public String[][] pathsFor(RatioType ratioType) {
    // The ratio argument is not read, so all aspect ratios get the same cloud and animal pair.
    return new String[][]{{"/cloud", "/animal"}};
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
        BitmapLoader.loadBitmap(AppConfig.rootPath + "/title")
    });
  }
}
