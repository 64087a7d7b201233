/*
 * Renders a theme of five slide actions, picked in turn by item index, over a background chosen by
 * aspect ratio. onSizeChanged records the view size that each new action is built with. applyItem
 * and setAction swap in a current action and destroy the previous one, while createAction returns
 * an initialised action without making it current. onDraw clears the screen and draws the current
 * action; drawOverlay draws the background and then the action's drawLast hook.
 */
package app.theme.effect;

import android.opengl.GLES20;

import app.imagecache.AppConfig;
import app.theme.render.ThemeRenderer;
import app.util2.BitmapLoader;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

public class ThemeEffectController extends ThemeRenderer {

    private int viewWidth;
    private int viewHeight;
    private BackgroundFilter backgroundFilter = new BackgroundFilter();

    @Override
    public void onSizeChanged(int x, int y, int width, int height, int degree, int scaleType) {
        backgroundFilter.onSizeChanged(width, height);
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public void applyItem(MediaItem item, int index) {
        if (currentAction != null) currentAction.onDestroy();
        // index modulo 5 picks the action, so index 7 gives case 2, ThirdSceneAction; each action
        // receives the item's duration cast to int.
        switch (index % 5) {
            case 0:
                currentAction = new TripleTileAction((int) item.getDuration());
                break;
            case 1:
                currentAction = new SecondSceneAction((int) item.getDuration());
                break;
            case 2:
                currentAction = new ThirdSceneAction((int) item.getDuration(), viewWidth, viewHeight);
                break;
            case 3:
                currentAction = new DropSlideAction((int) item.getDuration());
                break;
            case 4:
                currentAction = new WaveFoldAction((int) item.getDuration());
                break;
        }
        // Uses the size from the last onSizeChanged, so that call should come first; an item
        // filter, when present, is applied after init.
        currentAction.init(item, viewWidth, viewHeight);
        if(item.getAfilter()!=null){
            currentAction.setFilter(item.getAfilter());
        }
    }

    @Override
    public void onStart() {
        // Square and any unlisted ratio use the same background file as 16:9 and 4:3; only 9:16
        // and 3:4 load the other file.
        switch (AppConfig.aspectRatio) {
            default:
            case _1_1:
                backgroundFilter.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourceDir+"/bd_six_bg169" + AppConfig.imageSuffix));
                break;
            case _16_9:
            case _4_3:
                backgroundFilter.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourceDir+"/bd_six_bg169" + AppConfig.imageSuffix));
                break;
            case _9_16:
            case _3_4:
                backgroundFilter.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourceDir+"/bd_six_theme_bg" + AppConfig.imageSuffix));
                break;
        }
    }

    @Override
    public void onCreate() {
        backgroundFilter.create();
    }

    @Override
    public void onDraw() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        currentAction.drawFrame();
    }

    @Override
    public void onDestroy() {
        if (backgroundFilter != null)
            backgroundFilter.onDestroy();
        if (currentAction != null) currentAction.onDestroy();
    }

    @Override
    public void reloadBackground() {
        // Re-runs the aspect-ratio choice, so a changed AppConfig.aspectRatio takes effect.
        onStart();
    }



    @Override
    public void drawOverlay() {
        backgroundFilter.draw();
        // Drawn after the background, so anything the action draws here, such as the bottom band
        // of DropSlideAction, lands on top of it.
        currentAction.drawLast();
    }

    @Override
    public void setAction(ThemeAction action) {
        // The new action is stored as given, without init.
        if (currentAction != null) currentAction.onDestroy();
        currentAction = action;
    }

    @Override
    public ThemeAction createAction(MediaItem item, int index) {
        // Makes the same choice and set-up as applyItem, but returns the action and leaves the
        // current one in place and alive.
        ThemeAction action = null;
        switch (index % 5) {
            case 0:
                action = new TripleTileAction((int) item.getDuration());
                break;
            case 1:
                action = new SecondSceneAction((int) item.getDuration());
                break;
            case 2:
                action = new ThirdSceneAction((int) item.getDuration(), viewWidth, viewHeight);
                break;
            case 3:
                action = new DropSlideAction((int) item.getDuration());
                break;
            case 4:
                action = new WaveFoldAction((int) item.getDuration());
                break;
        }
        action.init(item, viewWidth, viewHeight);
        if(item.getAfilter()!=null){
            action.setFilter(item.getAfilter());
        }
        return action;
    }

    @Override
    public ThemeAction getCurrentAction() {
        return currentAction;
    }


}
