/*
 * Renders a birthday slideshow as a textured background filter under one active themed action, and
 * maps each media item to one of five theme variants by its index. onSurfaceChanged records the
 * view size that applyItem and createFrame pass to new themes, so it has to run before them.
 * applyItem and setAction destroy the current action before replacing it, while createFrame builds
 * a frame without touching the current one.
 */
package birthday11.variants;

import app.imagecache.AppConfig;
import app.theme.render.ThemeRenderer;
import app.util2.BitmapLoader;
import app.util2.Logger;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

public class BirthdayEffectRenderer extends ThemeRenderer {

    /**
     * Holds the view size from the last onSurfaceChanged; it stays zero until that call.
     */
    private int width4;
    private int height4;
    private BackgroundFilter filter = new BackgroundFilter();

    @Override
    public void loadBackground() {
        filter.setBackgroundTexture(BitmapLoader.load(AppConfig.themeDir + "/bd_eleven_theme_bg" + AppConfig.themeSuffix));

    }

    @Override
    public void setAction(ThemeAction t) {
        // Releases the outgoing action's resources before its reference is replaced.
        if (currentAction != null)
            currentAction.onDestroy();
        currentAction = t;
    }

    @Override
    public ThemeAction getAction() {
        return currentAction;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSurfaceCreated() {
        filter.create();
    }

    @Override
    public void onDrawFrame() {
        // The background is drawn first and the action over it; currentAction has to be set before
        // the first frame.
        filter.draw();
        currentAction.drawFrame();
    }

    @Override
    public void onSurfaceChanged(int fullWidth, int fullHeight, int viewWidth, int viewHeight, int left, int top) {
        filter.onSizeChanged(viewWidth, viewHeight);
        Logger.log("render", "onSizeChanged....");
        width4 = viewWidth;
        height4 = viewHeight;
    }

    @Override
    public void applyItem(MediaItem item, int index) {
        if (currentAction != null)
            currentAction.onDestroy();
        // The variants cycle every five items: index 3 or 8 gives Birthday11Theme, and index 7
        // gives the third variant.
        switch (index % 5) {
            case 0:
                currentAction = new Birthday11FirstTheme((int) item.getDuration());
                break;
            case 1:
                currentAction = new Birthday11SecondTheme((int) item.getDuration());
                break;
            case 2:
                currentAction = new Birthday11ThirdTheme((int) item.getDuration());
                break;
            case 3:
                currentAction = new Birthday11Theme((int) item.getDuration());
                break;
            case 4:
                currentAction = new Birthday11FifthTheme((int) item.getDuration());
            default:
                break;
        }
        currentAction.init(item, width4, height4);
        if (item.getAfilter() != null)
            currentAction.setFilter(item.getAfilter());
    }

    @Override
    public ActionFrame createFrame(MediaItem item, int index) {
        // Uses the same index mapping as applyItem, but the returned frame is not stored here, so
        // releasing it is up to the caller.
        ActionFrame frame = null;
        switch (index % 5) {
            case 0:
                frame = new Birthday11FirstTheme((int) item.getDuration());
                break;
            case 1:
                frame = new Birthday11SecondTheme((int) item.getDuration());
                break;
            case 2:
                frame = new Birthday11ThirdTheme((int) item.getDuration());
                break;
            case 3:
                frame = new Birthday11Theme((int) item.getDuration());
                break;
            case 4:
                frame = new Birthday11FifthTheme((int) item.getDuration());
            default:
                break;
        }
        frame.init(item, width4, height4);
        if (item.getAfilter() != null)
            frame.setFilter(item.getAfilter());
        return frame;
    }

    @Override
    public void onStop() {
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
}
