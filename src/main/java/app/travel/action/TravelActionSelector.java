/*
 * Chooses a theme action for each media item by its position, cycling through five layered
 * animations and passing each one the item's duration.
 */
package app.travel.action;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.theme.render.ActionFactory;

public class TravelActionSelector extends ActionFactory {

    @Override
    public ThemeAction createAction(MediaItem item, int index, int screenWidth, int screenHeight) {
        // For example, index 7 gives 7 % 5 = 2 and a DualLayerAction. A negative index leaves a
        // negative remainder that matches no case, so the inherited action field is returned as it
        // was.
        switch (index % 5) {
            case 0:
                action = new MultiLayerZoomAction((int) item.getDuration(), true, screenWidth, screenHeight);
                break;
            case 1:
                action = new QuadLayerAction((int) item.getDuration(), true);
                break;
            case 2:
                action = new DualLayerAction((int) item.getDuration(), true);
                break;
            case 3:
                action = new SlideStayAction((int) item.getDuration(), true);
                break;
            case 4:
                action = new ZoomInOutAction((int) item.getDuration(), true);
                break;
        }
        return action;
    }
}
