/*
 * Takes each index's duration unchanged from BeyondDreamsBeats and always reports the
 * BEYOND_DREAMS transition group.
 */
package app.transition.timing;

import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;

import beats.BeyondDreamsBeats;
import app.music.PagFileProvider;

public final class DelegatingTiming extends PagFileProvider {

    private final TransitionGroup transition = TransitionGroup.BEYOND_DREAMS;

    @Override
    public long durationAt(int index) {
        return BeyondDreamsBeats.INSTANCE.durationAt(index);
    }

    @Override
    public TransitionGroup transitionSet() {
        return transition;
    }
}
