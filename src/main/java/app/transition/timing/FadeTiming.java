/*
 * Durations repeat every 12 indexes: remainder 0 gives 2033, 11 gives 3558, all others 3550, so
 * index 23 gives 3558. The transition group is always FADE.
 */
package app.transition.timing;

import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;

import app.music.PagFileProvider;

public final class FadeTiming extends PagFileProvider {

    private final TransitionGroup transition = TransitionGroup.FADE;

    @Override
    public long durationAt(int index) {
        switch (index % 12) {
            case 0: return 2033L;
            case 11: return 3558L;
            default: return 3550L;
        }
    }

    @Override
    public TransitionGroup transitionSet() {
        return transition;
    }
}
