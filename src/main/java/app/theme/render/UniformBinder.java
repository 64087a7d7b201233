package app.theme.render;

import com.prisario.mediasdk.module.opengl.theme.action.Action;

/**
 * Sets the extra uniforms of a theme's own clip shader: looks their locations up once the program
 * is linked, and sets their values from the running action before each draw. Implementors override
 * one name of each step (the names lead to one another, as in {@link BaseTheme}).
 */
public interface UniformBinder {

    /** The program was linked: look the uniform locations up in {@code program}. */
    default void locateUniforms(int program) {
        onProgramCreated(program);
    }

    default void onProgramCreated(int program) {
        bindUniformLocations(program);
    }

    default void bindUniformLocations(int program) {
    }

    /** Sets the uniform values for the frame {@code action} is computing. */
    default void setUniforms(Action action) {
        applyUniforms(action);
    }

    default void applyUniforms(Action action) {
        onEvaluate(action);
    }

    default void onEvaluate(Action action) {
        bind(action);
    }

    default void bind(Action action) {
    }
}
