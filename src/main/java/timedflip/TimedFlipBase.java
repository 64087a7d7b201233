package timedflip;

/** A time theme of flip widgets shown in timed windows; see {@link app.theme.render.BaseTheme}. */
public class TimedFlipBase extends app.theme.render.BaseTheme {
}
