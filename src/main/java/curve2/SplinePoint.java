package curve2;

/**
 * One knot of a curve: input level x and output level y, both 0..255.
 */
public class SplinePoint {
    private final int x;
    private final int y;

    public SplinePoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
