package item;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * A round photo slot laid over a collage's cells: its box on the canvas, the circle inscribed in it
 * (rebuilt by update()) and the spacing of the layout it was placed with (its ring's width).
 */
public class CollageShape {

    private final RectF rect = new RectF();
    private final Path path = new Path();
    private float spacing;

    public RectF getRect() {
        return rect;
    }

    public Path getPath() {
        return path;
    }

    public float getSpacing() {
        return spacing;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    /** Rebuilds the circle after the box changed. */
    public void update() {
        path.reset();
        path.addOval(rect, Path.Direction.CW);
    }
}
