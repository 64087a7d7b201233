package dl;

import android.graphics.Canvas;

/** A round slot laid over a collage's cells (its box and circle from item.CollageShape), drawn over the cells. */
public abstract class CollageShape extends item.CollageShape {

    public abstract void draw(Canvas canvas);
}
