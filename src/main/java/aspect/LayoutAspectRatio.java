package aspect;

import android.content.Context;

/**
 * The aspect (width over height) a collage cell of a shaped type keeps inside its slot. The shaped
 * cells (round, heart and the other outlines) are drawn in a square box; free rectangles (type 0
 * and the fixed types) are never asked.
 */
public final class LayoutAspectRatio {

    private LayoutAspectRatio() {
    }

    public static float getAspectRatio(Context context, int type) {
        return 1f;
    }
}
