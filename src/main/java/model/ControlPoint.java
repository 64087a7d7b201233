package model;

/** A point the user placed on a tone curve: input level x and output level y, both 0..255. */
public class ControlPoint {
    private int x;
    private int y;

    public ControlPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
