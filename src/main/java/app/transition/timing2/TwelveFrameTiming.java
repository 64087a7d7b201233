/*
 * Gives durations over a 12-slot cycle for the twelve-frame group: slot 0 is 2033, slot 11 is 3558
 * and all others are 3550.
 */
package app.transition.timing2;

import app.music.PagFileProvider;

import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;

public final class TwelveFrameTiming extends PagFileProvider {

    private final TransitionGroup transition = TransitionGroup.TWELVE_FRAME;

    @Override
    public long getDuration(int index) {
        // Index 23 gives slot 11, and index 24 wraps back to slot 0.
        int pos = index % 12;
        switch (pos) {
            case 0:
                return 3550 -1517;
            case 11:
                return 3550 + 8;
            default:
                return 3550;
        }
    }

    @Override
    public TransitionGroup transitionSet() {
        return transition;
    }
}
