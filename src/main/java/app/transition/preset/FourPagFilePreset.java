/*
 * Loads four PAG files, numbered 1 to 4, as items through loadItems and holds each frame 1000 ms,
 * while createItems returns null.
 */
package app.transition.preset;

import java.util.List;

import app.imagecache.AppConfig;
import app.music.BaseFrameSource;
import org.libpag.PAGFile;
import app.util.ListUtils;

public final class FourPagFilePreset extends BaseFrameSource {

  @Override
  public List loadItems() {
    // Files are loaded in list order, so item index k holds file k+1, and each call loads all four
    // again.
    return ListUtils.pagList(new PAGFile[]{
        PAGFile.Load(AppConfig.rootPath + "/1.pag"),
        PAGFile.Load(AppConfig.rootPath + "/2.pag"),
        PAGFile.Load(AppConfig.rootPath + "/3.pag"),
        PAGFile.Load(AppConfig.rootPath + "/4.pag")
    });
  }

  @Override
  public long durationAt(int frameIndex) {
    return 1000L;
  }

  @Override
  public List createItems() {
    return null;
  }
}
