/*
 * Gives ActionFactory a fixed list of the five ThemeBase action classes, A through E, in that
 * order.
 */
package themeregistry;

import app.theme.render.ActionFactory;

import java.util.Arrays;
import java.util.List;

public class ThemeRegistry extends ActionFactory.ActionListProvider {
    /**
     * The Arrays.asList list is fixed-size, static, and returned as-is, so callers share one
     * instance and cannot add or remove entries.
     */
    private static final List actionClasses = Arrays.asList(ThemeBaseA.class, ThemeBaseB.class, ThemeBaseC.class,ThemeBaseD.class,ThemeBaseE.class);

    @Override
    public List getActionClasses() {
        return actionClasses;
    }
}
