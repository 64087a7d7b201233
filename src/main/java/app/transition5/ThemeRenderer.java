/*
 * Renders a theme as a background texture with one transition frame drawn over it each frame. The
 * transition is chosen from five kinds by the item's position modulo 5. applyItem uses the choice
 * to replace the current action, and createAction returns it as a fresh frame. Both size it with
 * the output dimensions stored in onSurfaceChanged. applyItem and setAction destroy the previous
 * action before swapping, and onDestroy releases the background filter and the current action.
 */
package app.transition5;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.imagecache.AppConfig;
import app.util2.BitmapLoader;
import app.util2.Logger;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

public class ThemeRenderer extends app.theme.render.ThemeRenderer {
    private BackgroundFilter backgroundFilter;
    /**
     * Stay 0 until onSurfaceChanged, so transitions built before that get a zero size.
     */
    private int viewWidth;
    private int viewHeight;

    public ThemeRenderer() {
        backgroundFilter = new BackgroundFilter();
    }

    @Override
    public void applyItem(MediaItem item, int position) {
        // 销毁上一个currentAction
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        // Position 7 gives 2, a RotateFlipTransition; the position must not be negative, since
        // Java's % keeps the sign and no case would match.
        switch (position % 5) {
            case 0:
                currentAction = new SpringFlipTransition((int) item.getDuration());
                break;
            case 1:
                currentAction = new SplitTransition((int) item.getDuration(),viewWidth,viewHeight);
                break;
            case 2:
                currentAction = new RotateFlipTransition((int) item.getDuration(),viewWidth,viewHeight);
                break;
            case 3:
                currentAction = new TripleLayerTransition((int) item.getDuration(),viewWidth,viewHeight);
                break;
            case 4:
                currentAction=new RotateTransition((int) item.getDuration(),viewWidth,viewHeight);
                break;
        }
        // The filter is applied only when the item has one.
        currentAction.init(item, viewWidth, viewHeight);
        if (item.getAfilter() != null) {
            currentAction.setFilter(item.getAfilter());
        }
    }


    @Override
    public void onStart() {

    }

    @Override
    public ActionFrame createAction(MediaItem item, int position) {
        ActionFrame actionFrame = null;
        // Same mapping as applyItem, but the current action is neither destroyed nor replaced; the
        // caller keeps the returned frame.
        switch (position % 5) {
            case 0:
                actionFrame = new SpringFlipTransition((int) item.getDuration());
                break;
            case 1:
                actionFrame = new SplitTransition((int) item.getDuration(),viewWidth,viewHeight);
                break;
            case 2:
                actionFrame = new RotateFlipTransition((int) item.getDuration(),viewWidth,viewHeight);
                break;
            case 3:
                actionFrame = new TripleLayerTransition((int) item.getDuration(),viewWidth,viewHeight);
                break;
            case 4:
                actionFrame=new RotateTransition((int) item.getDuration(),viewWidth,viewHeight);
                break;
        }
        actionFrame.init(item, viewWidth, viewHeight);
        if (item.getAfilter() != null) {
            actionFrame.setFilter(item.getAfilter());
        }
        return actionFrame;
    }

    @Override
    public void onSurfaceCreated() {
        backgroundFilter.create();
    }

    @Override
    public void onDrawFrame() {
        // The background is drawn before the transition so the transition lands on top; applyItem
        // or setAction must have set currentAction before the first frame.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        backgroundFilter.draw();
        currentAction.drawFrame();
    }

    @Override
    public void onSurfaceChanged(int viewWidth, int viewHeight, int outputWidth, int outputHeight, int screenWidth, int screenHeight) {
        backgroundFilter.onSizeChanged(outputWidth, outputHeight);
        Logger.log("render", "onSizeChanged....");
        // The output size, not the view size, is stored for later transitions.
        this.viewWidth = outputWidth;
        this.viewHeight = outputHeight;

    }

    @Override
    public void setAction(ThemeAction action) {
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        currentAction = action;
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
    public void onStop() {

    }

    @Override
    public void loadResources() {
        // Hands the background bitmap to the filter that onDrawFrame draws under every transition.
        Bitmap resBitmap = BitmapLoader.loadBitmap(AppConfig.resourceDir + "/vt_seven_theme_bg" + AppConfig.imageSuffix);
        backgroundFilter.setBackgroundTexture(resBitmap);
    }

    @Override
    public ThemeAction getAction() {
        return currentAction;
    }
}
