package guidemodel;

/**
 * The tip shown with a guide highlight: a layout placed relative to the highlighted view
 * (Gravity.BOTTOM below it, Gravity.TOP above it, Gravity.CENTER over the screen's centre),
 * moved by offset pixels vertically.
 */
public class GuideTip {
    private final int layoutRes;
    private final int gravity;
    private final int offset;

    public GuideTip(int layoutRes, int gravity, int offset) {
        this.layoutRes = layoutRes;
        this.gravity = gravity;
        this.offset = offset;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public int getGravity() {
        return gravity;
    }

    public int getOffset() {
        return offset;
    }
}
