/*
 * Picks the slide animation for each media item and draws a shared background behind the slides.
 * createAction cycles through five ThemeAction2 subclasses by index and stores the result in
 * currentAction. The BackgroundFilter follows the factory lifecycle: created in onCreate, sized in
 * onSizeChanged, given its texture in initBackground, drawn at the start of each onDraw and
 * released in onDestroy.
 */
package app.theme.effects6;

import app.imagecache.AppConfig;
import app.util2.BitmapLoader;
import app.theme.render.ActionFactory;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

public class ThemeActionFactory extends ActionFactory {
    private BackgroundFilter backgroundFilter = new BackgroundFilter();

    @Override
    public ThemeAction createAction(MediaItem mediaItem, int index, int screenWidth, int screenHeight) {
        // index % 5 chooses the action, so index 7 gives 2 and a ShrinkOutAction. The duration is
        // cast to int, and every action gets noZaxis true. A negative index gives a negative
        // remainder, matches no branch and returns the previous currentAction.
        if (index % 5 == 0) {
            currentAction = new ScaleFadeAction((int) mediaItem.getDuration(), true, screenWidth, screenHeight);
        } else if (index % 5 == 1) {
            currentAction = new WiggleAction((int) mediaItem.getDuration(), true, screenWidth, screenHeight);
        } else if (index % 5 == 2) {
            currentAction = new ShrinkOutAction((int) mediaItem.getDuration(), true, screenWidth, screenHeight);
        } else if (index % 5 == 3) {
            currentAction = new ZoomInAction((int) mediaItem.getDuration(), true, screenWidth, screenHeight);
        } else if (index % 5 == 4) {
            currentAction = new BottomSlideAction((int) mediaItem.getDuration(), true, screenWidth, screenHeight);
        }
        return currentAction;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        backgroundFilter.create();
    }

    @Override
    public void onSizeChanged(int actionIndex, int actionCount, int screenWidth, int screenHeight,
                              int videoWidth, int videoHeight) {
        super.onSizeChanged(actionIndex, actionCount, screenWidth, screenHeight, videoWidth, videoHeight);
        backgroundFilter.onSizeChanged(screenWidth, screenHeight);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (backgroundFilter != null) {
            backgroundFilter.onDestroy();
        }
    }

    @Override
    public void initBackground() {
        super.initBackground();
        backgroundFilter.setBackgroundTexture(BitmapLoader.load(AppConfig.rootPath+"/beat_two_border"));

    }

    @Override
    public void onDraw() {
        // The background is drawn before super.onDraw, so the actions render over it.
        backgroundFilter.draw();
        super.onDraw();
    }
}
