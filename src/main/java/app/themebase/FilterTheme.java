package app.themebase;

/** A widget time theme drawn through filters; its parts are named as in {@link themebase.BaseTheme}. */
public class FilterTheme extends themebase.BaseTheme {
}
