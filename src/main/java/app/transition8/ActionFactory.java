/*
 * Chooses one of five panel transition actions for each media item by cycling on its index, builds
 * it with the item's duration cast to int and true for the rotate flag, and stores it in the
 * inherited currentAction before returning it.
 */
package app.transition8;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.themes.ThemeActionFactory;

public class ActionFactory extends ThemeActionFactory {
    @Override
    public ThemeAction createAction(MediaItem item, int index, int screenWidth, int screenHeight) {
        // The index cycles through the five cases, so index 7 gives 7 % 5 = 2, a LeftPanelAction.
        // A negative index yields a negative remainder, no case matches, and the previous
        // currentAction is returned unchanged.
        switch (index % 5) {
            case 0:
                currentAction = new DualPanelAction((int) item.getDuration(), true);
                break;
            case 1:
                currentAction = new RightPanelAction((int) item.getDuration(), true);
                break;
            case 2:
                currentAction = new LeftPanelAction((int) item.getDuration(), true);
                break;
            case 3:
                currentAction = new TopSplitAction((int) item.getDuration(), true);
                break;
            case 4:
                currentAction = new ScaleOutAction((int) item.getDuration(), true);
                break;
        }

        return currentAction;
    }
}
