package flip;

/** A time theme of flip widgets; see {@link app.theme.render.BaseTheme}. */
public class FlipBase extends app.theme.render.BaseTheme {
}
