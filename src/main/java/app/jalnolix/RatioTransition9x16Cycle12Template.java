/*
 * A lazy PAG provider fixed to the 9:16 ratio and the PORTRAIT_12 transition group, with durations
 * cycling every 12 positions.
 */
package app.jalnolix;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;

import app.music.LazyPagProvider;

public final class RatioTransition9x16Cycle12Template extends LazyPagProvider {
    @Override
    public TransitionGroup transitionSet() {
        return transitionGroup;
    }

    @Override
    public long durationAt(int pos) {
        // Pos 0 and 12 get 2033, pos 11 and 23 get 3558, and all others get 3550.
        switch (pos % 12) {
            case 0: return 2033;
            case 11: return 3558;
            default: return 3550;
        }
    }

    @Override
    public RatioType ratio() {
        return ratio;
    }

    /**
     * Both values are fixed for the object's lifetime, so transitionSet and ratio return the same
     * values on every call.
     */
    private final TransitionGroup transitionGroup = TransitionGroup.PORTRAIT_12;
    private final RatioType ratio = RatioType._9_16;
}
