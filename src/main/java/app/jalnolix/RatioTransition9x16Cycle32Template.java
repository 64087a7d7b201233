/*
 * A lazy PAG provider fixed to the 9:16 ratio and the PORTRAIT_32 transition group, with durations
 * cycling every 32 positions.
 */
package app.jalnolix;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;

import app.music.LazyPagProvider;

public final class RatioTransition9x16Cycle32Template extends LazyPagProvider {
    @Override
    public TransitionGroup transitionSet() {
        return transitionGroup;
    }

    @Override
    public long durationAt(int pos) {
        // Pos 0 and 32 get 1600, pos 31 and 63 get 1750, and every other pos gets 1380.
        switch (pos % 32) {
            case 0: return 1600;
            case 31: return 1750;
            default: return 1380;
        }
    }

    @Override
    public RatioType ratio() {
        return ratio;
    }

    /**
     * Set at construction and never changed, so both accessors return constant values.
     */
    private final TransitionGroup transitionGroup = TransitionGroup.PORTRAIT_32;
    private final RatioType ratio = RatioType._9_16;
}
