package com.prisario.mediasdk.module.opengl.transition;

/**
 * Names under which themes ask for a transition filter; all build it with TransitionFilterFactory.
 */
public final class TransitionFactory {

    private TransitionFactory() {
    }

    public static TransitionFilter create(TransitionType type) {
        return TransitionFilterFactory.create(type);
    }

    public static TransitionFilter createFilter(TransitionType type) {
        return TransitionFilterFactory.create(type);
    }

    public static TransitionFilter createTransition(TransitionType type) {
        return TransitionFilterFactory.create(type);
    }

    public static TransitionFilter initFilters(TransitionType type) {
        return TransitionFilterFactory.create(type);
    }
}
