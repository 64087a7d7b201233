/*
 * Drives the travel slideshow: it owns a background filter and one current frame, picks the frame
 * type for each media item by its index, and draws the background and then the frame on every
 * frame. onCreate sets up the filter. onSizeChanged5 records the view size that later frames are
 * built with. onStart and reloadBackground choose the background image for the configured aspect
 * ratio, and onDestroy releases both the filter and the frame.
 */
package app.theme.cube;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import app.imagecache.AppConfig;
import app.theme.render.ThemeRenderer;
import app.util2.BitmapLoader;
import app.util2.Logger;

public class TravelThemeRenderer extends ThemeRenderer {


    private BackgroundFilter backgroundFilter;
    /**
     * Set only in onSizeChanged5; frames built before that call receive 0 for both sizes.
     */
    private int viewWidth;
    private int viewHeight;


    public TravelThemeRenderer() {
        backgroundFilter = new BackgroundFilter();

    }


    @Override
    public void applyItem(MediaItem item, int index) {
        // The previous action is destroyed before a new one replaces it.
        if (currentAction != null) {
            currentAction.onDestroy();

        }
        // Cycles through five frame types: index 7 gives key 2 and a CubeThreePanelSlide, and
        // index 8 gives a TravelMirrorTheme. A negative index yields a negative remainder that
        // matches no case, so the index should be non-negative.
        int key = index % 5;
        switch (key) {
            case 0:
                currentAction = new CubeFourPanelSlide((int) item.getDuration(), viewWidth, viewHeight);
                break;
            case 1:
                currentAction = new CubeFourPanelFade((int) item.getDuration(), viewWidth, viewHeight);
                break;
            case 2:
                currentAction = new CubeThreePanelSlide((int) item.getDuration(), viewWidth, viewHeight);
                break;
            case 3:
                currentAction = new TravelMirrorTheme((int) item.getDuration(), viewWidth, viewHeight);
                break;
            case 4:
                currentAction = new TravelFourPanelTheme((int) item.getDuration(), viewWidth, viewHeight);
                break;


        }

        this.currentAction.init(item, viewWidth, viewHeight);
        // The filter is set only after init. Items without an afilter keep whatever filter the
        // frame starts with.
        if (item.getAfilter() != null) {
            currentAction.setFilter(item.getAfilter());
        }

    }


    @Override
    public void onStart() {
        // 16:9 and 4:3 share one image, 1:1 has its own, and 9:16, 3:4 and any other ratio use the
        // bg916 image.
        switch (AppConfig.ratio) {
            case _16_9:
            case _4_3:
                backgroundFilter.setBackgroundTexture(BitmapLoader.load(AppConfig.themeDir+"/travel_one_theme_bg169"+AppConfig.imageExtension));
                break;
            case _1_1:
                backgroundFilter.setBackgroundTexture(BitmapLoader.load(AppConfig.themeDir+"/travel_one_theme_bg11"+AppConfig.imageExtension));
                break;
            case _9_16:
            case _3_4:
                backgroundFilter.setBackgroundTexture(BitmapLoader.load(AppConfig.themeDir+"/travel_one_theme_bg916"+AppConfig.imageExtension));
                break;
            default:
                backgroundFilter.setBackgroundTexture(BitmapLoader.load(AppConfig.themeDir+"/travel_one_theme_bg916"+AppConfig.imageExtension));
                break;
        }
    }

    @Override
    public ActionFrame createTheme(MediaItem item, int index) {
        // Unlike applyItem, this builds a fresh frame without touching or destroying
        // currentAction, and the caller owns the returned frame.
        ActionFrame theme=null;
        int key = index % 5;
        switch (key) {
            case 0:
                theme = new CubeFourPanelSlide((int) item.getDuration(), viewWidth, viewHeight);
                break;
            case 1:
                theme = new CubeFourPanelFade((int) item.getDuration(), viewWidth, viewHeight);
                break;
            case 2:
                theme = new CubeThreePanelSlide((int) item.getDuration(), viewWidth, viewHeight);
                break;
            case 3:
                theme = new TravelMirrorTheme((int) item.getDuration(), viewWidth, viewHeight);
                break;
            case 4:
                theme = new TravelFourPanelTheme((int) item.getDuration(), viewWidth, viewHeight);
                break;


        }
        theme.init(item, viewWidth, viewHeight);
        if (item.getAfilter() != null) {
            theme.setFilter(item.getAfilter());
        }
        return theme;

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onCreate() {
        backgroundFilter.create();
    }

    @Override
    public void onDrawFrame() {
        // Clears the color buffer, then draws the background and then the current action.
        // currentAction must already be set by applyItem or setTheme before the first frame.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        backgroundFilter.draw();
        currentAction.drawFrame();
    }

    @Override
    public void onSizeChanged5(int left, int top, int right, int bottom, int w, int h) {
        // Uses right and bottom, not w and h, as the view size for both the filter and new frames.
        backgroundFilter.onSizeChanged(right, bottom);
        Logger.debug("render", "onSizeChanged....");
        viewWidth = right;
        viewHeight = bottom;
    }


    @Override
    public void setTheme(ThemeAction action) {
        // Destroys the outgoing action before adopting the given one. The new action is stored
        // without calling init on it.
        if (currentAction != null) {
            currentAction.onDestroy();

        }
        this.currentAction = action;
    }

    @Override
    public ThemeAction getTheme() {
        return currentAction;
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
    public void reloadBackground() {
      // Reloads by rerunning onStart's choice of image based on the aspect ratio.
      onStart();
    }
}
