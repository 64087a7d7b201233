package widgets;

/**
 * A time theme made of widgets (the theme's decor pictures), each set up by
 * {@link #configureWidget} from the pictures handed to {@link #initWidgets}; see
 * {@link themebase.BaseTheme}.
 */
public class WidgetTheme extends themebase.BaseTheme {
}
