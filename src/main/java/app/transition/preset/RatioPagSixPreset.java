/*
 * Plays one PAG file picked by the configured aspect ratio, timed in a repeating six-frame cycle,
 * with the PAG_INTEREST_GLITCH5 transition for every frame. fillFrames replaces the caller's list
 * contents with the result of getPagFrames, loading the file on each fill.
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

public class RatioPagSixPreset extends PagTemplate {

  @Override
  public long getDuration(int nextFrame) {
    // Frame 0 of each six-frame cycle lasts 4860 ms, frame 5 lasts 3839 ms and the rest 4100 ms.
    // For example, frame 11 gives 11 % 6 = 5, so 3839.
    switch (nextFrame % 6) {
      case 5:
        return 3839;
      case 0:
        return 4860;
      default:
        return 4100;
    }
  }

  @Override
  public List getPagFrames() {
    String path;
    // Null is checked before the switch because a switch on a null enum throws. These paths have
    // no file extension, unlike the ratio paths in the sibling presets.
    if (AppConfig.ratioType == null)
      path = "/11";
    else
      switch (AppConfig.ratioType) {
        default: //1:1
          path = "/11";
          break;
        case _3_4:
          path = "/34";
          break;
        case _4_3:
          path = "/43";
          break;
        case _9_16:
          path = "/916";
          break;
        case _16_9:
          path = "/169";
          break;
      }

    return ListUtils.singlePagList(PAGFile.Load(AppConfig.rootPath + path));
  }

  @Override
  public void fillFrames(List frameList) {
    // The list is cleared before adding so that only the current PAG frames remain. When the list
    // is null, nothing is cleared or loaded.
    if (frameList != null) {
      frameList.clear();
    }

    if (frameList != null) {
      frameList.addAll(getPagFrames());
    }
  }

  @Override
  public TransitionFilter getTransitionFilter(int nextFrame) {
    return TransitionFilterFactory.create(TransitionType.PAG_INTEREST_GLITCH5);
  }
}
