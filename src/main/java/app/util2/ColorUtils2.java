package app.util2;

import android.graphics.Color;

/**
 * Splits a color text ("#RRGGBB" or "#AARRGGBB") into its channels as 0..255 ints in GL order
 * {red, green, blue, alpha}; "#FF0f4c82" gives {15, 76, 130, 255}.
 */
public final class ColorUtils2 {

    private ColorUtils2() {
    }

    public static int[] parseColor(String color) {
        int c = Color.parseColor(color);
        return new int[]{Color.red(c), Color.green(c), Color.blue(c), Color.alpha(c)};
    }

    public static int[] parseRgba(String color) {
        return parseColor(color);
    }

    public static int[] parseArgb(String color) {
        return parseColor(color);
    }

    public static int[] parseColorArray(String color) {
        return parseColor(color);
    }
}
