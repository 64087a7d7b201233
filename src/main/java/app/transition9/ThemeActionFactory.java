/*
 * Picks one of four page actions by page index, cycling every four pages and building a new
 * instance on each call.
 */
package app.transition9;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.theme.render.ActionFactory;

public class ThemeActionFactory extends ActionFactory {

    @Override
    public ThemeAction createAction(MediaItem item, int pageIndex, int glWidth, int glHeight) {
        // 0 gives TripleSlideAction, 1 DualSlideAction, 2 QuadFadeAction and 3
        // DualLayerZoomAction, so page 5 gets DualSlideAction. A negative index leaves a negative
        // remainder that matches no case, and the inherited action field is returned unchanged.
        switch (pageIndex % 4) {
            case 0:
                action = new TripleSlideAction((int) item.getDuration(), true, glWidth, glHeight);
                break;
            case 1:
                action = new DualSlideAction((int) item.getDuration(), true, glWidth, glHeight);
                break;
            case 2:
                action = new QuadFadeAction((int) item.getDuration(), true, glWidth, glHeight);
                break;
            case 3:
                action = new DualLayerZoomAction((int) item.getDuration(), true, glWidth, glHeight);
                break;
        }
        return action;
    }
}
