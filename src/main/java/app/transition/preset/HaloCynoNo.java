/*
 * Plays one PAG file picked by the configured aspect ratio, timed in a repeating 39-frame cycle,
 * with the PAG_HALO5 transition for every frame. fillFrames replaces the caller's list contents
 * with the list from getPagFrames, so each fill loads the file again.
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

public class HaloCynoNo extends PagTemplate {

  @Override
  public long getDuration(int nextFrame) {
    // Frame 0 of each 39-frame cycle lasts 2050 ms, frame 38 lasts 1823 ms and the rest 1330 ms.
    // For example, frame 77 gives 77 % 39 = 38, so 1823.
    switch (nextFrame % 39) {
      case 38:
        return 1823;
      case 0:
        return 2050;
      default:
        return 1330;
    }
  }

  @Override
  public List getPagFrames() {
    String path;
    // The null check must come first because a switch on a null enum throws. Null and any unlisted
    // ratio both select the 1:1 file.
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
    // The list is emptied before the frames are added so that no earlier frames remain. With a
    // null list nothing happens and no file is loaded.
    if (frameList != null) {
      frameList.clear();
    }

    if (frameList != null) {
      frameList.addAll(getPagFrames());
    }
  }

  @Override
  public TransitionFilter getTransitionFilter(int nextFrame) {
    return TransitionFilterFactory.create(TransitionType.PAG_HALO5);
  }
}
