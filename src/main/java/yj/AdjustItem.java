package yj;

import android.graphics.ColorMatrix;

/** One colour adjustment of a photo (a filter preset or a glitch look): its name and colour matrix. */
public class AdjustItem {

    private final String name;
    private final ColorMatrix matrix;

    public AdjustItem(String name, ColorMatrix matrix) {
        this.name = name;
        this.matrix = matrix;
    }

    public String getName() {
        return name;
    }

    public ColorMatrix getMatrix() {
        return matrix;
    }
}
