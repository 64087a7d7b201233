package item;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * One cell of a laid-out collage: its rectangle on the canvas (the layout helper moves its edges)
 * and the outline a photo is clipped to, rebuilt from the rectangle by update().
 */
public class CollageCell {

    private final RectF rect = new RectF();
    private final Path path = new Path();
    private float cornerRadius;

    public RectF getRect() {
        return rect;
    }

    public Path getPath() {
        return path;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        update();
    }

    /** Rebuilds the outline after the rectangle changed. */
    public void update() {
        path.reset();
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
    }
}
