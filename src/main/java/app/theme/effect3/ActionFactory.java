/*
 * Picks one of five effect3 theme actions by index. It builds the chosen action with the previous
 * media item's duration truncated to int, the output size, and a rotate flag of true.
 */
package app.theme.effect3;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.BaseThemeAction;

import render.BaseActionFactory;

public class ActionFactory extends BaseActionFactory {

    /**
     * For example, i = 7 gives 7 % 5 = 2 and builds a TwoLayerPageAction. A negative i gives a
     * negative remainder, matches no case and returns the inherited action field as it was.
     */
    @Override
    public BaseThemeAction createAction(MediaItem prev, int i, int width, int height) {
        // cycles through the five actions of this theme; other values keep the previous action
        switch (i % 5) {
            case 0:
                action = new FourLayerSplitAction((int) prev.getDuration(), true, width, height);
                break;
            case 1:
                action = new FourLayerSlideAction((int) prev.getDuration(), true, width, height);
                break;
            case 2:
                action = new TwoLayerPageAction((int) prev.getDuration(), true, width, height);
                break;
            case 3:
                action = new FourPanelSlideAction((int) prev.getDuration(), true, width, height);
                break;
            case 4:
                action = new ShakeFourPanelAction((int) prev.getDuration(), true, width, height);
                break;
        }
        return action;
    }

}
