package app.transition.actions;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.theme.render.ActionFactory;

public class TransitionActionFactory extends ActionFactory {

    @Override
    public ThemeAction createAction(MediaItem mediaItem, int pos, int w, int h) {
        // Cycles the five transitions by item position: 0, 5, 10… get TiltIn. pos must be
        // non-negative; a negative remainder matches no case, and the previous currentAction is
        // returned.
        switch (pos % 5) {
            case 0:
                // w and h fill the theme_action_id and ratio parameters.
                currentAction = new TiltInAction((int) mediaItem.getDuration(), true, w, h);
                break;
            case 1:
                currentAction = new DualLayerAction((int) mediaItem.getDuration(), true, w, h);
                break;
            case 2:
                currentAction = new ZoomFadeAction((int) mediaItem.getDuration(), true, w, h);
                break;
            case 3:
                currentAction = new ZoomOutAction((int) mediaItem.getDuration(), true, w, h);
                break;
            case 4:
                currentAction = new ZoomInAction((int) mediaItem.getDuration(), true, w, h);
                break;
        }
        return currentAction;
    }

}
