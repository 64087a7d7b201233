/*
 * Runs the wedding theme's slideshow. For each media item it builds one of five page actions in a
 * fixed cycle and initializes it with the current view size and the item's filter; each onDraw
 * draws the background, then the current action. onStart picks the background image and the shared
 * cameraZ for the aspect ratio. Pages read cameraZ and the view size when constructed, so onStart
 * and onSizeChanged should run before pages are created. The renderer destroys currentAction
 * whenever it is replaced and when the renderer itself is destroyed.
 */
package wedding.theme;

import app.imagecache.AppConfig;
import app.theme.render.ThemeRenderer;
import app.util2.BitmapLoader;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

public class WeddingRenderer extends ThemeRenderer {

    /**
     * Set only in onSizeChanged and 0 until then, so pages built earlier get a zero size.
     */
    private int viewWidth;
    private int viewHeight;
    private BackgroundFilter backgroundFilter = new BackgroundFilter();
    /**
     * 3:4 and 9:16 set this back to its initial value of -3.
     */
    public static float cameraZ = -3f;

    @Override
    public void applyItem(MediaItem mediaItem, int position) {
        // Frees the outgoing action before building the next one.
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        // The cycle of five goes by position: 0 ScalePage, 1 TurnPage, 2 SpinFadePage, 3 FlipPage,
        // 4 ZoomRotatePage; for example, position 7 gives 2, a SpinFadePage. A negative position
        // gives a negative remainder and falls to the default, so -3 gives ScalePage.
        switch (position % 5) {
            case 0:
                // The item's duration is cast to int before it reaches the page.
                currentAction = new ScalePage((int) (mediaItem.getDuration()));
                break;
            case 1:
                currentAction = new TurnPage((int) (mediaItem.getDuration()));
                break;
            case 2:
                currentAction = new SpinFadePage((int) (mediaItem.getDuration()), viewWidth, viewHeight);
                break;
            case 3:
                currentAction = new FlipPage((int) (mediaItem.getDuration()));
                break;
            case 4:
                currentAction = new ZoomRotatePage((int) (mediaItem.getDuration()), viewWidth, viewHeight);
                break;
            default: {
                currentAction = new ScalePage((int) (mediaItem.getDuration()));
                break;
            }
        }
        currentAction.init(mediaItem,  viewWidth, viewHeight);
        // setFilter is called only when the item carries a filter.
        if (mediaItem.getAfilter() != null) {
            currentAction.setFilter(mediaItem.getAfilter());
        }
    }


    @Override
    public void onStart() {
        // Portrait ratios use cameraZ -3, landscape -2 and square -2.5, each with its own
        // background. Any other ratio leaves both the background and cameraZ as they were.
        switch (AppConfig.aspectRatio) {
            case _3_4:
            case _9_16:
                backgroundFilter.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourceDir + "/wedding_one_bg" + AppConfig.resourceSuffix));
                cameraZ = -3f;
                break;
            case _4_3:
            case _16_9:
                backgroundFilter.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourceDir + "/wedding_one_theme_bg169" + AppConfig.resourceSuffix));
                cameraZ = -2.0f;
                break;
            case _1_1:
                backgroundFilter.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourceDir + "/wedding_one_theme_bg11" + AppConfig.resourceSuffix));
                cameraZ = -2.5f;
                break;
        }
    }

    @Override
    public ActionFrame createAction(MediaItem mediaItem, int position) {
        ActionFrame action;
        switch (position % 5) {
            case 0:
                action = new ScalePage((int) (mediaItem.getDuration()));
                break;
            case 1:
                action = new TurnPage((int) (mediaItem.getDuration()));
                break;
            case 2:
                action = new SpinFadePage((int) (mediaItem.getDuration()), viewWidth, viewHeight);
                break;
            case 3:
                action = new FlipPage((int) (mediaItem.getDuration()));
                break;
            case 4:
                action = new ZoomRotatePage((int) (mediaItem.getDuration()), viewWidth, viewHeight);
                break;
            default: {
                action = new ScalePage((int) (mediaItem.getDuration()));
                break;
            }
        }
        action.init(mediaItem, viewWidth, viewHeight);
        if (mediaItem.getAfilter() != null) {
            action.setFilter(mediaItem.getAfilter());
        }
        return action;
    }

    @Override
    public void onCreate() {
        backgroundFilter.create();
    }

    @Override
    public void onSizeChanged(int width, int height, int realWidth, int realHeight, int left, int top) {
        backgroundFilter.onSizeChanged(realWidth, realHeight);
        // Pages created after this call get realWidth and realHeight as their size.
        viewWidth = realWidth;
        viewHeight = realHeight;
    }

    @Override
    public void setCurrentAction(ThemeAction action) {
        // Destroys the previous action before storing the new one.
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        currentAction = action;
    }

    @Override
    public ThemeAction getCurrentAction() {
        return currentAction;
    }

    @Override
    public void onDraw() {
        // The background is drawn first so the action appears over it; a current action must
        // already be set.
        backgroundFilter.draw();
        currentAction.drawFrame();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        if (backgroundFilter != null) {
            backgroundFilter.onDestroy();
        }
        if (currentAction != null) {
            currentAction.onDestroy();
        }
    }

    @Override
    public void onResume() {
        // Resuming reruns onStart, which reloads the background for the current aspect ratio and
        // resets cameraZ.
        onStart();
    }
}
