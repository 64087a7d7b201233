package theme;

/**
 * Holds the UI skin in use: a light skin without padding bars until another is set.
 */
public final class ThemeProvider {

    private static final ThemeProvider INSTANCE = new ThemeProvider();

    private ThemeStyle style = new ThemeStyle(false, 0, 0);

    private ThemeProvider() {
    }

    public static ThemeProvider getInstance() {
        return INSTANCE;
    }

    public ThemeStyle getStyle() {
        return style;
    }

    public void setStyle(ThemeStyle style) {
        this.style = style;
    }
}
