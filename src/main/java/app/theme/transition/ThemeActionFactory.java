/*
 * Creates one of six transition actions for a media item by cycling through them on the type
 * number, and otherwise forwards every lifecycle call to ActionFactory. Each created action
 * receives the item's duration, cast to int, as its first argument, and true for isNoZaxis.
 */
package app.theme.transition;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.theme.render.ActionFactory;

public class ThemeActionFactory extends ActionFactory {

    @Override
    public ThemeAction createAction(MediaItem media, int type, int screenWidth, int screenHeight) {
        // Types cycle every six: type 7 gives 7 % 6 = 1, a SwipeAction. A negative type leaves a
        // negative remainder, matches no case, and the inherited action field is returned as it
        // stands.
        switch (type % 6) {
            case 0:
                // Each result is stored in the inherited action field, which is also what an
                // unmatched type returns on a later call.
                action = new FadeZoomAction((int) media.getDuration(), true, screenWidth, screenHeight);
                break;
            case 1:
                action = new SwipeAction((int) media.getDuration(), true, screenWidth, screenHeight);
                break;
            case 2:
                action = new FlipOutAction((int) media.getDuration(), true, screenWidth, screenHeight);
                break;
            case 3:
                action = new ZoomOutAction((int) media.getDuration(), true, screenWidth, screenHeight);
                break;
            case 4:
                action = new PanelSlideAction((int) media.getDuration(), true, screenWidth, screenHeight);
                break;
            case 5:
                action = new SpinZoomAction((int) media.getDuration(), true, screenWidth, screenHeight);
                break;
        }
        return action;
    }

    @Override
    public void resetState() {
        // This and the overrides below only delegate to ActionFactory.
        super.resetState();
    }

    @Override
    public void setScreenSize(int videoWidth, int videoHeight, int previewWidth, int previewHeight, int degree, int surfaceTexture) {
        super.setScreenSize(videoWidth, videoHeight, previewWidth, previewHeight, degree, surfaceTexture);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }
}
