/*
 * Chooses one of five split actions for each clip by index % 5, in the order swipe, twin layer,
 * fade, rise, drop; index 7, for example, gives SplitFadeAction. Each action gets the clip
 * duration cast to int and true for hash.
 */
package app.theme.split3;

import com.prisario.mediasdk.module.entity.MediaItem;

import app.theme.render.ActionFactory;

public class SplitTransition extends ActionFactory {

    @Override
    public com.prisario.mediasdk.module.opengl.theme.action.ThemeAction createAction(MediaItem videoClip, int index, int viewWidth, int viewHeight) {
        // A negative index gives a negative remainder that matches no case, so action keeps
        // whatever it held before the call.
        switch (index% 5) {
            case 0:

                action = new SplitSwipeAction((int)videoClip.getDuration(),true, viewWidth, viewHeight);

                break;
            case 1:

                action=new TwinLayerAction((int)videoClip.getDuration(),true,viewWidth,viewHeight);
                break;
            case 2:


                action = new SplitFadeAction((int)videoClip.getDuration(),true, viewWidth, viewHeight);
                break;
            case 3:


                action=new SplitRiseAction((int)videoClip.getDuration(),true,viewWidth,viewHeight);

                break;
            case 4:


                action=new SplitDropAction((int)videoClip.getDuration(),true,viewWidth,viewHeight);

                break;

        }
        return action;
    }
}
