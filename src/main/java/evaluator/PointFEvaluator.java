package evaluator;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * Moves a point along a quadratic Bezier curve from the animation's start value to its end value,
 * bent towards the control point (a thrown-item arc).
 */
public class PointFEvaluator implements TypeEvaluator<PointF> {

    private final PointF controlPoint;

    public PointFEvaluator(PointF controlPoint) {
        this.controlPoint = controlPoint;
    }

    @Override
    public PointF evaluate(float t, PointF start, PointF end) {
        float u = 1f - t;
        float x = u * u * start.x + 2 * t * u * controlPoint.x + t * t * end.x;
        float y = u * u * start.y + 2 * t * u * controlPoint.y + t * t * end.y;
        return new PointF(x, y);
    }
}
