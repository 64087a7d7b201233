/*
 * Converts between an alignment mode and a (group, scaleMode) pair on a 3x3 grid, normalizes raw
 * modes, and forwards a viewport-fit check to the SDK's BackgroundFilter. For modes 0 to 8,
 * toGroup and toScaleMode split a mode into the pair that toIndex turns back into the same mode;
 * mode 9 has no grid cell and maps to index 0.
 */
package app.filter.util;

import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;

public abstract class GridMath {

    // Maps a cell of a 3x3 grid to its alignment index.
    public static int toIndex(int group, int scaleMode) {
        if (group == 1 && scaleMode == 1) {
            return 0;
        }
        if (group == 0 && scaleMode == 1) {
            return 1;
        }
        if (group == 2 && scaleMode == 1) {
            return 2;
        }
        if (group == 1 && scaleMode == 0) {
            return 3;
        }
        if (group == 1 && scaleMode == 2) {
            return 4;
        }
        if (group == 0 && scaleMode == 0) {
            return 5;
        }
        if (group == 2 && scaleMode == 0) {
            return 6;
        }
        if (group == 0 && scaleMode == 2) {
            return 7;
        }
        // Only (2, 2) reaches 8 here; every unmatched pair, such as one with a value outside 0 to
        // 2, falls back to 0.
        return (group != 2 || scaleMode != 2) ? 0 : 8;
    }

    /**
     * Example: mode 6 is not 1, 2, 5 or 7 but is 6, so it returns 2; modes 0, 3, 4, 9 and
     * out-of-range values fall through to 1.
     */
    public static int toGroup(int mode) {
        if (mode != 1) {
            if (mode != 2) {
                if (mode == 5 || mode == 7) {
                    return 0;
                }
                if (mode != 6 && mode != 8) {
                    return 1;
                }
            }
            return 2;
        }
        return 0;
    }

    public static int toScaleMode(int mode) {
        if (!(mode == 3 || mode == 5 || mode == 6)) {
            if (!(mode == 4 || mode == 7 || mode == 8)) {
                return 1;
            }
            return 2;
        }
        return 0;
    }

    public static boolean isCenterMode(int mode) {
        return normalizeMode(mode) == 9;
    }

    public static boolean isHeightFillsViewport(int mediaWidth, int mediaHeight, int previewWidth, int previewHeight, int bitmapAngle, int matrixAngle) {
        return BackgroundFilter.isHeightFillsViewportForAlign(mediaWidth, mediaHeight, previewWidth, previewHeight, bitmapAngle, matrixAngle);
    }

    /**
     * Values outside 0 to 9, negatives included, collapse to 0.
     */
    public static int normalizeMode(int mode) {
        if (mode == 9) {
            return 9;
        }
        if (mode >= 0 && mode <= 8) {
            return mode;
        }
        return 0;
    }
}
