/*
 * Durations repeat every 29 indexes: remainder 0 gives 3930, 28 gives 4803, all others 3600, so
 * index 29 gives 3930. The transition group is always ZOOM.
 */
package app.transition.timing;

import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;

import app.music.PagFileProvider;

public final class ZoomTiming extends PagFileProvider {

    private final TransitionGroup transition = TransitionGroup.ZOOM;

    @Override
    public long durationAt(int index) {
        switch (index % 29) {
            case 0: return 3930L;
            case 28: return 4803L;
            default: return 3600L;
        }
    }

    @Override
    public TransitionGroup transitionSet() {
        return transition;
    }
}
