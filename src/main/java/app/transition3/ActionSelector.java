/*
 * Cycles through four transition actions by list position, building each from the item's duration
 * narrowed to int, with the flag set to true.
 */
package app.transition3;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.theme.render.ActionFactory;

public class ActionSelector extends ActionFactory {
    @Override
    public ThemeAction createAction(MediaItem item, int position, int mWidth, int mHeight) {
        // Position 5 gives 5 % 4 = 1 and so a WobbleSideAction; a negative position leaves a
        // negative remainder, matches no case, and the inherited action is returned unchanged.
        switch (position % 4) {
            case 0:
                action = new WobbleBottomAction((int) item.getDuration(), true);
                break;
            case 1:
                action = new WobbleSideAction((int) item.getDuration(), true);
                break;
            case 2:
                action = new WobbleAction((int) item.getDuration(), true);
                break;
            case 3:
                action = new TopSlideAction((int) item.getDuration(), true);
                break;
        }
        return action;
    }
}
