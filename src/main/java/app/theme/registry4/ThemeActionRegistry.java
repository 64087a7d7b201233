/*
 * Gives ActionFactory the five ThemeBase classes as a fixed-size list built once by Arrays.asList
 * and returned as the same instance on every call.
 */
package app.theme.registry4;

import java.util.Arrays;
import java.util.List;

import app.theme.render.ActionFactory;

public class ThemeActionRegistry extends ActionFactory.ActionListProvider {
    private static final List<Class<?>> actionClasses = Arrays.asList(
            ThemeBaseA.class, ThemeBaseB.class, ThemeBaseC.class, ThemeBaseD.class, ThemeBaseE.class
    );

    @Override
    public List<Class<?>> getThemeClasses() {
        return actionClasses;
    }
}
