/*
 * Maps a media item's position to one of five transition actions, cycling through them as the
 * index grows.
 */
package app.transition.effect;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.theme.render.ActionFactory;

public class TransitionFactory extends ActionFactory {
    @Override
    public ThemeAction createAction(MediaItem mediaItem, int index, int width, int height) {
        // For example, index 7 gives 7 % 5 = 2. A negative index gives a negative remainder,
        // reaches default, and returns whatever currentAction already held. Each duration is
        // narrowed to int.
        switch (index % 5) {
            case 0:
                // Every branch passes true for isNoZaxis.
                currentAction = new CrossPanelTransition((int) mediaItem.getDuration(), true);
                break;
            case 1:
                currentAction = new SplitSlideTransition((int) mediaItem.getDuration(), true);
                break;
            case 2:
                currentAction = new SlideStayTransition((int) mediaItem.getDuration(), true, width, height);
                break;
            case 3:
                currentAction = new TwoPanelTransition((int) mediaItem.getDuration(), true);
                break;
            case 4:
                currentAction = new SplitPanelTransition((int) mediaItem.getDuration(), true, width, height);
                break;
            default:
                break;
        }
        return currentAction;
    }
}
