/*
 * A lazy PAG provider fixed to the 9:16 ratio and the PORTRAIT_19 transition group, with durations
 * cycling every 19 positions.
 */
package app.jalnolix;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;

import app.music.LazyPagProvider;

public final class RatioTransition9x16Template extends LazyPagProvider {
    @Override
    public TransitionGroup transitionSet() {
        return transitionGroup;
    }

    @Override
    public long durationAt(int pos) {
        // Only the last slot of each cycle is special. Pos 18 and 37 get 1850, and all others,
        // including pos 0, get 2700.
        switch (pos % 19) {
            case 18: return 1850;
            default: return 2700;
        }
    }

    @Override
    public RatioType ratio() {
        return ratio;
    }

    /**
     * Fixed at construction, so transitionSet and ratio always return these same values.
     */
    private final TransitionGroup transitionGroup = TransitionGroup.PORTRAIT_19;
    private final RatioType ratio = RatioType._9_16;
}
