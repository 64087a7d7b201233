/*
 * Describes a one-frame sequence built only from the border resource for every ratio. Each frame
 * is held 1000 ms, and the item list is empty rather than null.
 */
package app.transition.preset;

import com.prisario.mediasdk.module.entity.RatioType;

import java.util.List;

import app.music.BaseFrameSource;
import app.util.ListUtils;

public final class BorderOnlyPreset extends BaseFrameSource {

  @Override
  public String[][] pathsFor(RatioType renderRatio) {
    return new String[][]{{"/border"}};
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
    return ListUtils.emptyList();
  }
}
