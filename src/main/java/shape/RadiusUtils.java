package shape;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Corner radius helpers for rounded containers.
 */
public final class RadiusUtils {

    private RadiusUtils() {
    }

    /**
     * The 8 values Path.addRoundRect takes (x and y radius per corner, clockwise from top-left)
     * from 1 value (all corners), 4 values (one per corner, clockwise from top-left) or 8 values.
     */
    public static float[] toCornerRadii(float[] radius) {
        float[] radii = new float[8];
        if (radius.length >= 8) {
            System.arraycopy(radius, 0, radii, 0, 8);
        } else if (radius.length >= 4) {
            for (int i = 0; i < 4; i++) {
                radii[i * 2] = radius[i];
                radii[i * 2 + 1] = radius[i];
            }
        } else if (radius.length >= 1) {
            java.util.Arrays.fill(radii, radius[0]);
        }
        for (int i = 0; i < 8; i++) {
            radii[i] = Math.max(0f, radii[i]);
        }
        return radii;
    }

    /** Outline of the whole view as a rounded rectangle of one radius. */
    public static class RadiusOutlineProvider extends ViewOutlineProvider {
        private final float radius;

        public RadiusOutlineProvider(float radius) {
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
        }
    }
}
