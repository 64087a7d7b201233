/*
 * PAG file provider for the difficult-subject group, with clip durations read by index from the
 * difficult-subject beat table.
 */
package app.cynono;

import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;

public final class PresetTransitionG extends app.music.PagFileProvider {
    private final TransitionGroup transition = TransitionGroup.DIFFICULT_SUBJECT;

    @Override
    public long getDuration(int p2) {
        return app.beats.DifficultSubjectBeats.instance.durationAt(p2);
    }

    @Override
    public TransitionGroup transitionSet() {
        return transition;
    }
}
