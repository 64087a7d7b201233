package app.theme.bitmap;

/** A time theme of bitmap widgets; see {@link app.theme.render.BaseTheme}. */
public class BitmapTheme extends app.theme.render.BaseTheme {
}
