package app.theme.segment;

/** A time theme whose widget windows are segments of its cycle; see {@link theme.BaseTheme}. */
public class SegmentTheme extends theme.BaseTheme {
}
