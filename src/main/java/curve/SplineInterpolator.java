/*
 * Evaluates a natural cubic spline through integer control points. Callers fill points and count
 * directly, then call interpolate once per sample. Each call sorts the points by x in place and
 * rebuilds the step widths, slopes and second derivatives from scratch. It then evaluates the
 * cubic on the segment containing x. Only the scratch arrays carry anything between calls.
 */
package curve;

public class SplineInterpolator {
    private final double[] diagonal;
    private final double[] solved;
    private final double[] slope;
    private final double[] rhs;
    private final double[] step;
    private final double[] coefficients;
    private final double[] second;
    /**
     * Rows of {x, y}; only the first count rows are read.
     */
    int[][] points = new int[50][2];
    int count;
    int index;

    public SplineInterpolator() {
        this.count = 0;
        this.index = 0;
        this.diagonal = new double[50];
        this.solved = new double[50];
        this.slope = new double[50];
        this.rhs = new double[50];
        this.step = new double[50];
        this.coefficients = new double[50];
        this.second = new double[50];
    }

    // Natural cubic spline through the control points, evaluated at x
    public double interpolate(final int x) {
        // Bubble sort by x that moves each y along with its x, so the steps below can assume
        // increasing x.
        for (int i = 0; i < this.count - 1; ++i) {
            for (int j = this.count - 2; j >= i; --j) {
                if (this.points[j + 1][0] < this.points[j][0]) {
                    final int xT = this.points[j + 1][0];
                    this.points[j + 1][0] = this.points[j][0];
                    this.points[j][0] = xT;
                    final int yT = this.points[j + 1][1];
                    this.points[j + 1][1] = this.points[j][1];
                    this.points[j][1] = yT;
                }
            }
        }
        for (int i = 0; i <= this.count - 2; ++i) {
            // Two points sharing an x give a zero step, and the double divisions below then yield
            // infinite or NaN values rather than throwing.
            this.step[i] = this.points[i + 1][0] - this.points[i][0];
        }
        // Forward elimination of the tridiagonal system for the interior second derivatives:
        // diagonal holds the reduced diagonal, solved the reduced right-hand side.
        this.diagonal[1] = (this.step[0] + this.step[1]) * 2.0;
        for (int i = 2; i <= this.count - 2; ++i) {
            this.diagonal[i] = (this.step[i] + this.step[i - 1]) * 2.0 - this.step[i - 1] * this.step[i - 1] / this.diagonal[i - 1];
        }
        for (int i = 1; i <= this.count - 1; ++i) {
            this.slope[i] = (this.points[i][1] - this.points[i - 1][1]) / this.step[i - 1];
        }
        for (int i = 1; i <= this.count - 2; ++i) {
            this.rhs[i] = (this.slope[i + 1] - this.slope[i]) * 6.0;
        }
        this.solved[1] = this.rhs[1];
        for (int i = 2; i <= this.count - 2; ++i) {
            this.solved[i] = this.rhs[i] - this.solved[i - 1] * this.step[i - 1] / this.diagonal[i - 1];
        }
        // Back substitution fills the interior second derivatives; both ends are then forced to
        // zero, the natural boundary condition.
        this.second[this.count - 2] = this.solved[this.count - 2] / this.diagonal[this.count - 2];
        for (int i = this.count - 3; i >= 1; --i) {
            this.second[i] = (this.solved[i] - this.step[i] * this.second[i + 1]) / this.diagonal[i];
        }
        this.second[0] = (this.second[this.count - 1] = 0.0);
        // Levels 0 and 255 return x itself whatever the points are; ColorCurve fills those two
        // levels from its points instead.
        if (x == 255 || x == 0) {
            return (double) x;
        }
        int i = 0;
        while (i <= this.count - 2) {
            // The first segment whose right end exceeds x is used, so an x left of the first point
            // extrapolates segment 0, and an x at or past the last point falls through to 0.0.
            if (x < this.points[i + 1][0]) {
                this.coefficients[i] = this.slope[i + 1] - this.step[i] * this.second[i + 1] / 6.0 - this.step[i] * this.second[i] / 3.0;
                // For points (0,0),(100,50),(200,200): second[1]=6/400=0.015 and
                // coefficients[0]=0.5-0.25=0.25, so x=50 gives 12.5+3.125=15.625 and x=100 gives
                // exactly 50.
                final double v = this.points[i][1] + this.coefficients[i] * (x - this.points[i][0]) + (x - this.points[i][0]) * this.second[i] * (x - this.points[i][0]) / 2.0 + (this.second[i + 1] - this.second[i]) * (x - this.points[i][0]) * (x - this.points[i][0]) * (x - this.points[i][0]) / 6.0 / this.step[i];
                return v;
            }
            ++i;
        }
        return 0.0;
    }
}
