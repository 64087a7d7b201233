/*
 * PAG file provider for the upbeat-funk transition group, with clip durations read by index from
 * the upbeat-funk beat table that PresetPagTransition also uses.
 */
package app.cynono;

import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;

public final class PresetTransitionB extends app.music.PagFileProvider {
    private final TransitionGroup transition = TransitionGroup.UPBEAT_FUNK;

    @Override
    public long getDuration(int p2) {
        return app.beats.UpbeatFunkBeats.instance.durationAt(p2);
    }

    @Override
    public TransitionGroup transitionSet() {
        return transition;
    }
}
