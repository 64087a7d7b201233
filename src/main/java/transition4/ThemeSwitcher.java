/*
 * Renders a sequence of media items, giving each item one of five transition themes chosen by its
 * index, over an aspect-ratio-specific background. onSizeChanged records the view size that every
 * theme is constructed with. applyItem and createAction build a theme for an item, and
 * replaceAction swaps the active one. Each frame clears the screen, draws the background and then
 * draws the current theme. The background texture is chosen in onStart or reload and created on
 * the GL side in onCreated.
 */
package transition4;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import app.imagecache.AppConfig;
import app.theme.render.ThemeRenderer;
import app.util2.BitmapLoader;

public class ThemeSwitcher extends ThemeRenderer {
    /**
     * viewWidth and viewHeight are zero until onSizeChanged runs, so a theme built before then
     * gets a 0×0 view.
     */
    private int viewWidth;
    private int viewHeight;
    private BackgroundFilter backgroundFilter = new BackgroundFilter();

    @Override
    public void applyItem(MediaItem item, int index) {
        // The previous theme is destroyed before the new one is assigned, so its resources are
        // released even though it is replaced.
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        // the five transitions are used in turn
        switch (index % 5) {
            case 0:
                // The item's duration is narrowed to int before it reaches the theme.
                currentAction = new FlipPairTheme((int) (item.getDuration()), viewWidth, viewHeight);
                break;
            case 1:
                currentAction = new TopDropTheme((int) (item.getDuration()), viewWidth, viewHeight);
                break;
            case 2:
                currentAction = new BottomRiseTheme((int) (item.getDuration()), viewWidth, viewHeight);
                break;
            case 3:
                currentAction = new SlideSpringTheme((int) (item.getDuration()), viewWidth, viewHeight);
                break;
            case 4:
                currentAction = new CrossRotateTheme((int) (item.getDuration()), viewWidth, viewHeight);
                break;
        }
        // A negative index gives a negative remainder that matches no case, so no new theme is
        // assigned here.
        currentAction.init(item, viewWidth, viewHeight);
        // A filter is applied only when the item has one; otherwise the theme keeps whatever
        // filter it already had.
        if (item.getAfilter() != null) {
            currentAction.setFilter(item.getAfilter());
        }
    }

    @Override
    public void onStart() {
        // 16:9 and 4:3 share one background, as do 9:16 and 3:4. Any other ratio leaves the
        // texture as it was.
        switch (AppConfig.aspectRatio) {
            case _1_1:
                backgroundFilter.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourceDir + "/cd_seven_theme_bg11" + AppConfig.imageSuffix));
                break;
            case _16_9:
            case _4_3:
                backgroundFilter.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourceDir + "/cd_seven_theme_bg169" + AppConfig.imageSuffix));
                break;
            case _9_16:
            case _3_4:
                backgroundFilter.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourceDir + "/cd_seven_theme_bg916" + AppConfig.imageSuffix));
                break;
        }

    }


    @Override
    public ActionFrame createAction(MediaItem item, int index){
        // Unlike applyItem, this builds and returns a theme without touching or destroying
        // currentAction.
        ActionFrame themeAction = null;
        switch (index % 5) {
            case 0:
                themeAction = new FlipPairTheme((int) (item.getDuration()), viewWidth, viewHeight);
                break;
            case 1:
                themeAction = new TopDropTheme((int) (item.getDuration()), viewWidth, viewHeight);
                break;
            case 2:
                themeAction = new BottomRiseTheme((int) (item.getDuration()), viewWidth, viewHeight);
                break;
            case 3:
                themeAction = new SlideSpringTheme((int) (item.getDuration()), viewWidth, viewHeight);
                break;
            case 4:
                themeAction = new CrossRotateTheme((int) (item.getDuration()), viewWidth, viewHeight);
                break;
        }
        // The index must be non-negative: a negative one leaves themeAction null, and this call
        // throws a NullPointerException.
        themeAction.init(item, viewWidth, viewHeight);
        if (item.getAfilter() != null) {
            themeAction.setFilter(item.getAfilter());
        }
        return themeAction;
    }

    @Override
    public void onCreated() {
        backgroundFilter.create();
    }

    @Override
    public void onDrawFrame() {
        // The screen is cleared first and the background drawn before the theme, so the theme is
        // painted over it. currentAction must be set before the first frame.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        backgroundFilter.draw();
        currentAction.drawFrame();
    }

    @Override
    public void onSizeChanged(int offsetX, int offsetY, int width, int height, int outputWidth, int outputHeight) {
        // Only width and height are used; the offsets and the output size are ignored here.
        backgroundFilter.onSizeChanged(width, height);
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public void replaceAction(ThemeAction themeAction) {
        // If themeAction is the same object as currentAction, it is destroyed and then kept as the
        // current theme.
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        currentAction = themeAction;
    }

    @Override
    public void reload() {
        // Re-runs the aspect-ratio switch, so the background texture is loaded again from
        // AppConfig's current values.
        onStart();
    }

    @Override
    public void onPause() {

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
}
