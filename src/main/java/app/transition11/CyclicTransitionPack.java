/*
 * Template whose transitions rotate through the types of the current TransitionGroup, with one
 * fixed path list for every ratio.
 */
package app.transition11;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;

import app.music.PagTemplate;

public final class CyclicTransitionPack extends PagTemplate {

    @Override
    public String[][] pathsFor(RatioType expectRatio) {
        return new String[][]{
           {"/gif"}
        };
    }

    @Override
    public TransitionFilter getTransitionFilter(int index) {
        TransitionGroup p = TransitionGroup.current;
        // The index wraps modulo the type count, so with 3 types index 4 uses type 1; with no
        // current group the result is null, and an empty type array makes the modulo throw
        // ArithmeticException.
        return p != null ? TransitionFactory.create(p.getTypes()[index % p.getTypes().length]) : null;
    }
}
