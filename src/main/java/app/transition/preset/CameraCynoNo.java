/*
 * Plays the 9:16 PAG file whatever ratio is configured, with a repeating twelve-frame timing
 * pattern and the PAG_INTEREST_CAMERA1 transition for every frame.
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

public class CameraCynoNo extends PagTemplate {

  @Override
  public long getDuration(int nextFrame) {
    // In each cycle of 12, index 0 lasts 1566 ms, index 11 lasts 3012 ms and the rest last 2050
    // ms. For example, frame 23 gives 23 % 12 = 11, so 3012.
    switch (nextFrame % 12) {
      case 11:
        return 3012;
      case 0:
        return 1566;
      default:
        return 2050;
    }
  }

  @Override
  public List getPagFrames() {
    return ListUtils.singlePagList(PAGFile.Load(AppConfig.rootPath + "/916.pag"));
  }

  @Override
  public TransitionFilter getTransitionFilter(int nextFrame) {
    return TransitionFilterFactory.create(TransitionType.PAG_INTEREST_CAMERA1);
  }
}
