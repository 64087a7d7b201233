/*
 * Supplies ActionFactory with one theme per media item, picked from six classes by item index. It
 * also layers a BackgroundFilter under the inherited drawing. The filter is created with the
 * surface, resized in onSizeChanged (which also records the view size), drawn before
 * super.onDrawFrame and destroyed after super.onDestroy. Every theme is initialised with the last
 * recorded view size, which is zero before the first onSizeChanged.
 */
package app.transition15;

import app.imagecache.AppConfig;
import app.theme.render.ActionFactory;
import app.util2.BitmapLoader;
import app.util2.Logger;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

public class ThemeRenderer extends ActionFactory {
    private BackgroundFilter backgroundFilter = new BackgroundFilter();


    private int viewWidth, viewHeight;

    @Override
    public ActionFrame createTheme(MediaItem mediaItem, int index) {
        ActionFrame action = null;
        // Indices cycle through six classes: 0 and 6 pick FourPanelRatioTheme, and 7 picks
        // QuadSlideMirrorTheme. A negative index leaves a negative remainder that matches no case,
        // so action stays null.
        switch (index % 6) {

            case 0:
                action = new FourPanelRatioTheme((int) mediaItem.getDuration());
                break;
            case 1:
                action = new QuadSlideMirrorTheme((int) mediaItem.getDuration());
                break;
            case 2:
                action = new QuadSlideWideTheme((int) mediaItem.getDuration());
                break;
            case 3:
                action = new FivePanelSlideTheme((int) mediaItem.getDuration());
                break;
            case 4:
                action = new FourPanelSlideTheme((int) mediaItem.getDuration());
                break;
            case 5:
                action = new QuadSlideTheme((int) mediaItem.getDuration());
                break;
        }
        // Initialised with the stored view size, not any size passed by the caller; the item's
        // filter is applied only when it is non-null.
        action.init(mediaItem, viewWidth, viewHeight);
        if (mediaItem.getAfilter() != null) {
            action.setFilter(mediaItem.getAfilter());
        }
        return action;
    }

    @Override
    public ThemeAction createAction(MediaItem item, int index, int width, int height) {
        // width and height are not used; createTheme reads the size recorded by onSizeChanged.
        return this.createTheme(item, index);
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        backgroundFilter.create();
    }

    @Override
    public void onDrawFrame() {
        // The background is drawn first so the inherited drawing lands over it.
        backgroundFilter.draw();
        super.onDrawFrame();
    }

    @Override
    public void onSizeChanged(int x, int y, int width, int height, int offsetX, int offsetY) {
        super.onSizeChanged(x, y, width, height, offsetX, offsetY);
        backgroundFilter.onSizeChanged(width, height);
        Logger.log("render", "onSizeChanged....");
        viewWidth = width;
        viewHeight = height;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (backgroundFilter != null) {
            backgroundFilter.onDestroy();
        }
    }

    @Override
    public void loadBackgroundTexture() {
        // The bitmap path combines AppConfig.themeDir, a fixed file name and
        // AppConfig.imageSuffix.
        backgroundFilter.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.themeDir + "/vt_twele_theme_bg" + AppConfig.imageSuffix));
    }
}
