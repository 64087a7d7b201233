/*
 * Fixes the three-four transition group and the 3:4 ratio, and gives durations over a 12-slot
 * cycle: slot 0 is 1566, slot 11 is 3012 and the rest are 2050.
 */
package app.transition.timing2;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;

import app.music.LazyPagProvider;

public final class ThreeFourRatioTransition extends LazyPagProvider {

    private final TransitionGroup transition = TransitionGroup.THREE_FOUR;
    private final RatioType ratioType = RatioType._3_4;

    @Override
    public TransitionGroup getTransitionGroup() {
        return transition;
    }

    @Override
    public long getDuration(int index) {
        // Index 23 gives slot 11, so 3012.
        int pos = index % 12;
        switch (pos) {
            case 0:
                return 2100 - 534;
            case 11:
                return 2100 + 912;
            default:
                return 2100 - 50;
        }
    }

    @Override
    public RatioType ratio() {
        return ratioType;
    }
}
