/*
 * Lazy PAG provider with the same group, ratio and sunset beat timing as PresetTransition9x16A:
 * sunset portrait at 9:16, with durations looked up by index.
 */
package app.cynono;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;

public final class PresetTransitionE extends app.music.LazyPagProvider {
    private final TransitionGroup transition = TransitionGroup.SUNSET_PORTRAIT;
    private final RatioType ratio = RatioType._9_16;

    @Override
    public TransitionGroup getTransitionGroup() {
        return transition;
    }

    @Override
    public long getDuration(int p2) {
        return app.beats.SunsetBeats.instance.durationAt(p2);
    }

    @Override
    public RatioType ratio() {
        return ratio;
    }
}
