package dynamicfilter;

/** A time theme whose filters play the clip's animated pictures; see {@link app.theme.render.BaseTheme}. */
public class DynamicFilterTheme extends app.theme.render.BaseTheme {
}
