package com.prisario.mediasdk.module.opengl.transition;

import java.lang.reflect.Constructor;

/**
 * Makes the filter that draws a transition type: an instance of the type's transitionClass built
 * with the type.
 */
public final class TransitionFilterFactory {

    private TransitionFilterFactory() {
    }

    /** The filter for the type; null for a null type or when its class cannot be built. */
    public static TransitionFilter create(TransitionType type) {
        if (type == null || type.transitionClass == null) {
            return null;
        }
        if (type.transitionClass == TransitionFilter.class) {
            return new TransitionFilter(type);
        }
        try {
            Constructor<?> constructor = type.transitionClass.getConstructor(TransitionType.class);
            return (TransitionFilter) constructor.newInstance(type);
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }

    public static TransitionFilter createFilter(TransitionType type) {
        return create(type);
    }
}
