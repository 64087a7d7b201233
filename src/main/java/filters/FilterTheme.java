package filters;

/** A widget time theme whose widgets are drawn through filters; its parts are named as in {@link stay.StayTheme}. */
public class FilterTheme extends stay.StayTheme {
}
