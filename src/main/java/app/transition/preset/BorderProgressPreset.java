/*
 * Describes a one-frame sequence that layers the border and progress resources and holds each
 * frame 1140 ms, with an empty item list.
 */
package app.transition.preset;

import com.prisario.mediasdk.module.entity.RatioType;

import java.util.List;

import app.music.BaseFrameSource;
import app.util.ListUtils;

public final class BorderProgressPreset extends BaseFrameSource {

  @Override
  public String[][] pathsFor(RatioType ratioType) {
    // The ratio argument is not read, so every aspect ratio gets the same pair of paths.
    return new String[][]{{"/border", "/progress"}};
  }

  @Override
  public int count() {
    return 1;
  }

  @Override
  public long durationAt(int frameIndex) {
    return 1140L;
  }

  @Override
  public List createItems() {
    return ListUtils.emptyList();
  }
}
