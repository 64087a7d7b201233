package theme;

/**
 * The app's UI skin: whether it is dark (night) and the colours of the bars drawn in a view's top
 * and bottom padding (0: no bar).
 */
public class ThemeStyle {

    private final boolean night;
    private final int topPaddingColor;
    private final int bottomPaddingColor;

    public ThemeStyle(boolean night, int topPaddingColor, int bottomPaddingColor) {
        this.night = night;
        this.topPaddingColor = topPaddingColor;
        this.bottomPaddingColor = bottomPaddingColor;
    }

    public boolean isNight() {
        return night;
    }

    public int getTopPaddingColor() {
        return topPaddingColor;
    }

    public int getBottomPaddingColor() {
        return bottomPaddingColor;
    }
}
