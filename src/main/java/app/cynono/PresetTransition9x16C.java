/*
 * Lazy PAG provider fixed to the difficult-subject portrait transition group at 9:16. Each clip's
 * duration is looked up by index in the difficult-subject beat table.
 */
package app.cynono;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;

public final class PresetTransition9x16C extends app.music.LazyPagProvider {
    private final TransitionGroup transition = TransitionGroup.DIFFICULT_SUBJECT_PORTRAIT;
    private final RatioType ratio = RatioType._9_16;

    @Override
    public TransitionGroup getTransitionGroup() {
        return transition;
    }

    @Override
    public long getDuration(int p2) {
        // This shares its table with PresetTransitionG, which uses the non-portrait group.
        return app.beats.DifficultSubjectBeats.instance.durationAt(p2);
    }

    @Override
    public RatioType ratio() {
        return ratio;
    }
}
