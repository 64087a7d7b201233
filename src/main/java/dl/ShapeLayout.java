package dl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.prisario.photoeditor.view.collage.template.ShapeInfo;

/**
 * A template's round shape over the cells: a ring as wide as the spacing between the cells, in the
 * colour of the gaps (white), so the circle reads as cut out of the cells it covers.
 */
public class ShapeLayout extends CollageShape {

    private final ShapeInfo shapeInfo;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShapeLayout(Context context, ShapeInfo shapeInfo) {
        this.shapeInfo = shapeInfo;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
    }

    public ShapeInfo getShapeInfo() {
        return shapeInfo;
    }

    @Override
    public void draw(Canvas canvas) {
        if (getSpacing() <= 0) {
            return;
        }
        ringPaint.setStrokeWidth(getSpacing());
        canvas.drawPath(getPath(), ringPaint);
    }
}
