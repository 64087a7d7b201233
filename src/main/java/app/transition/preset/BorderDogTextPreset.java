/*
 * Describes a ten-frame sequence layered from the border, dog and text resources, with the same
 * paths for every ratio, per-frame hold times and no created items.
 */
package app.transition.preset;

import app.music.BaseFrameSource;
import com.prisario.mediasdk.module.entity.RatioType;

import java.util.List;

public final class BorderDogTextPreset extends BaseFrameSource {

  @Override
  public String[][] pathsFor(RatioType ratioType) {
    return new String[][]{{"/border", "/dog", "/text"}};
  }

  @Override
  public int count() {
    return 10;
  }

  @Override
  public long durationAt(int frameIndex) {
    // 每 10 帧中前两帧和后两帧停留更久
    switch (frameIndex % 10) {
      case 0:
      case 1:
      case 8:
      case 9:
        return 1200L;
      default:
        return 400L;
    }
  }

  @Override
  public List createItems() {
    return null;
  }
}
