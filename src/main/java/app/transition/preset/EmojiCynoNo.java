/*
 * Plays the 9:16 PAG file whatever ratio is configured, with a repeating nine-frame timing pattern
 * and the PAG_INTEREST_EMOJI2 transition for every frame.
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

public class EmojiCynoNo extends PagTemplate {

  @Override
  public long getDuration(int nextFrame) {
    // In each cycle of 9, index 0 lasts 2866 ms, index 8 lasts 2262 ms and the rest 2850 ms. For
    // example, frame 26 gives 26 % 9 = 8, so 2262.
    switch (nextFrame % 9) {
      case 8:
        return 2262;
      case 0:
        return 2866;
      default:
        return 2850;
    }
  }

  @Override
  public List getPagFrames() {
    return ListUtils.singlePagList(PAGFile.Load(AppConfig.rootPath + "/916.pag"));
  }

  @Override
  public TransitionFilter getTransitionFilter(int nextFrame) {
    return TransitionFilterFactory.create(TransitionType.PAG_INTEREST_EMOJI2);
  }
}
