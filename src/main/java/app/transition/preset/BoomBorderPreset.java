/*
 * Supplies one border bitmap chosen by the current aspect ratio and reports a count of one. It
 * asks the factory for the PAG_BOOM5 transition whatever the frame index. Overlay layers go to the
 * shared mipmap check, with this object passed in as the MipmapSource.
 */
package app.transition.preset;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.music.PagTemplate;
import app.theme.render.MipmapSource;
import app.theme.render.MipmapUtil;
import app.util2.BitmapLoader;
import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilterFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import java.util.List;

import app.util.ListUtils;

public final class BoomBorderPreset extends PagTemplate implements MipmapSource {

  @Override
  public List getBorderBitmaps() {
    String path;
    // Portrait ratios 9:16 and 3:4 share one border and landscape 16:9 and 4:3 share another. Any
    // other value, including a null ratio, since == comparison does not throw, falls to the 1:1
    // border.
    if (AppConfig.ratioType == RatioType._9_16 || AppConfig.ratioType == RatioType._3_4) {
      path = "/border_9_16";
    } else if (AppConfig.ratioType == RatioType._16_9 || AppConfig.ratioType == RatioType._4_3) {
      path = "/border_16_9";
    } else {
      path = "/border_1_1";
    }
    return ListUtils.bitmapList(new Bitmap[]{
        BitmapLoader.loadBitmap(AppConfig.rootPath + path)
    });
  }

  @Override
  public int getCount() {
    return 1;
  }

  @Override
  public TransitionFilter getTransitionFilter(int nextFrame) {
    return TransitionFilterFactory.create(TransitionType.PAG_BOOM5);
  }

  @Override
  public void applyOverlay(List layers) {
    MipmapUtil.INSTANCE.checkMipmaps(this, layers);
  }
}
