/*
 * Picks one of five theme actions for a media item by cycling on its position, so items 0, 5 and
 * 10 get the same kind and items 1, 6 and 11 the next. Each action gets the item duration narrowed
 * to int, the output size and the flag true.
 */
package particles2;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import themes.ThemeActionFactory;

public class ActionFactory extends ThemeActionFactory {

    @Override
    public ThemeAction createAction(MediaItem mediaItem, int index, int vWidth, int vHeight) {
        // A negative index gives a negative remainder, which matches no case, so action is
        // returned unchanged.
        switch (index % 5) {
            case 0:
                action = new SplitSlideAction((int) mediaItem.getDuration(), true, vWidth, vHeight);
                break;
            case 1:
                action = new VerticalSplitAction((int) mediaItem.getDuration(), true, vWidth, vHeight);
                break;
            case 2:
                action = new BottomSplitAction((int) mediaItem.getDuration(), true, vWidth, vHeight);
                break;
            case 3:
                action = new WobbleAction((int) mediaItem.getDuration(), true, vWidth, vHeight);
                break;
            case 4:
                action = new FifthSceneAction((int) mediaItem.getDuration(), true, vWidth, vHeight);
                break;
        }
        return action;
    }
}
