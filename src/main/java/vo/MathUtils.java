package vo;

/** Two-finger gesture maths: how far a pinch scaled and turned between two pairs of points. */
public final class MathUtils {

    private MathUtils() {
    }

    /** The new distance between the fingers over the old one (1 when the old points coincide). */
    public static float getScale(float x1, float y1, float x2, float y2, float newX1, float newY1, float newX2, float newY2) {
        float old = (float) Math.hypot(x2 - x1, y2 - y1);
        if (old == 0) {
            return 1f;
        }
        return (float) Math.hypot(newX2 - newX1, newY2 - newY1) / old;
    }

    /** The turn, in degrees, from the line through the old points to the line through the new ones. */
    public static float getRotation(float x1, float y1, float x2, float y2, float newX1, float newY1, float newX2, float newY2) {
        double old = Math.atan2(y2 - y1, x2 - x1);
        double now = Math.atan2(newY2 - newY1, newX2 - newX1);
        return (float) Math.toDegrees(now - old);
    }
}
