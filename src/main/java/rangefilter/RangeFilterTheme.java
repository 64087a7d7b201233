package rangefilter;

/** A time theme whose filter widgets show in time ranges of its cycle; see {@link app.theme.render.BaseTheme}. */
public class RangeFilterTheme extends app.theme.render.BaseTheme {
}
