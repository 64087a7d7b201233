/*
 * Picks one of five transition actions from the theme resource number modulo 5. The media item's
 * duration, truncated to int, is passed as the first argument, and only the split-slide case also
 * receives front and back.
 */
package transition3;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import factory.BaseActionFactory;

public class ActionFactory extends BaseActionFactory {

    @Override
    public ThemeAction createAction(MediaItem mediaItem, int themeResource, int front, int back) {
        // A negative themeResource gives a negative remainder (for example -3 % 5 is -3), so no
        // case matches and whatever the inherited action field already holds is returned.
        switch (themeResource % 5) {
            case 0:
                action = new SplitSlideAction((int)mediaItem.getDuration(),true,front,back);
                break;
            case 1:
                action = new ThreePieceWaveAction((int)mediaItem.getDuration(),true);
                break;
            case 2:
                action = new TwoPieceZoomAction((int)mediaItem.getDuration(), true);
                break;
            case 3:
                action = new VertexWaveAction((int)mediaItem.getDuration(), true);
                break;
            case 4:
                action =  new ZoomFadeAction((int)mediaItem.getDuration(), true);
                break;
        }
        return action;
    }
}
