package db;

import app.theme.render.BaseTheme;

/**
 * The theme manager of the "common5" time theme: the clips play as they are, one after the
 * other, with the theme's widgets shown in their windows over them.
 */
public class CommonThemeManager extends BaseTheme {
}
