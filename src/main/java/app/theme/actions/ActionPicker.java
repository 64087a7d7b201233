/*
 * Picks one of five theme actions from id modulo 5 and builds it with the media item's duration
 * cast to int. It stores the action in the inherited currentAction and returns it. Only the fade
 * action also receives the view size.
 */
package app.theme.actions;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.theme.render.ActionFactory;

/**
 * 动画效果选择器，切换转场效果
 * */
public class ActionPicker extends ActionFactory
{
    @Override
    public ThemeAction createAction(MediaItem item, int id, int view_width, int view_height)
    {
        // Example: id 7 gives 2 and a Decoder. A negative id leaves a negative remainder that
        // matches no case, so whatever currentAction already held is returned.
        switch (id % 5)
        {
            case 0: {
                currentAction = new ShakeFadeAction((int) item.getDuration(), true, view_width, view_height);
                break;
            }
            case 2: {
                currentAction = new Decoder((int)item.getDuration(), true);
                break;
            }
            case 1: {
                currentAction = new ShakeSlideAction((int)item.getDuration(), true);
                break;
            }
            case 3: {
                currentAction = new ShakeZoomAction((int)item.getDuration(), true);
                break;
            }case 4: {
            currentAction = new ShakeFlipAction((int)item.getDuration(), true);
            break;
        }

        }
        return currentAction;
    }
}
