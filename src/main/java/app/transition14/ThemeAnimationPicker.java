/*
 * Assigns each media item one of five transition themes by its index, repeating the cycle every
 * five items. applyItem destroys the current theme and replaces it, while createAction6 builds one
 * for the caller without touching it. drawFrame forwards to whichever theme is current. The size
 * stored by onSizeChanged8 is passed to every theme, so it should arrive before themes are built.
 */
package app.transition14;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.util2.Logger;
import app.theme.render.ThemeRenderer;

public class ThemeAnimationPicker extends ThemeRenderer {

    /**
     * Both fields stay 0 until onSizeChanged8 runs, and 0 == 0 sends every theme down its
     * square-view branch.
     */
    private int viewWidth;
    private int viewHeight;

    @Override
    public void applyItem(MediaItem item, int index) {
        // The old theme is released before the new one is built.
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        // cycles through the five themes by item index
        switch (index % 5) {
            case 0:
                currentAction = new SlideLeftTheme((int) item.getDuration(), true, viewWidth, viewHeight);
                break;
            case 1:
                currentAction = new SlideTheme((int) item.getDuration(), true, viewWidth, viewHeight);
                break;
            case 2:
                currentAction = new ShakeTheme((int) item.getDuration(), true, viewWidth, viewHeight);
                break;
            case 3:
                currentAction = new SlideTopTheme((int) item.getDuration(), true, viewWidth, viewHeight);
                break;
            case 4:
                currentAction = new FourLayerTheme((int) item.getDuration(), true, viewWidth, viewHeight);
                break;
        }
        // The filter is set after init, and only when the item carries one.
        currentAction.setIsPureColor(pureColor);
        currentAction.init(item, viewWidth, viewHeight);
        if (item.getAfilter() != null) {
            currentAction.setFilter(item.getAfilter());
        }


    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
    }

    @Override
    public void drawFrame() {
        // Requires a current action; before applyItem or setAction it is null.
        currentAction.drawFrame();
    }

    @Override
    public void onSizeChanged8(int nx, int ny, int width, int height, int vinx, int viny) {
        Logger.log("render", "onSizeChanged....");
        this.viewWidth = width;
        this.viewHeight = height;
    }

    @Override
    public void setAction(ThemeAction action) {
        // The replaced action is destroyed, so callers must stop using it.
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        currentAction = action;
    }

    @Override
    public ThemeAction createAction6(MediaItem item, int i) {
        // The mapping is the same as in applyItem, but the result goes to the caller; nothing here
        // destroys it or stores it as currentAction.
        ThemeAction action = null;
        switch (i % 5) {
            case 0:
                action = new SlideLeftTheme((int) item.getDuration(), true, viewWidth, viewHeight);
                break;
            case 1:
                action = new SlideTheme((int) item.getDuration(), true, viewWidth, viewHeight);
                break;
            case 2:
                action = new ShakeTheme((int) item.getDuration(), true, viewWidth, viewHeight);
                break;
            case 3:
                action = new SlideTopTheme((int) item.getDuration(), true, viewWidth, viewHeight);
                break;
            case 4:
                action = new FourLayerTheme((int) item.getDuration(), true, viewWidth, viewHeight);
                break;
        }
        action.setIsPureColor(pureColor);
        action.init(item, viewWidth, viewHeight);
        if (item.getAfilter() != null) {
            action.setFilter(item.getAfilter());
        }
        return action;
    }

    @Override
    public ThemeAction getAction() {
        return currentAction;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        if (currentAction != null) currentAction.onDestroy();
    }
}
