package com.prisario.photoeditor.view.collage.template;

import java.util.ArrayList;
import java.util.List;

/**
 * A collage layout: its cells (one photo each), the shapes over them (none for most), and whether
 * the user may drag the borders between cells.
 */
public class Template {

    private List<LayoutInfo> layoutInfo = new ArrayList<>();
    private List<ShapeInfo> shapeInfo;
    private boolean canAdjust;

    public Template() {
    }

    public Template(List<LayoutInfo> layoutInfo, boolean canAdjust) {
        this.layoutInfo = layoutInfo;
        this.canAdjust = canAdjust;
    }

    public List<LayoutInfo> getLayoutInfo() {
        return layoutInfo;
    }

    /** The shapes over the cells, or null when there are none. */
    public List<ShapeInfo> getShapeInfo() {
        return shapeInfo;
    }

    public boolean isCanAdjust() {
        return canAdjust;
    }

    /** How many photos the layout takes. */
    public int getPhotoCount() {
        return layoutInfo.size() + (shapeInfo == null ? 0 : shapeInfo.size());
    }
}
