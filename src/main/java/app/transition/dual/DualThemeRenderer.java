/*
 * Drives a slideshow by turning each media item into one of five transition actions, cycling
 * through them by item index. applyItem replaces and owns currentAction, destroying the old one
 * first. createAction5 builds the same kind of action but only returns it, leaving currentAction
 * alone until setAction is called. The view size stored by onSizeChanged7 is passed to each new
 * action, so actions made before any size change get 0 by 0. drawContent and drawLast call
 * currentAction directly and need one to be set.
 */
package app.transition.dual;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.util2.ColorUtils2;

public class DualThemeRenderer extends app.theme.render.ThemeRenderer {
    private int viewWidth;
    private int viewHeight;

    @Override
    public void applyItem(MediaItem item, int index) {
        if (currentAction != null) {
            currentAction.onDestroy();
        }

        // The remainder picks the action type: for example, index 7 gives 2 and so
        // SlideRightTransition. index must not be negative, because a negative remainder matches
        // no case and leaves currentAction as it was.
        switch (index % 5) {
            case 0:
                currentAction = new SlideBottomTransition((int) item.getDuration(), true, viewWidth, viewHeight);
                break;
            case 1:
                currentAction = new DualLayerSlideAction((int) item.getDuration(), true);
                break;
            case 2:
                currentAction = new SlideRightTransition((int) item.getDuration(), true);
                break;
            case 3:
                currentAction = new TriSlideTransition((int) item.getDuration(), true);
                break;
            case 4:
                currentAction = new DualSlideTransition((int) item.getDuration(), true, viewWidth, viewHeight);
                break;
        }

        // The filter is applied only after init, and an item with no filter keeps whatever filter
        // the action already had.
        currentAction.init(item, viewWidth, viewHeight);
        if (item.getAfilter() != null) {
            currentAction.setFilter(item.getAfilter());
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void initialize() {
        int[] clearColor = ColorUtils2.parseColor("#1d1d1d");
        // Each of the four parsed channels is scaled from 0–255 to 0–1. For example, the 0x1d
        // channels, which are 29, become about 0.114.
        float[] c = new float[]{clearColor[0] / 255f, clearColor[1] / 255f, clearColor[2] / 255f
                , clearColor[3] / 255f};
        filterGroup.setClearColor(c);
    }

    @Override
    public void createResources() {
        filterGroup.create();
    }

    @Override
    public void drawContent() {
        // The filter group is drawn before the current action in each frame.
        filterGroup.draw();
        currentAction.drawFrame();
    }

    @Override
    public void onSizeChanged7(int x, int y, int width, int height, int oldWidth, int oldHeight) {
        filterGroup.setSize(width, height);
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public void setAction(ThemeAction action) {
        // Destroying the old action before the swap keeps its resources from being held after it
        // is replaced. An action passed in again would be destroyed and then reused.
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        currentAction = action;
    }

    @Override
    public ThemeAction createAction5(MediaItem item, int index) {
        ThemeAction action = null;
        switch (index % 5) {
            case 0:
                action = new SlideBottomTransition((int) item.getDuration(), true, viewWidth, viewHeight);
                break;
            case 1:
                action = new DualLayerSlideAction((int) item.getDuration(), true);
                break;
            case 2:
                action = new SlideRightTransition((int) item.getDuration(), true);
                break;
            case 3:
                action = new TriSlideTransition((int) item.getDuration(), true);
                break;
            case 4:
                action = new DualSlideTransition((int) item.getDuration(), true, viewWidth, viewHeight);
                break;
        }

        // The caller owns the returned action, and this renderer does not destroy it unless it is
        // later handed to setAction.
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
    public void drawLast() {
        currentAction.drawLast();
    }

    @Override
    public void onDestroy() {
        if (currentAction != null) {
            currentAction.onDestroy();
        }
    }

    @Override
    public void onResume() {

    }
}
