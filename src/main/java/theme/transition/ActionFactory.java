/*
 * Picks one of five single-layer transition actions for each media item by cycling on its index.
 * Each action is given the item's duration cast to int, and the choice is also kept in
 * currentAction.
 */
package theme.transition;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

public class ActionFactory extends app.theme.render.ActionFactory {

    @Override
    public ThemeAction createAction(MediaItem item, int index, int num, int viewCount) {
        // Index 7 gives 7 % 5 = 2, which yields a PanelFadeAction. A negative index gives a
        // negative remainder, falls to default and returns whatever currentAction already held.
        switch (index % 5) {
            case 0:
                currentAction = new ScaleZoomAction((int) item.getDuration(), true);
                break;
            case 1:
                currentAction = new ScaleFadeAction((int) item.getDuration(), true);
                break;
            case 2:
                currentAction = new PanelFadeAction((int) item.getDuration(), true);
                break;
            case 3:
                currentAction = new ScaleBounceAction((int) item.getDuration(), true);
                break;
            case 4:
                currentAction = new ZoomFadeAction((int) item.getDuration(), true);
                break;
            default:
                break;
        }
        return currentAction;
    }
}
