/*
 * Uses the PORTRAIT transition group and a 9:16 ratio. Durations repeat every 13 indexes:
 * remainder 0 gives 2000, 12 gives 3128, all others 1835, so index 13 gives 2000.
 */
package app.transition.timing;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;

import app.music.LazyPagProvider;

public final class Ratio916Timing extends LazyPagProvider {

    private final TransitionGroup transition = TransitionGroup.PORTRAIT;
    private final RatioType ratio = RatioType._9_16;

    @Override
    public TransitionGroup transitionSet() {
        return transition;
    }

    @Override
    public long durationAt(int index) {
        switch (index % 13) {
            case 0: return 2000L;
            case 12: return 3128L;
            default: return 1835L;
        }
    }

    @Override
    public RatioType ratio() {
        return ratio;
    }
}
