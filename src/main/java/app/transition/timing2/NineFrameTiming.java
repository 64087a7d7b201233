/*
 * Gives durations over a 9-slot cycle for the nine-frame group: slot 0 is 1733, slot 8 is 2345 and
 * all others are 3000.
 */
package app.transition.timing2;

import app.music.PagFileProvider;

import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;

public final class NineFrameTiming extends PagFileProvider {

    private final TransitionGroup transition = TransitionGroup.NINE_FRAME;

    @Override
    public long getDuration(int index) {
        // Index 17 gives slot 8, so 2345.
        int pos = index % 9;
        switch (pos) {
            case 0:
                return 3000 - 1267;
            case 8:
                return 3000 - 655;
            default:
                return 3000;
        }
    }

    @Override
    public TransitionGroup transitionSet() {
        return transition;
    }
}
