/*
 * Draws a background image chosen by aspect ratio and, over it, one theme effect per media item,
 * cycling through five effects by item index. onStart and refresh load the background, and
 * onSizeChanged records the view size that every effect built afterwards receives. applyItem
 * destroys and replaces the current effect, while createNextAction builds an item's effect without
 * touching the current one. onDrawFrame clears the screen, draws the background, then draws the
 * current effect, so an effect must be set through applyItem or setAction before the first frame.
 */
package app.theme.effect2;

import android.opengl.GLES20;

import app.imagecache.AppConfig;
import app.util2.BitmapLoader;
import app.util2.Logger;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

public class ThemeRenderer extends app.theme.render.ThemeRenderer {

    private BackgroundFilter backgroundFilter = new BackgroundFilter();

    private int viewWidth;
    private int viewHeight;

    @Override
    public void onCreate() {
        backgroundFilter.create();
    }

    @Override
    public void onStart() {
        // The 9:16 and 3:4 ratios share one background with any unlisted ratio. 16:9 and 4:3 share
        // a second, and 1:1 has its own.
        switch (AppConfig.aspectRatio) {
            case _9_16:
            case _3_4:
                backgroundFilter.setBackgroundTexture(
                    BitmapLoader.load(
                        AppConfig.themeDir + "/bd_thirteen_theme_bg" + AppConfig.imageSuffix));
                break;
            case _16_9:
            case _4_3:
                backgroundFilter.setBackgroundTexture(
                    BitmapLoader.load(
                        AppConfig.themeDir + "/bd_thirdteen_bg169" + AppConfig.imageSuffix));
                break;
            case _1_1:
                backgroundFilter.setBackgroundTexture(
                    BitmapLoader.load(
                        AppConfig.themeDir + "/bd_thirdteen_bg11" + AppConfig.imageSuffix));
                break;
            default:
                backgroundFilter.setBackgroundTexture(
                    BitmapLoader.load(
                        AppConfig.themeDir + "/bd_thirteen_theme_bg"
                            + AppConfig.imageSuffix));
                break;
        }

    }

    @Override
    public void onStop() {

    }

    @Override
    public void applyItem(MediaItem item, int index) {
        // The old effect is destroyed before its replacement is created.
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        // The index maps to an effect as 0 SpringY, 1 FlipTransition, 2 RotateX, 3 FourCard and 4
        // RotateZ, so index 7 gives 2, RotateX. createNextAction repeats this table, and the two
        // must change together. A negative index leaves a negative remainder that matches no case.
        switch (index % 5) {
            case 0:
                currentAction = new SpringYThemeEffect(
                    (int) item.getDuration());
                break;
            case 1:
                currentAction = new FlipTransition((int) item.getDuration(),
                    viewWidth, viewHeight);
                break;
            case 2:
                currentAction = new RotateXThemeEffect(
                    (int) item.getDuration(), viewWidth, viewHeight);
                break;
            case 3:
                currentAction = new FourCardThemeEffect(
                    (int) item.getDuration(), viewWidth, viewHeight);
                break;
            case 4:
                currentAction = new RotateZThemeEffect(
                    (int) item.getDuration(), viewWidth, viewHeight);
                break;
        }
        // Effects receive viewWidth and viewHeight as last stored by onSizeChanged, and both are 0
        // before that call.
        currentAction.init(item, viewWidth, viewHeight);
        if (item.getAfilter() != null) {
            currentAction.setFilter(item.getAfilter());
        }
    }

    @Override
    public ActionFrame createNextAction(MediaItem item, int index) {
        ActionFrame nextAction = null;
        switch (index % 5) {
            case 0:
                nextAction = new SpringYThemeEffect((int) item.getDuration());
                break;
            case 1:
                nextAction = new FlipTransition((int) item.getDuration(), viewWidth, viewHeight);
                break;
            case 2:
                nextAction = new RotateXThemeEffect((int) item.getDuration(),
                    viewWidth, viewHeight);
                break;
            case 3:
                nextAction = new FourCardThemeEffect((int) item.getDuration(),
                    viewWidth, viewHeight);
                break;
            case 4:
                nextAction = new RotateZThemeEffect((int) item.getDuration(), viewWidth, viewHeight);
                break;
        }
        // nextAction is still null here if no case matched.
        nextAction.init(item, viewWidth, viewHeight);
        if (item.getAfilter() != null) {
            nextAction.setFilter(item.getAfilter());
        }
        return nextAction;
    }

    @Override
    public void onDrawFrame() {
        // Drawing the background before the effect makes the effect appear on top of it.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        backgroundFilter.draw();
        currentAction.drawFrame();
    }

    @Override
    public void onSizeChanged(int viewX, int viewY, int viewWidth, int viewHeight, int w, int h) {
        // The new size is stored only for effects created later and is not passed to the current
        // effect here.
        backgroundFilter.onSizeChanged(viewWidth, viewHeight);
        Logger.log("render", "onSizeChanged....");
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    @Override
    public void setAction(ThemeAction themeAction) {
        // The previous effect is destroyed even when it is the same object as themeAction.
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        this.currentAction = themeAction;
    }

    @Override
    public ThemeAction getAction() {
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
    public void refresh() {
        onStart();
    }
}
