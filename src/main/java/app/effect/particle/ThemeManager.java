/*
 * Renders a theme in which a fixed background image sits behind one animated frame per media item.
 * onStart loads the background and sets the static depthOffset and yOffset from the aspect ratio.
 * The five action classes read these statics when they are built and when they adjust their model
 * matrix. createFrameAction and applyItem pick the action by position modulo 5, size it from the
 * last onSizeChanged and attach the item's filter. draw paints the background first and then the
 * current action, so currentAction must be set before the first draw.
 */
package app.effect.particle;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.imagecache.AppConfig;
import app.theme.render.ThemeRenderer;
import app.util2.BitmapLoader;
import app.util2.Logger;

public class ThemeManager extends ThemeRenderer {
    /**
     * Created with the object, but it only gets GL resources in create and its texture in onStart.
     */
    private BackgroundFilter backgroundFilter = new BackgroundFilter();
    private int viewWidth, viewHeight;
    /**
     * Static and shared by every action in the package. The action constructors copy it, so a
     * change here reaches only actions built afterwards.
     */
    public static float depthOffset = -2.5f;
    /**
     * Each action's wedThemeSpecialDeal reads this when it runs, so a new value also applies to
     * existing actions.
     */
    public static float yOffset = -0.2f;

    @Override
    public void onStart() {
        backgroundFilter.setBackgroundTexture(BitmapLoader.decodeFile(AppConfig.resFolder + "/vt_four_theme_bg"));
        // The portrait ratios get a y shift of -0.1 and reset depthOffset to -2.5. The 16:9, 4:3
        // and 1:1 ratios get -0.16 and keep whatever depthOffset already holds.
        switch (AppConfig.ratio) {
            case _9_16:
            case _3_4:
                depthOffset = -2.5f;
                yOffset = -0.1f;
                break;
            case _16_9:
                yOffset = -0.16f;
                break;
            case _4_3:
                yOffset = -0.16f;
                break;
            case _1_1:
                yOffset = -0.16f;
                break;
        }

    }

    @Override
    public ActionFrame createFrameAction(MediaItem mediaItem, int pos) {
        ActionFrame action = null;
        // Position cycles the five actions: 0 is Twist, 1 Turn, 2 SpinBack, 3 Spin and 4 Fall,
        // then position 5 is Twist again. The duration, cast to int, becomes the id argument.
        switch (pos % 5) {
            case 0:
                action = new TwistAction((int) mediaItem.getDuration());
                break;
            case 1:
                action = new TurnAction((int) mediaItem.getDuration());
                break;
            case 2:
                action = new SpinBackAction((int) mediaItem.getDuration());
                break;
            case 3:
                action = new SpinAction((int) mediaItem.getDuration());
                break;
            case 4:
                action = new FallAction((int) mediaItem.getDuration());
                break;
            default:
                break;
        }
        // viewWidth and viewHeight stay 0 until onSizeChanged runs, so an action built before then
        // is initialised with a zero size.
        action.init(mediaItem, viewWidth, viewHeight);
        if (mediaItem.getAfilter() != null) {
            action.setFilter(mediaItem.getAfilter());
        }
        return action;
    }

    @Override
    public void create() {
        backgroundFilter.create();
    }

    @Override
    public void draw() {
        backgroundFilter.draw();
        // The background goes first so the frame is drawn over it.
        currentAction.drawFrame();
    }

    @Override
    public void onSizeChanged(int lastWidth, int lastHeight, int width, int height, int actionWidth, int actionHeight) {
        backgroundFilter.onSizeChanged(width, height);

        Logger.log("render", "onSizeChanged....");

        // Stored for later action creation; actions built earlier keep the size they were given.
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public void setCurrentAction(ThemeAction action) {
        // The previous action is destroyed before it is replaced, so callers must not keep using
        // it after handing in a new one.
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        currentAction = action;
    }

    @Override
    public ThemeAction getCurrentAction() {
        return this.currentAction;
    }

    @Override
    public void applyItem(MediaItem mediaItem, int pos) {
        // Uses the same position-to-class mapping as createFrameAction, but destroys the previous
        // action first and builds the new one straight into currentAction.
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        switch (pos % 5) {
            case 0:
                currentAction = new TwistAction((int) mediaItem.getDuration());
                break;
            case 1:
                currentAction = new TurnAction((int) mediaItem.getDuration());
                break;
            case 2:
                currentAction = new SpinBackAction((int) mediaItem.getDuration());
                break;
            case 3:
                currentAction = new SpinAction((int) mediaItem.getDuration());
                break;
            case 4:
                currentAction = new FallAction((int) mediaItem.getDuration());
                break;
            default:
                break;
        }
        currentAction.init(mediaItem, viewWidth, viewHeight);
        if (mediaItem.getAfilter() != null) {
            currentAction.setFilter(mediaItem.getAfilter());
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        if (this.backgroundFilter != null) {
            this.backgroundFilter.onDestroy();
        }
        if (this.currentAction != null) {
            this.currentAction.onDestroy();
        }
    }

    @Override
    public void restart() {
        // Only onStart runs again, reloading the background and offsets; the current action is
        // left untouched.
        onStart();
    }

}
