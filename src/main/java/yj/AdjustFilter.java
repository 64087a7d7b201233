package yj;

import android.graphics.ColorMatrix;

import java.util.ArrayList;
import java.util.List;

/** The adjust sliders' result for a photo: a list of colour adjustments applied in order. */
public class AdjustFilter {

    private final List<AdjustItem> items = new ArrayList<>();

    public List<AdjustItem> getItems() {
        return items;
    }

    public void add(AdjustItem item) {
        items.add(item);
    }

    /** The items' matrices combined, the first applied first. */
    public ColorMatrix getMatrix() {
        ColorMatrix result = new ColorMatrix();
        for (AdjustItem item : items) {
            result.postConcat(item.getMatrix());
        }
        return result;
    }
}
