package app.theme.base;

/** The time theme base under the name this package's themes use; see {@link app.theme.render.BaseTheme}. */
public class BaseTheme extends app.theme.render.BaseTheme {
}
