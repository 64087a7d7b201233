package app.theme.base;

/**
 * A time theme of picture layers shown one after the other, with particle layers over them; see
 * {@link app.theme.render.BaseTheme}.
 */
public class LayeredTheme extends app.theme.render.BaseTheme {
}
