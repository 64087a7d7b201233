package app.rangetheme;

/** A time theme whose widgets show in time ranges of its cycle; see {@link app.theme.render.BaseTheme}. */
public class RangeThemeBase extends app.theme.render.BaseTheme {
}
