/*
 * Chooses and runs slide transitions for a sequence of media items over a background image picked
 * by aspect ratio. A type index, reduced modulo 6, selects one of six ActionFrame subclasses. Each
 * is built from the item's duration and the view size last reported to onSizeChanged. applyItem
 * installs the action as the current one, while createAction only returns it. draw paints the
 * background and then the current action, so an action must be installed before the first draw.
 */
package app.theme.particle;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.imagecache.AppConfig;
import app.theme.render.ThemeRenderer;
import app.util2.BitmapLoader;

public class ThemeManager extends ThemeRenderer {
    /**
     * Shared depth read by action constructors such as SlidePairAction's; onStart sets it to -2.7,
     * so actions built before onStart see ThemeRenderer.defaultOffsetX instead.
     */
    public static float zView = ThemeRenderer.defaultOffsetX;
    private BackgroundFilter backgroundFilter;
    /**
     * Both stay 0 until onSizeChanged runs, so actions created earlier receive a 0 by 0 view.
     */
    private int viewWidth;
    private int viewHeight;

    public ThemeManager() {
        backgroundFilter = new BackgroundFilter();
    }

    @Override
    public void applyItem(MediaItem image, int type) {
        // The previous action is released first, before its replacement is built.
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        // Java's % keeps the dividend's sign: type 10 gives 4 and a SlidePairAction, while type -1
        // gives -1 and falls to the default.
        switch (type % 6) {
            case 0:
                currentAction = new SpringYPanelsAction((int) image.getDuration());
                break;
            case 1:
                currentAction = new RotateZPanelsAltAction((int) image.getDuration(), viewWidth, viewHeight);
                break;
            case 2:
                currentAction = new RotateXPanelsAction((int) image.getDuration());
                break;
            case 3:
                currentAction = new TripleSlideAction((int) image.getDuration(), viewWidth, viewHeight);
                break;
            case 4:
                currentAction = new SlidePairAction((int) image.getDuration(), viewWidth, viewHeight);
                break;
            case 5:
                currentAction = new RotateZPanelsAction((int) image.getDuration(), viewWidth, viewHeight);
                break;
            default:
                currentAction = new SpringYPanelsAction((int) image.getDuration());
                break;
        }

        // If no case matched, currentAction is a new SpringYPanelsAction.
        currentAction.init(image, viewWidth, viewHeight);
        if (image.getAfilter() != null) {
            currentAction.setFilter(image.getAfilter());
        }
    }

    @Override
    public void onStart() {
        // Reset on every start and resume, so actions built afterwards use this depth.
        zView = -2.7f;
        switch (AppConfig.ratio) {
            case _16_9:
            case _4_3:
                backgroundFilter.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourcePath + "/bd_one_theme_bg169"));
                break;
            case _3_4:
            case _9_16:
                backgroundFilter.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourcePath + "/bd_one_theme_bg916"));
                break;
            case _1_1:
                backgroundFilter.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourcePath + "/bd_one_theme_bg11"));
                break;
            // Ratios not listed reuse the 9:16 background.
            default:
                backgroundFilter.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourcePath + "/bd_one_theme_bg916"));
                break;
        }
    }

    @Override
    public ActionFrame createAction(MediaItem image, int type) {
        ActionFrame action;
        switch (type % 6) {
            case 0:
                action = new SpringYPanelsAction((int) image.getDuration());
                break;
            case 1:
                action = new RotateZPanelsAltAction((int) image.getDuration(), viewWidth, viewHeight);
                break;
            case 2:
                action = new RotateXPanelsAction((int) image.getDuration());
                break;
            case 3:
                action = new TripleSlideAction((int) image.getDuration(), viewWidth, viewHeight);
                break;
            case 4:
                action = new SlidePairAction((int) image.getDuration(), viewWidth, viewHeight);
                break;
            case 5:
                action = new RotateZPanelsAction((int) image.getDuration(), viewWidth, viewHeight);
                break;
            default:
                action = new SpringYPanelsAction((int) image.getDuration());
                break;
        }
        action.init(image, viewWidth, viewHeight);
        if (image.getAfilter() != null) {
            action.setFilter(image.getAfilter());
        }
        return action;
    }

    @Override
    public void onCreate() {
        backgroundFilter.create();
    }

    @Override
    public void draw() {
        backgroundFilter.draw();
        // The background is drawn first so the action appears over it; currentAction must already
        // be set.
        currentAction.drawFrame();
    }

    @Override
    public void onSizeChanged(int oldWidth, int oldHeight, int width, int height, int rotation, int positionChanged) {
        backgroundFilter.onSizeChanged(width, height);
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public void setAction(ThemeAction action) {
        // The incoming action replaces the old one, which is destroyed; passing the current action
        // again destroys it before it is stored back.
        if (this.currentAction != null) {
            currentAction.onDestroy();
        }
        this.currentAction = action;
    }

    @Override
    public ThemeAction getAction() {
        return currentAction;
    }

    @Override
    public void onDestroy() {
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        if (backgroundFilter != null) {
            backgroundFilter.onDestroy();
        }
    }

    @Override
    public void onResume() {
        // Resuming reloads the background and resets zView.
        onStart();
    }

    @Override
    public void onPause() {

    }
}
