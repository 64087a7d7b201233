/*
 * ActionThemeLoader set up with BaseActionTheme.class by its only constructor.
 */
package app.theme.registry2;

import app.theme.render.ActionThemeLoader;

public class ThemeLoader extends ActionThemeLoader {
    public ThemeLoader() {
        super(BaseActionTheme.class);
    }
}
