/*
 * Turns a list of curve control points into a 256-entry tone lookup table through a cubic spline.
 * The points are copied into the spline's knot arrays in list order. Interior levels 1 to 254 are
 * interpolated and clamped. The table is rebuilt only by rebuildLut, which the constructor and
 * setPoints call after they change the points.
 */
package curve2;

import android.graphics.Color;

import com.prisario.mediasdk.module.opengl.gpufilter.adjust.curve.ColorAdjustType;
import com.prisario.mediasdk.module.opengl.gpufilter.adjust.curve.CurvePoint;

import java.util.ArrayList;
import java.util.List;

public class CurveAdjuster {
    /**
     * The index is an input level from 0 to 255, and the values are whole numbers stored as float.
     */
    private float[] lut = new float[256];
    private List points = new ArrayList();
    private ColorAdjustType type;
    private int color;
    private CubicSpline spline;

    public CurveAdjuster(ColorAdjustType type) {
        this.type = type;
        switch (type) {
            case RGB:
                color = -1316379;
                break;
            case R:
                color = Color.RED;
                break;
            case G:
                color = Color.GREEN;
                break;
            case B:
                color = Color.BLUE;
                break;
            default:
                break;
        }
        spline = new CubicSpline();
        resetPoints();
        rebuildLut();
    }

    public float[] getLut() {
        return lut;
    }

    /**
     * Restores the identity curve but does not rebuild the table, so rebuildLut must follow.
     */
    public void resetPoints() {
        points.clear();
        points.add(new SplinePoint(0, 0));
        points.add(new SplinePoint(255, 255));
    }

    public void rebuildLut() {
        spline.count = 0;
        for (Object point : points) {
            SplinePoint pt = (SplinePoint) point;

            // More than 50 points would overrun the spline's fixed 50-row knot array.
            spline.knots[spline.count][0] = pt.getX();
            spline.knots[spline.count][1] = pt.getY();
            spline.count++;
        }
        for (int level = 0; level < lut.length; level++) {
            if (level == 0) {
                // Levels 0 and 255 take the y of the first and last point as listed, without
                // sorting.
                lut[level] = ((SplinePoint) points.get(0)).getY();
            } else if (level == 255) {
                lut[level] = ((SplinePoint) points.get(points.size() - 1)).getY();
            } else {
                double y = spline.interpolate(level);
                if (y < 0) {
                    lut[level] = 0;
                } else if (y > 255) {
                    lut[level] = 255;
                } else {
                    // Clamped to 0 to 255 and then truncated, so 127.9 becomes 127.
                    lut[level] = (int) y;
                }
            }
        }
    }

    public void setPoints(List pointFs) {
        points.clear();
        for (CurvePoint pt : (List<CurvePoint>) pointFs) {
            points.add(new SplinePoint(pt.getX(), pt.getY()));
        }
        rebuildLut();
    }
}
