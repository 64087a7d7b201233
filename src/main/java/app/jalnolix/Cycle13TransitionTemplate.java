/*
 * Supplies display durations that repeat every 13 positions and names the fixed transition group
 * used with them; the rest of the provider behavior comes from the base class.
 */
package app.jalnolix;

import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;

import app.music.PagFileProvider;

public final class Cycle13TransitionTemplate extends PagFileProvider {
    @Override
    public long durationAt(int pos) {
        // The slot is pos % 13. Pos 0, 13 and 26 get 2000, pos 12 and 25 get 3073, and every other
        // pos gets 1840.
        switch (pos % 13) {
            case 0: return 2000;
            case 12: return 3073;
            default: return 1840;
        }
    }

    @Override
    public TransitionGroup transitionSet() {
        return transitionGroup;
    }

    /**
     * Set once when the object is built, so transitionSet returns the same group on every call.
     */
    private final TransitionGroup transitionGroup = TransitionGroup.STANDARD_13;
}
