/*
 * Hands ActionFactory a fixed list of five abstract base classes in listed order, returning the
 * same list instance on every call.
 */
package themes;

import java.util.Arrays;
import java.util.List;

import app.theme.render.ActionFactory;

public class ThemeRegistry extends ActionFactory.ActionListProvider {
    private static final List themeClasses = Arrays.asList(
            LeftSwipeBase.class,
            TopSwipeBase.class,
            ZoomBase.class,
            FlipBase.class,
            SlideBase.class);

    @Override
    public List getThemeClasses() {
        return themeClasses;
    }
}
