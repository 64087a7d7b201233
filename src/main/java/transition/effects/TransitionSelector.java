/*
 * Picks one of five transition effects for each media item by cycling on its index. It passes the
 * item's duration cast to int and always passes true for the stay flag.
 */
package transition.effects;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.theme.render.ActionFactory;

public class TransitionSelector extends ActionFactory {
    @Override
    public ThemeAction createAction(MediaItem mediaItem, int index, int screenWidth, int screenHeight) {
        // Remainders 0 to 4 map to EnterZoom, FlipSlide, ScaleSlide, DualLayerSlide and ZoomOut,
        // so index 7 gives ScaleSlideAction. A negative index leaves a negative remainder, matches
        // no case and returns the current action.
        switch (index % 5) {
            case 1:
                action = new FlipSlideAction((int) mediaItem.getDuration(), true);
                break;
            case 2:
                action = new ScaleSlideAction((int) mediaItem.getDuration(), true);
                break;
            case 3:
                action = new DualLayerSlideAction((int) mediaItem.getDuration(), true);
                break;
            case 4:
                action = new ZoomOutAction((int) mediaItem.getDuration(), true);
                break;
            case 0:
                action = new EnterZoomAction((int) mediaItem.getDuration(), true);
                break;
        }
        return action;
    }
}
