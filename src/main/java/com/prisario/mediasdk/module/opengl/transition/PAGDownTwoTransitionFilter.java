package com.prisario.mediasdk.module.opengl.transition;

/**
 * A downloaded PAG transition that shows both clips inside the animation (two image layers).
 */
public class PAGDownTwoTransitionFilter extends PAGDownloadFilter {

    public PAGDownTwoTransitionFilter(TransitionType type) {
        super(type);
    }
}
