/*
 * Supplies durations that repeat every 31 positions and names the fixed transition group used with
 * them.
 */
package app.jalnolix;

import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;

import app.music.PagFileProvider;

public final class Cycle31TransitionTemplate extends PagFileProvider {
    @Override
    public long durationAt(int pos) {
        // Pos 0 and 31 get 2300, pos 30 and 61 get 3683, and all others get 2250. The last slot of
        // each cycle is the longest.
        switch (pos % 31) {
            case 0: return 2300;
            case 30: return 3683;
            default: return 2250;
        }
    }

    @Override
    public TransitionGroup transitionSet() {
        return transitionGroup;
    }

    private final TransitionGroup transitionGroup = TransitionGroup.PORTRAIT_12;
}
