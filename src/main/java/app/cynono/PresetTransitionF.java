/*
 * PAG file provider for the alternate fixed-rhythm group that uses the same 25-clip duration cycle
 * as PresetTransitionD.
 */
package app.cynono;

import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;

public final class PresetTransitionF extends app.music.PagFileProvider {
    private final TransitionGroup transition = TransitionGroup.FIXED_RHYTHM_ALT;

    @Override
    public long getDuration(int p2) {
        // Index 50 gives remainder 0 and 1880 ms, index 74 gives 2436 ms, and every other index
        // gives 2100 ms.
        int r = p2 % 25;
        switch (r) {
            case 0:
                return 1880;
            case 24:
                return 2436;
            default:
                return 2100;
        }
    }

    @Override
    public TransitionGroup transitionSet() {
        return transition;
    }
}
