/*
 * PAG file provider for the fixed-rhythm group whose clip durations repeat in a 25-clip cycle
 * computed locally, with no beat table.
 */
package app.cynono;

import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;

public final class PresetTransitionD extends app.music.PagFileProvider {
    private final TransitionGroup transition = TransitionGroup.FIXED_RHYTHM;

    @Override
    public long getDuration(int p2) {
        // Index 25 gives remainder 0 and 1880 ms, and index 49 gives 24 and 2436 ms. Negative
        // indices give negative remainders and so 2100.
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
