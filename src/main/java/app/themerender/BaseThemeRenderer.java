package app.themerender;

import app.theme.render.ThemeRenderer;

/** A theme renderer (see {@link ThemeRenderer}) under the name its renderers extend. */
public class BaseThemeRenderer extends ThemeRenderer {
}
