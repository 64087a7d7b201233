/*
 * Renders media items one at a time, each as one of five animated frames chosen by its index and
 * drawn over a background picked by aspect ratio. onSurfaceChanged must come before applyItem or
 * createAction, since those pass the stored width and height to the frames. onStart or
 * updateBackground loads the background image, and onCreate sets up the filter. Each onDrawFrame
 * clears, draws the background and then the current frame. currentAction is owned here and is
 * destroyed when applyItem or setAction replaces it and in onDestroy.
 */
package app.theme.effects4;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.imagecache.AppConfig;
import app.theme.render.ThemeRenderer;
import app.util2.BitmapLoader;
import app.util2.Logger;

public class ParticleThemeRenderer extends ThemeRenderer {
    private BackgroundFilter backgroundFilter = new BackgroundFilter();
    private int screenWidth;
    private int screenHeight;

    public ParticleThemeRenderer() {
    }

    @Override
    public void applyItem(MediaItem mediaItem, int index) {
        // The outgoing frame is released before the new one takes its place.
        if (this.currentAction != null) {
            this.currentAction.onDestroy();
        }
        // Themes cycle every five items: index 7 gives 7 % 5 = 2, a FourPageSpread.
        switch (index % 5) {
            case 0:
                this.currentAction = new ThreePageSlide(((int) mediaItem.getDuration()));
                break;
            case 1:
                this.currentAction = new RotatingPageWave(((int) mediaItem.getDuration()), this.screenWidth, this.screenHeight);
                break;
            case 2:
                this.currentAction = new FourPageSpread((int) mediaItem.getDuration(), this.screenWidth, this.screenHeight);
                break;
            case 3:
                this.currentAction = new ParticlePairTheme((int) mediaItem.getDuration(), this.screenWidth, this.screenHeight);
                break;
            case 4:
                this.currentAction = new RotatingPairTheme((int) mediaItem.getDuration(), this.screenWidth, this.screenHeight);
                break;
        }
        // Sized with the values from the last onSurfaceChanged, which are 0 before the first call.
        this.currentAction.init(mediaItem, this.screenWidth, this.screenHeight);
        // setFilter is called only when the item carries a filter.
        if (mediaItem.getAfilter() != null) {
            this.currentAction.setFilter(mediaItem.getAfilter());
        }
    }

    @Override
    public void onStart() {
        // Portrait ratios 3:4 and 9:16 share one image and landscape 4:3 and 16:9 another; any
        // other ratio leaves the current background in place.
        switch (AppConfig.ratio) {
            case _1_1:
                this.backgroundFilter.setBackgroundTexture(BitmapLoader.load(AppConfig.resourcePath+"/cd_five_theme_bg11" + AppConfig.fileSuffix));
                return;
            case _3_4:
            case _9_16:
                this.backgroundFilter.setBackgroundTexture(BitmapLoader.load(AppConfig.resourcePath+"/cd_five_theme_bg916" + AppConfig.fileSuffix));
                return;
            case _4_3:
            case _16_9:
                this.backgroundFilter.setBackgroundTexture(BitmapLoader.load(AppConfig.resourcePath+"/cd_five_theme_bg169" + AppConfig.fileSuffix));
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate() {
        backgroundFilter.create();
    }

    @Override
    public void onDrawFrame() {
        // Only colour is cleared, not depth.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        backgroundFilter.draw();
        // Drawn after the background so the frame appears over it; currentAction must already be
        // set.
        currentAction.drawFrame();
    }

    @Override
    public void onSurfaceChanged(int left, int top, int width, int height, int surfaceWidth, int surfaceHeight) {
        // The viewport width and height are used, not the surface size, both for the filter and
        // for frames created later.
        backgroundFilter.onSizeChanged(width, height);
        Logger.log("render", "onSizeChanged....");
        this.screenWidth = width;
        this.screenHeight = height;
    }

    @Override
    public void setAction(ThemeAction themeAction) {
        if (this.currentAction != null) {
            this.currentAction.onDestroy();
        }
        // The renderer now owns the given action and destroys it when it is replaced or in
        // onDestroy.
        this.currentAction = themeAction;
    }


    @Override
    public ThemeAction getAction() {
        return this.currentAction;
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
    public void updateBackground() {
        // Re-runs the ratio lookup, so calling it after AppConfig.ratio changes swaps the
        // background.
        onStart();
    }

    @Override
    public void onStop() {

    }

    @Override
    public ActionFrame createAction(MediaItem mediaItem, int index) {

        // Same index-to-theme mapping as applyItem, but currentAction is left alone and the caller
        // owns the returned frame.
        ActionFrame actionFrame = null;
        switch (index % 5) {
            case 0:
                actionFrame = new ThreePageSlide((int) mediaItem.getDuration());
                break;
            case 1:
                actionFrame = new RotatingPageWave((int) mediaItem.getDuration(), this.screenWidth, this.screenHeight);
                break;
            case 2:
                actionFrame = new FourPageSpread((int) mediaItem.getDuration(), this.screenWidth, this.screenHeight);
                break;
            case 3:
                actionFrame = new ParticlePairTheme((int) mediaItem.getDuration(), this.screenWidth, this.screenHeight);
                break;
            case 4:
                actionFrame = new RotatingPairTheme((int) mediaItem.getDuration(), this.screenWidth, this.screenHeight);
                break;
        }

        actionFrame.init(mediaItem, screenWidth, screenHeight);
        if (mediaItem.getAfilter() != null) {
            actionFrame.setFilter(mediaItem.getAfilter());
        }
        return actionFrame;
    }
}
