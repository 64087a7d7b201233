package com.prisario.mediasdk.module.opengl.transition;

/**
 * An asset PAG transition that shows both clips inside the animation (two image layers).
 */
public class PAGLocalTwoTransitionFilter extends PAGLocalTransitionFilter {

    public PAGLocalTwoTransitionFilter(TransitionType type) {
        super(type);
    }
}
