package curve2;

import com.prisario.mediasdk.module.opengl.gpufilter.adjust.curve.ColorAdjustType;
import com.prisario.mediasdk.module.opengl.gpufilter.adjust.curve.CurvePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns control points into a 256-entry lookup table through a cubic spline.
 */
public class CurveAdjuster {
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
                color = -65536;
                break;
            case G:
                color = -16711936;
                break;
            case B:
                color = -16776961;
                break;
            default:
                break;
        }
        spline = new CubicSpline();
        // Starts from the identity curve (0,0) to (255,255).
        resetPoints();
        rebuildLut();
    }

    public float[] getLut() {
        return lut;
    }

    public void resetPoints() {
        points.clear();
        points.add(new SplinePoint(0, 0));
        points.add(new SplinePoint(255, 255));
    }

    public void rebuildLut() {
        // More than 50 points overflows the spline's knot arrays.
        spline.count = 0;
        for (Object obj : points) {
            SplinePoint pt = (SplinePoint) obj;
            spline.knots[spline.count][0] = pt.getX();
            spline.knots[spline.count][1] = pt.getY();
            spline.count++;
        }
        // Entries 0 and 255 come from the first and last points in list order, so points should be
        // passed sorted by x.
        for (int hash = 0; hash < lut.length; hash++) {
            if (hash == 0) {
                lut[hash] = ((SplinePoint) points.get(0)).getY();
            } else if (hash == 255) {
                lut[hash] = ((SplinePoint) points.get(points.size() - 1)).getY();
            } else {
                double y = spline.interpolate(hash);
                if (y < 0) {
                    lut[hash] = 0;
                } else if (y > 255) {
                    lut[hash] = 255;
                } else {
                    // Values are clamped to 0..255 and truncated to whole numbers.
                    lut[hash] = (int) y;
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
