/*
 * Keeps all path behaviour from EmptyPathProvider and adds only a transition: the factory is asked
 * for PAG_INTEREST_CAMERA1 on each call, whatever frame index is passed.
 */
package app.transition.preset;

import app.music.EmptyPathProvider;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilterFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

public final class CameraFilterPreset extends EmptyPathProvider {

  @Override
  public TransitionFilter getTransitionFilter(int nextFrame) {
    return TransitionFilterFactory.create(TransitionType.PAG_INTEREST_CAMERA1);
  }
}
