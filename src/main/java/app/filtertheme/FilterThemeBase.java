package app.filtertheme;

/** A time theme whose widgets are filter items laid over the clips; see {@link app.theme.render.BaseTheme}. */
public class FilterThemeBase extends app.theme.render.BaseTheme {
}
