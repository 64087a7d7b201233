/*
 * Returns a new ZoomTiltAction for every clip whatever its index, using the clip duration cast to
 * int and true for hash.
 */
package app.theme.zoom2;

import com.prisario.mediasdk.module.entity.MediaItem;

import app.theme.render.ActionFactory;

public class ZoomTiltTransition extends ActionFactory {

    @Override
    public com.prisario.mediasdk.module.opengl.theme.action.ThemeAction createAction(MediaItem videoClip, int index, int viewWidth, int viewHeight) {
        action = new ZoomTiltAction((int) videoClip.getDuration(),true, viewWidth, viewHeight);

        return action;
    }
}
