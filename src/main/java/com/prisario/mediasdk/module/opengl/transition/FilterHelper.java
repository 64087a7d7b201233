package com.prisario.mediasdk.module.opengl.transition;

/**
 * Builds the transition filter for a type (see TransitionFilterFactory).
 */
public final class FilterHelper {

    private FilterHelper() {
    }

    public static TransitionFilter initFilters(TransitionType type) {
        return TransitionFilterFactory.create(type);
    }
}
