/*
 * Lazy PAG provider fixed to the sunset portrait transition group at 9:16. Each clip's duration is
 * looked up by index in the shared sunset beat table.
 */
package app.cynono;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;

public final class PresetTransition9x16A extends app.music.LazyPagProvider {
    private final TransitionGroup transition = TransitionGroup.SUNSET_PORTRAIT;
    private final RatioType ratio = RatioType._9_16;

    @Override
    public TransitionGroup getTransitionGroup() {
        return transition;
    }

    @Override
    public long getDuration(int p2) {
        // The same table backs PresetTransitionE, so both presets time their clips identically.
        return app.beats.SunsetBeats.instance.durationAt(p2);
    }

    @Override
    public RatioType ratio() {
        return ratio;
    }
}
