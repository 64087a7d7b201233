package dl;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.collage.template.LayoutInfo;
import com.prisario.photoeditor.view.collage.template.Template;

/**
 * A collage cell made from one cell of a template: its borders can be dragged where the template
 * ties them to a neighbouring cell, and its corners are rounded by the view's radius setting (a
 * percentage of half the cell's shorter side).
 */
public class TemplateLayout extends CollageCell {

    private final CollageView view;
    private final LayoutInfo layoutInfo;

    public TemplateLayout(CollageActivity activity, CollageView view, Template template, LayoutInfo layoutInfo,
                          int viewWidth, int viewHeight) {
        this.view = view;
        this.layoutInfo = layoutInfo;
    }

    public LayoutInfo getLayoutInfo() {
        return layoutInfo;
    }

    @Override
    protected float getRadiusPx() {
        return Math.min(getRect().width(), getRect().height()) / 2f * view.getRadius() / 100f;
    }

    @Override
    public boolean canAdjustLeft() {
        return !layoutInfo.getLeftRelations().isEmpty();
    }

    @Override
    public boolean canAdjustTop() {
        return !layoutInfo.getTopRelations().isEmpty();
    }

    @Override
    public boolean canAdjustRight() {
        return !layoutInfo.getRightRelations().isEmpty();
    }

    @Override
    public boolean canAdjustBottom() {
        return !layoutInfo.getBottomRelations().isEmpty();
    }
}
