package app.filter.util;

import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;

public abstract class GridMath {

    // Maps a cell of a 3x3 grid to its alignment index.
    public static int toIndex(int i, int i2) {
        if (i == 1 && i2 == 1) {
            return 0;
        }
        if (i == 0 && i2 == 1) {
            return 1;
        }
        if (i == 2 && i2 == 1) {
            return 2;
        }
        if (i == 1 && i2 == 0) {
            return 3;
        }
        if (i == 1 && i2 == 2) {
            return 4;
        }
        if (i == 0 && i2 == 0) {
            return 5;
        }
        if (i == 2 && i2 == 0) {
            return 6;
        }
        if (i == 0 && i2 == 2) {
            return 7;
        }
        // Any pair outside the 3x3 grid falls back to 0, the same index as the centre cell.
        return (i != 2 || i2 != 2) ? 0 : 8;
    }

    /**
     * Recovers the first coordinate passed to toIndex. For example, 1, 5 and 7 give 0, and 2, 6
     * and 8 give 2. Everything else, including 0, 3, 4 and out-of-range values, gives 1.
     */
    public static int toGroup(int i) {
        if (i != 1) {
            if (i != 2) {
                if (i == 5 || i == 7) {
                    return 0;
                }
                if (i != 6 && i != 8) {
                    return 1;
                }
            }
            return 2;
        }
        return 0;
    }

    /**
     * Recovers the second coordinate passed to toIndex. For example, 3, 5 and 6 give 0, and 4, 7
     * and 8 give 2. Everything else gives 1.
     */
    public static int toScaleMode(int i) {
        if (!(i == 3 || i == 5 || i == 6)) {
            if (!(i == 4 || i == 7 || i == 8)) {
                return 1;
            }
            return 2;
        }
        return 0;
    }

    public static boolean isCenterMode(int i) {
        return normalizeMode(i) == 9;
    }

    public static boolean isHeightFillsViewport(int i, int i2, int i3, int i4, int i5, int i6) {
        return BackgroundFilter.isHeightFillsViewportForAlign(i, i2, i3, i4, i5, i6);
    }

    /**
     * 9 is kept as the centre mode and 0..8 pass through. Any other value, negative included,
     * becomes 0.
     */
    public static int normalizeMode(int i) {
        if (i == 9) {
            return 9;
        }
        if (i >= 0 && i <= 8) {
            return i;
        }
        return 0;
    }
}
