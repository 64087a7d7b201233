/*
 * Pairs a fixed love GIF with a ratio-specific GIF as one row of resource paths and reports a
 * count of one. Frames are timed in a repeating 53-frame cycle, and the FLASH_WHITE transition is
 * used for every frame.
 */
package app.transition.preset;

import app.music.PagTemplate;
import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilterFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

public final class LoveGifPreset extends PagTemplate {

  @Override
  public String[][] getResourcePaths(RatioType ratioType) {
    String gifPath;
    // The ratio comes from the argument, not from AppConfig. Null is tested before the switch,
    // which would otherwise throw, and null or any unlisted ratio selects the 1:1 GIF.
    if (ratioType == null) {
      gifPath = "/11.gif";
    } else {
      switch (ratioType) {
        default:
          gifPath = "/11.gif";
          break;
        case _3_4:
          gifPath = "/34.gif";
          break;
        case _4_3:
          gifPath = "/43.gif";
          break;
        case _9_16:
          gifPath = "/916.gif";
          break;
        case _16_9:
          gifPath = "/169.gif";
          break;
      }
    }
    return new String[][]{{"/love.gif", gifPath}};
  }

  @Override
  public int getCount() {
    return 1;
  }

  @Override
  public long getDuration(int nextFrame) {
    // Frame 0 of each cycle lasts 1780 ms, frame 52 lasts 2536 ms and the others 1800 ms. For
    // example, frame 105 gives 105 % 53 = 52, so 2536.
    switch (nextFrame % 53) {
      case 52:
        return 2536;
      case 0:
        return 1780;
      default:
        return 1800;
    }
  }

  @Override
  public TransitionFilter getTransitionFilter(int nextFrame) {
    return TransitionFilterFactory.create(TransitionType.FLASH_WHITE);
  }
}
