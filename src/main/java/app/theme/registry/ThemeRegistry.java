/*
 * Hands the action factory a fixed-size list of six abstract theme base classes, returning the
 * same shared list on each call.
 */
package app.theme.registry;

import java.util.Arrays;
import java.util.List;

import app.theme.render.ActionFactory;

public class ThemeRegistry extends ActionFactory.ActionListProvider {

    private static final List THEMES = Arrays.asList(RotateThemeBase.class, FlipThemeBase.class,
        ZoomThemeBase.class, FadeThemeBase.class, SpinThemeBase.class, SlideThemeBase.class);

    @Override
    public List getActionClasses() {
        return THEMES;
    }
}
