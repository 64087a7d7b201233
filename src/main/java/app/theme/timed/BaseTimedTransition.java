package app.theme.timed;

/** A time theme whose widgets come in and go out in timed windows; see {@link app.theme.render.BaseTheme}. */
public class BaseTimedTransition extends app.theme.render.BaseTheme {
}
