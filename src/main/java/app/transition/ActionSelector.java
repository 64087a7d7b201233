/*
 * Picks one of four layered transition actions for a media item by cycling on its position, and
 * builds it from the item's duration cast to int and the given frame size.
 */
package app.transition;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.theme.render.ActionFactory;

public class ActionSelector extends ActionFactory {
    @Override
    public ThemeAction createAction(MediaItem item, int index, int width, int height) {
        // 按序号在四种动画间循环
        int type = index % 4;
        // For example, index 0 or 4 gives ThreeLayerSlide, 5 gives ThreeLayerZoom, 6 gives
        // ThreeLayerFade and 7 gives FourLayerSlide. A negative index leaves a remainder of -1 to
        // -3, which matches no case, so action is returned as it was left.
        switch (type) {
            case 0:
                // width and height reach the constructors unchanged. All four transitions get
                // isNoZaxis true.
                action = new ThreeLayerSlide((int) item.getDuration(), true, width, height);
                break;
            case 1:
                action = new ThreeLayerZoom((int) item.getDuration(), true, width, height);
                break;
            case 2:
                action = new ThreeLayerFade((int) item.getDuration(), true, width, height);
                break;
            case 3:
                action = new FourLayerSlide((int) item.getDuration(), true, width, height);
                break;
        }
        return action;
    }

}
