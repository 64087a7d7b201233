/*
 * Supplies durations that repeat every 18 positions and names the fixed transition group used with
 * them.
 */
package app.jalnolix;

import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;

import app.music.PagFileProvider;

public final class Cycle18TransitionTemplate extends PagFileProvider {

    @Override
    public long durationAt(int pos) {
        // The slot is pos % 18. Pos 0 and 18 get 2300, pos 17 and 35 get 2166, and all others get
        // 1800. A negative pos gives a negative remainder and falls to the default.
        switch (pos % 18) {
            case 0: return 2300;
            case 17: return 2166;
            default: return 1800;
        }
    }

    @Override
    public TransitionGroup transitionSet() {
        return transitionGroup;
    }

    private final TransitionGroup transitionGroup = TransitionGroup.PORTRAIT_19;
}
