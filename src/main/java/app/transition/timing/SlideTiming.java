/*
 * Durations repeat every 39 indexes: remainder 0 gives 2050, 38 gives 1712, all others 1333, so
 * index 77 gives 1712. The transition group is always SLIDE.
 */
package app.transition.timing;

import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;

import app.music.PagFileProvider;

public final class SlideTiming extends PagFileProvider {

    private final TransitionGroup transition = TransitionGroup.SLIDE;

    @Override
    public long durationAt(int index) {
        switch (index % 39) {
            case 0: return 2050L;
            case 38: return 1712L;
            default: return 1333L;
        }
    }

    @Override
    public TransitionGroup transitionSet() {
        return transition;
    }
}
