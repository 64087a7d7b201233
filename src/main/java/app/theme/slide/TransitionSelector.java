/*
 * Renders media items as a repeating cycle of five slide transitions, chosen per item by its
 * index. onSurfaceChanged stores the viewport size that applyItem and createAction pass to each
 * new action, so it must run first; before then both see 0 by 0. applyItem destroys and replaces
 * currentAction, while createAction builds a separate action and leaves currentAction alone.
 * onDrawFrame and onDrawLast use currentAction without a null check, so an item must be applied
 * before drawing.
 */
package app.theme.slide;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.theme.render.ThemeRenderer;
import app.util2.ColorUtils2;

public class TransitionSelector extends ThemeRenderer {
    private int viewWidth;
    private int viewHeight;

    @Override
    public void applyItem(MediaItem musicItem, int index) {
        if (currentAction != null) {
            // The old action is released before it is replaced, so it must not be used after this
            // call.
            currentAction.onDestroy();
        }
        // Cycle through the five slide actions by item index
        switch (index % 5) {
            case 0:
                // Only LeftSlideTheme receives the view size in its constructor.
                currentAction = new LeftSlideTheme((int) musicItem.getDuration(), true, viewWidth, viewHeight);
                break;
            case 1:
                currentAction = new TopSlideTheme((int) musicItem.getDuration(), true);
                break;
            case 2:
                currentAction = new RightSlideTheme((int) musicItem.getDuration(), true);
                break;
            case 3:
                currentAction = new SlideStayTop((int) musicItem.getDuration(), true);
                break;
            case 4:
                currentAction = new SlideStayLeft((int) musicItem.getDuration(), true);
                break;
        }
        currentAction.init(musicItem, viewWidth, viewHeight);
        // A filter is set only when the item carries one.
        if (musicItem.getAfilter() != null) {
            currentAction.setFilter(musicItem.getAfilter());
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void initialize() {
        int[] rgba = ColorUtils2.parseColor("#FF0f4c82");
        // Each channel from parseColor is scaled from 0 to 255 down to 0 to 1, so 255 becomes 1.0
        // and 0 stays 0.0.
        clearColor[0] = rgba[0] / 255f;
        clearColor[1] = rgba[1] / 255f;
        clearColor[2] = rgba[2] / 255f;
        clearColor[3] = rgba[3] / 255f;
        filterGroup.setBackgroundColor(clearColor);
    }

    @Override
    public void onSurfaceCreated() {
        filterGroup.create();
    }

    @Override
    public void onDrawFrame() {
        filterGroup.draw();
        currentAction.drawFrame();
    }

    @Override
    public void onSurfaceChanged(int viewPortX, int viewPortY, int viewPortWidth, int viewPortHeight, int totalWidth, int totalHeight) {
        filterGroup.setSize(viewPortWidth, viewPortHeight);
        this.viewWidth = viewPortWidth;
        this.viewHeight = viewPortHeight;
    }

    @Override
    public ThemeAction createAction(MediaItem param, int index) {
        ThemeAction action = null;
        // Same index-to-action mapping as applyItem, with the same non-negative index expectation.
        switch (index % 5) {
            case 0:
                action = new LeftSlideTheme((int) param.getDuration(), true, viewWidth, viewHeight);
                break;
            case 1:
                action = new TopSlideTheme((int) param.getDuration(), true);
                break;
            case 2:
                action = new RightSlideTheme((int) param.getDuration(), true);
                break;
            case 3:
                action = new SlideStayTop((int) param.getDuration(), true);
                break;
            case 4:
                action = new SlideStayLeft((int) param.getDuration(), true);
                break;
        }
        action.init(param, viewWidth, viewHeight);
        if (param.getAfilter() != null) {
            action.setFilter(param.getAfilter());
        }
        return action;
    }

    @Override
    public ThemeAction getCurrentAction() {
        return currentAction;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDrawLast() {
        currentAction.drawLast();
    }

    @Override
    public void onDestroy() {
        // The null checks let onDestroy run even when no item was applied.
        if (filterGroup != null) {
            filterGroup.onDestroy();
        }
        if (currentAction != null) {
            currentAction.onDestroy();
        }
    }
}
