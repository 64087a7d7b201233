/*
 * Gives slot durations over a 53-slot cycle for the fifty-three-frame transition group: slot 0 is
 * 1780, slot 52 is 2536 and all others are 1800.
 */
package app.transition.timing2;

import app.music.PagFileProvider;

import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;

public final class FiftyThreeFrameTiming extends PagFileProvider {

    private final TransitionGroup transition = TransitionGroup.FIFTY_THREE_FRAME;

    @Override
    public long getDuration(int index) {
        // Index 105 gives slot 52; a negative index such as -1 gives -1 and falls to the default.
        int pos = index % 53;
        switch (pos) {
            case 0:
                return 1800 - 20;
            case 52:
                return 1800 + 736;
            default:
                return 1800;
        }
    }

    @Override
    public TransitionGroup transitionSet() {
        return transition;
    }
}
