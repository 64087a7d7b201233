/*
 * Renders a page-flip theme: each frame draws a background filter first and the current action
 * over it. createAction cycles through seven flip styles by item index and sizes each one from the
 * last surface size, while applyItem always installs a SlideSpinFlip. Whenever an action is
 * replaced or the renderer is destroyed, the previous action's onDestroy runs first.
 */
package pagetransition;

import app.imagecache.AppConfig;
import app.theme.render.ThemeRenderer;
import app.util2.BitmapLoader;
import app.util2.Logger;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

public class PageThemeRenderer extends ThemeRenderer {

    private BackgroundFilter filter = new BackgroundFilter();
    /**
     * Surface size from onSurfaceChanged. Both stay 0 until that call, so any action built earlier
     * gets a zero size.
     */
    private int width5, height5;

    @Override
    public void applyItem(MediaItem item,int index) {
        // The old action is destroyed before its replacement is built, and the item's filter is
        // applied only when present.
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        currentAction = new SlideSpinFlip((int) item.getDuration(), width5, height5);
        currentAction.init(item, width5, height5);
        if (item.getAfilter() != null)
            currentAction.setFilter(item.getAfilter());
    }

    @Override
    public void onStart() {

    }

    @Override
    public ActionFrame createAction(MediaItem item, int index) {
        ActionFrame action;
        // index % 7 repeats the seven styles in order, so index 9 gives 2, a RotateXFlip. A
        // negative index gives a negative remainder in Java, such as -1, which reaches the default
        // branch and throws.
        switch (index % 7) {
            case 0:
                action = new SpringSpinFlip((int) item.getDuration());
                break;
            case 1:
                action = new ZSpinFlip((int) item.getDuration(), width5, height5);
                break;
            case 2:
                action = new RotateXFlip((int) item.getDuration(), width5, height5);
                break;
            case 3:
                action = new SpringYFlip((int) item.getDuration(), width5, height5);
                break;
            case 4:
                action = new ZoomSpinFlip((int) item.getDuration(), width5, height5);
                break;
            case 5:
                action = new SlideSpinFlip((int) item.getDuration(), width5, height5);
                break;
            case 6:
                action = new RotateFlip((int) item.getDuration(), width5, height5);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + (index % 7));
        }
        // The new action is initialised and filtered but not installed; currentAction is left
        // unchanged here.
        action.init(item, width5, height5);
        if (item.getAfilter() != null) {
            action.setFilter(item.getAfilter());
        }
        return action;
    }

    @Override
    public void onSurfaceCreated() {
        filter.create();
    }

    @Override
    public void onDrawFrame() {
        // The background goes first so the action draws over it; currentAction must be non-null by
        // the first frame.
        filter.draw();
        currentAction.drawFrame();
    }

    @Override
    public void onSurfaceChanged(int left, int top, int width, int height, int width2, int height2) {
        // Only width and height size the filter and the actions built after this call.
        filter.setSize(width, height);
        Logger.log("render", "onSizeChanged....");
        width5 = width;
        height5 = height;
    }

    @Override
    public void setAction(ThemeAction action) {
        // The replaced action is destroyed, so callers must not reuse it after passing in another.
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        currentAction = action;
    }

    @Override
    public ThemeAction getAction() {
        return currentAction;
    }

    @Override
    public void onDestroy() {
        if (filter != null) {
            filter.onDestroy();
        }
        if (currentAction != null) {
            currentAction.onDestroy();
        }
    }

    @Override
    public void loadBackground() {
        // The background texture is loaded from a fixed name under the configured root path.
        filter.setBackgroundTexture(BitmapLoader.load(AppConfig.rootPath + "love_third_bg"));
    }

    @Override
    public void onFinish() {
    }

}
