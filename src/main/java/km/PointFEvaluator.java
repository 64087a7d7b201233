package km;

import android.graphics.PointF;

/** Quadratic Bezier point evaluator (see evaluator.PointFEvaluator). */
public class PointFEvaluator extends evaluator.PointFEvaluator {
    public PointFEvaluator(PointF controlPoint) {
        super(controlPoint);
    }
}
