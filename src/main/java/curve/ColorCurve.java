/*
 * Keeps the control points of one color channel's tone curve and turns them into a 256-entry
 * lookup table through a natural cubic spline. The constructor picks a display color by channel
 * type. It then calls reset to seed the endpoints (0,0) and (255,255), and recompute to fill the
 * table. setPoints replaces the points and recomputes by itself, while reset alone leaves the
 * table stale until recompute is called. The point list and lookup array are returned by
 * reference, so callers see later changes.
 */
package curve;

import android.graphics.Path;

import com.prisario.mediasdk.module.opengl.gpufilter.adjust.curve.CurvePoint;
import com.prisario.mediasdk.module.opengl.gpufilter.adjust.curve.ColorAdjustType;

import java.util.ArrayList;
import java.util.List;

import model.ControlPoint;

public class ColorCurve {

    private ColorAdjustType type;
    private Path path;
    private List points = new ArrayList();
    private int color;
    /**
     * Indexed by input level 0..255; each entry holds the output level as a whole number, stored
     * as a float.
     */
    private float[] lookup = new float[256];
    private SplineInterpolator spline;

    public ColorCurve(ColorAdjustType type) {
        this.type = type;
        switch (type) {
            case RGB:
                this.color = 0xFFebe9e5;
                break;
            case R:
                this.color = 0xFFff0000;
                break;
            case G:
                this.color = 0xFF00ff00;
                break;
            case B:
                this.color = 0xFF0000ff;
                break;
        }
        path = new Path();
        spline = new SplineInterpolator();
        this.reset();
        this.recompute();
    }

    public List getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float[] getLookup() {
        return lookup;
    }

    public List toCurvePoints() {
        List arrayList = new ArrayList(this.points.size());
        for (ControlPoint point : (List<ControlPoint>) this.points) {
            arrayList.add(new CurvePoint(point.getX(), point.getY()));
        }
        return arrayList;
    }

    public Path getPath() {
        return path;
    }

    /**
     * Only the exact two-point diagonal counts; a curve with extra points lying on that diagonal
     * still returns false.
     */
    public boolean isIdentity() {
        return points.size() == 2 && ((ControlPoint) points.get(0)).getX() == 0 && ((ControlPoint) points.get(0)).getY() == 0 && ((ControlPoint) points.get(1)).getX() == 255 && ((ControlPoint) points.get(1)).getY() == 255;
    }

    public void reset() {

        points.clear();
        points.add(new ControlPoint(0, 0));
        points.add(new ControlPoint(255, 255));
    }

    public void recompute() {
        // The spline's fixed arrays hold 50 rows, so a list longer than 50 points throws
        // ArrayIndexOutOfBoundsException in this loop.
        spline.count = 0;
        for (ControlPoint point : (List<ControlPoint>) this.points) {
            spline.points[spline.count][0] = point.getX();
            spline.points[spline.count][1] = point.getY();
            spline.count++;
        }
        for (int i = 0; i < lookup.length; ++i) {
            // Both ends come straight from the first and last stored points without asking the
            // spline, so a curve starting at (0,40) maps level 0 to 40.
            if (i == 0) {
                lookup[i] = ((ControlPoint) points.get(0)).getY();
            } else if (i == 255) {
                lookup[i] = ((ControlPoint) points.get(points.size() - 1)).getY();
            } else {
                double value = spline.interpolate(i);
                if (value < 0.0) {
                    lookup[i] = 0;
                } else if (value > 255.0) {
                    lookup[i] = 255;
                } else {
                    // Results are clamped to 0..255 and truncated, so 127.8 becomes 127; with only
                    // the default endpoints every level maps to itself.
                    lookup[i] = (int) value;
                }
            }
        }
    }


    public void setPoints(List list) {
        points.clear();
        for (CurvePoint point : (List<CurvePoint>) list) {
            points.add(new ControlPoint(point.getX(), point.getY()));
        }
        recompute();
    }
}
