/*
 * Action layout with one cover widget, built without animation and held by a 1500 ms stay action
 * with zero offset.
 */
package app.theme.filter3;

import com.prisario.mediasdk.module.opengl.theme.action.Action;
import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

import app.ixtefen.StayAction;

public class SingleWidgetTheme extends BaseAction {
    public SingleWidgetTheme(int totalTime, int width, int height) {
        super(totalTime, width, height, true, true);
        // One cover widget matches the single row in widgetMeta and the single slot filled in
        // initWidgets.
        setCoverWidgetsCount(1, 1);
        initWidgets();
    }

    private static final float[][] widgetMeta = {{0, 0, 1, 1}};


    @Override
    protected float[][] getWidgetsMeta() {
        return widgetMeta;
    }

    @Override
    protected Action initStayAction() {
        Action stayAction = new StayAction(1500, false, 1f,
                0.1f,
                1.1f);
        stayAction.setOffset(0);
        return stayAction;
    }

    public void initWidgets() {
        widgets[0] = buildNoneAnimationWidget();
    }
}
