/*
 * Builds a slideshow theme that puts a background image, chosen by aspect ratio, behind per-item
 * animations, and gives items one of four animation classes in a fixed rotation by index.
 * loadBackground sets the BackgroundFilter texture from AppConfig.ratio. The lifecycle overrides
 * create, resize and destroy that filter alongside the base class. In onDraw the background is
 * drawn before the base class draws.
 */
package theme.effect3;

import app.imagecache.AppConfig;
import app.util2.BitmapLoader;

import app.theme.render.ActionFactory;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

public class FilterTheme extends ActionFactory {
    private BackgroundFilter backgroundFilter = new BackgroundFilter();

    @Override
    public void loadBackground() {
        // 16:9 and 4:3 share the "/169" image, and 3:4 and 9:16 share "/916". Only 1:1 gets "/11".
        // Any other ratio falls back to "/916".
        switch (AppConfig.ratio) {
            case _16_9:
            case _4_3:
                backgroundFilter.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourcePath + "/169"));
                break;
            case _3_4:
            case _9_16:
                backgroundFilter.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourcePath + "/916"));
                break;
            case _1_1:
                backgroundFilter.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourcePath  + "/11"));
                break;
            default:
                backgroundFilter.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourcePath + "/916"));
                break;
        }
    }

    @Override
    public ThemeAction createAction(MediaItem item, int index, int vw, int vh) {
        // Items cycle through the four classes by index: index 5 gives 5 % 4 = 1, a ShrinkTheme. A
        // negative index gives a negative remainder that matches no case, so the inherited action
        // field is returned unchanged.
        switch (index % 4) {
            case 0:
                action = new WaveTheme((int) item.getDuration(), true, vw, vh);
                break;
            case 1:
                action = new ShrinkTheme((int) item.getDuration(), true, vw, vh);
                break;
            case 2:
                action = new SlideTopTheme((int) item.getDuration(), true, vw, vh);
                break;
            case 3:
                action = new ScaleFadeTheme((int) item.getDuration(), true, vw, vh);
                break;

        }
        return action;
    }

    @Override
    public void onCreate() {
        // The base class is created first, then the background filter.
        super.onCreate();
        backgroundFilter.create();
    }

    @Override
    public void onDraw() {
        // The background goes down before super.onDraw, so the base class draws after it in the
        // same frame.
        backgroundFilter.draw();
        super.onDraw();
    }

    @Override
    public void onSizeChanged(int x, int y, int vw, int vh, int roundRect, int staticTex) {
        super.onSizeChanged(x, y, vw, vh, roundRect, staticTex);
        backgroundFilter.onSizeChanged(vw, vh);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (backgroundFilter != null) {
            backgroundFilter.onDestroy();
        }
    }
}
