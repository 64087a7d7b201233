/*
 * Fits a natural cubic spline through integer knots and evaluates it at one integer x. Callers
 * fill knots and count directly, then call interpolate. Each call sorts the knots by x, solves the
 * tridiagonal system for the second derivatives from scratch, and then evaluates the cubic of the
 * interval that holds x.
 */
package curve2;

public class CubicSpline {
    /**
     * Each row is {x, y}, and the fixed size caps the spline at 50 knots.
     */
    int[][] knots = new int[50][2];
    int count = 0;
    int cursor = 0;
    private final double[] diagonal = new double[50];
    private final double[] work = new double[50];
    private final double[] slopes = new double[50];
    private final double[] rhs = new double[50];
    private final double[] steps = new double[50];
    private final double[] coeffs = new double[50];
    private final double[] secondDerivs = new double[50];

    public double interpolate(int x) {
        // Bubble sort in place by x that swaps each y along with its x, so the caller's knots are
        // left reordered.
        for (int j = 0; j < count - 1; j++) {
            for (int k = count - 2; k >= j; k--) {
                if (knots[k + 1][0] < knots[k][0]) {
                    int t = knots[k + 1][0];
                    knots[k + 1][0] = knots[k][0];
                    knots[k][0] = t;
                    t = knots[k + 1][1];
                    knots[k + 1][1] = knots[k][1];
                    knots[k][1] = t;
                }
            }
        }

        for (int i = 0; i <= count - 2; i++) {
            steps[i] = knots[i + 1][0] - knots[i][0];
        }

        diagonal[1] = 2 * (steps[0] + steps[1]);
        for (int j = 2; j <= count - 2; j++) {
            diagonal[j] = 2 * (steps[j] + steps[j - 1]) - steps[j - 1] * steps[j - 1] / diagonal[j - 1];
        }

        for (int j = 1; j <= count - 1; j++) {
            slopes[j] = (knots[j][1] - knots[j - 1][1]) / steps[j - 1];
        }

        for (int j = 1; j <= count - 2; j++) {
            rhs[j] = (slopes[j + 1] - slopes[j]) * 6;
        }

        work[1] = rhs[1];
        for (int j = 2; j <= count - 2; j++) {
            work[j] = rhs[j] - work[j - 1] * steps[j - 1] / diagonal[j - 1];
        }

        // Back substitution. With only two knots both entries are overwritten below, so the result
        // is the straight line between the knots.
        secondDerivs[count - 2] = work[count - 2] / diagonal[count - 2];
        for (int i = count - 3; i >= 1; i--) {
            secondDerivs[i] = (work[i] - steps[i] * secondDerivs[i + 1]) / diagonal[i];
        }

        secondDerivs[0] = 0;
        secondDerivs[count - 1] = 0;

        // The ends map to themselves whatever the knots are.
        if (x == 255 || x == 0) {
            return x;
        }
        double y = 0;
        for (int i = 0; i <= count - 2; i++) {
            // Uses the first interval whose right knot lies beyond x, and y stays 0 if x is at or
            // past the last knot. Example: knots (0,0) and (255,255) give slope 1 and zero
            // curvature, so x=100 returns 100.
            if (x < knots[i + 1][0]) {
                coeffs[i] = slopes[i + 1] - secondDerivs[i + 1] * steps[i] / 6 - secondDerivs[i] * steps[i] / 3;
                y = knots[i][1] + coeffs[i] * (x - knots[i][0])+ secondDerivs[i] * (x - knots[i][0])*(x - knots[i][0])/2.0
                 + (secondDerivs[i + 1] - secondDerivs[i])* (x - knots[i][0])*
                 (x - knots[i][0])* (x - knots[i][0])/6/steps[i];
                break;
            }
        }
        return y;
    }
}
