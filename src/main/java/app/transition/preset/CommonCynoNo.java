/*
 * Plays one PAG file picked by the configured aspect ratio, timed in a repeating nine-frame cycle,
 * with the PAG_INTEREST_COMMON2 transition for every frame. fillFrames replaces the caller's list
 * contents with what getPagFrames builds, so each fill loads the file again.
 */
package app.transition.preset;

import app.imagecache.AppConfig;
import app.music.PagTemplate;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilterFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import java.util.List;

import org.libpag.PAGFile;
import app.util.ListUtils;

public class CommonCynoNo extends PagTemplate {

  @Override
  public long getDuration(int nextFrame) {
    // Frame 0 of each nine-frame cycle lasts 1733 ms, frame 8 lasts 2345 ms and the others 3000
    // ms. For example, frame 17 gives 17 % 9 = 8, so 2345.
    switch (nextFrame % 9) {
      case 0:
        return 1733;
      case 8:
        return 2345;
      default:
        return 3000;
    }
  }

  @Override
  public List getPagFrames() {
    String path;
    // Null is tested before the switch because switching on a null enum throws
    // NullPointerException. Null and any unlisted ratio both use the 1:1 file.
    if (AppConfig.ratioType == null) {
      path = "/11.pag";
    } else {
      switch (AppConfig.ratioType) {
        default:
          path = "/11.pag";
          break;
        case _16_9:
          path = "/169.pag";
          break;
        case _4_3:
          path = "/43.pag";
          break;
        case _3_4:
          path = "/34.pag";
          break;
        case _9_16:
          path = "/916.pag";
          break;
      }
    }
    return ListUtils.singlePagList(PAGFile.Load(AppConfig.rootPath + path));
  }

  @Override
  public void fillFrames(List frameList) {
    // Clearing before adding leaves only the current PAG frames in the list. A null list is left
    // alone and no file is loaded.
    if (frameList != null) {
      frameList.clear();
    }

    if (frameList != null) {
      frameList.addAll(getPagFrames());
    }
  }

  @Override
  public TransitionFilter getTransitionFilter(int nextFrame) {
    return TransitionFilterFactory.create(TransitionType.PAG_INTEREST_COMMON2);
  }
}
