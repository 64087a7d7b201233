/*
 * Supplies durations that repeat every 39 positions and names the fixed transition group used with
 * them.
 */
package app.jalnolix;

import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;

import app.music.PagFileProvider;

public final class Cycle39TransitionTemplate extends PagFileProvider {
    @Override
    public long durationAt(int pos) {
        // Pos 0 and 39 get 2050, pos 38 and 77 get 1823, and every other pos gets 1330.
        switch (pos % 39) {
            case 0: return 2050;
            case 38: return 1823;
            default: return 1330;
        }
    }

    @Override
    public TransitionGroup transitionSet() {
        return transitionGroup;
    }

    private final TransitionGroup transitionGroup = TransitionGroup.PORTRAIT_12;
}
