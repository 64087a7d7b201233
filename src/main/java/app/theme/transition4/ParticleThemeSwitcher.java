/*
 * Picks one of five transition actions for each media item and draws a shared particle background
 * filter over the inherited rendering. createAction cycles through the five action types by id.
 * The lifecycle overrides each call super first and then pass the same step to the filter: create
 * in onCreate, resize to the crop size, load its texture from the theme directory in onLoad, draw
 * after the base in onDraw, and release in onDestroy.
 */
package app.theme.transition4;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.imagecache.AppConfig;
import app.theme.render.ActionFactory;
import app.util2.BitmapLoader;

public class ParticleThemeSwitcher extends ActionFactory {
    private BackgroundFilter particleFilter = new BackgroundFilter();

    @Override
    public ThemeAction createAction(MediaItem mediaItem, int id, int cropWidth, int realWidth) {

        // Ids rotate through the five actions, so id 7 gives 7 % 5 = 2, an OutScaleAction. A
        // negative id gives a negative remainder in Java, no case matches, and the value already
        // held in action is returned.
        switch (id % 5) {
            case 0:
                // The width and height parameters of each action receive cropWidth and realWidth.
                action = new LayeredAction((int) mediaItem.getDuration(), true, cropWidth, realWidth);
                break;
            case 1:
                action = new ShakeAction((int) mediaItem.getDuration(), true, cropWidth, realWidth);
                break;
            case 2:
                action = new OutScaleAction((int) mediaItem.getDuration(), true, cropWidth, realWidth);
                break;
            case 3:
                action = new ScaleFadeAction((int) mediaItem.getDuration(), true, cropWidth, realWidth);
                break;
            case 4:
                action = new SlideFadeAction((int) mediaItem.getDuration(), true, cropWidth, realWidth);
                break;
        }

        return action;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        particleFilter.create();
    }

    @Override
    public void onSizeChanged(int width, int height, int cropWidth, int cropHeight, int realWidth, int realHeight) {
        super.onSizeChanged(width, height, cropWidth, cropHeight, realWidth, realHeight);

        // The filter is sized to the crop dimensions, not to the full view size.
        particleFilter.onSizeChanged(cropWidth, cropHeight);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (particleFilter != null) {
            particleFilter.onDestroy();
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();

        particleFilter.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.themeDir + "/holi_five_particle"));
    }

    @Override
    public void onDraw() {
        super.onDraw();

        // The filter draws after super.onDraw, so the particles are drawn over the actions.
        particleFilter.draw();
    }
}
