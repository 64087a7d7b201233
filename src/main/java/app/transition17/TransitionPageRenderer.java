/*
 * Renders media items by giving each one of the four slide actions in this package, chosen in a
 * fixed cycle by item index. applyItem and setAction destroy the old current action before
 * replacing it, while createAction builds one without touching the current one. Every action built
 * after setViewSize receives the size it stored, so the size must be set before items are applied.
 * drawFrame and drawLast forward to the current action, which must exist by then.
 */
package app.transition17;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.theme.render.ThemeRenderer;

public class TransitionPageRenderer extends ThemeRenderer {
    /**
     * Both values stay 0 until setViewSize runs, so actions built earlier get a 0 by 0 view.
     */
    private int viewHeight;
    private int viewWidth;

    @Override
    public void onPause() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void applyItem(MediaItem item, int index) {
        ThemeAction themeAction = this.currentAction;
        if (themeAction != null) {
            // The old action is destroyed before the new one is built, so the frames of the
            // previous item are released.
            themeAction.onDestroy();
        }
        // index must be non-negative. Java's % keeps the sign, so a negative index matches no
        // branch and the old, already destroyed action stays current.
        int variant = index % 4;
        // The cycle is 0 LeftSlide, 1 TopZoomSlide, 2 RightSlide, 3 TopLeftSlide. For example,
        // index 6 gives 6 % 4 = 2, so RightSlide.
        if (variant == 0) {
            this.currentAction = new LeftSlide((int) item.getDuration(), true, this.viewWidth, this.viewHeight);
        } else if (variant == 1) {
            this.currentAction = new TopZoomSlide((int) item.getDuration(), true, this.viewWidth, this.viewHeight);
        } else if (variant == 2) {
            this.currentAction = new RightSlide((int) item.getDuration(), true, this.viewWidth, this.viewHeight);
        } else if (variant == 3) {
            this.currentAction = new TopLeftSlide((int) item.getDuration(), true, this.viewWidth, this.viewHeight);
        }
        this.currentAction.init(item, this.viewWidth, this.viewHeight);
        // setFilter is called only when the item has a filter.
        if (item.getAfilter() != null) {
            this.currentAction.setFilter(item.getAfilter());
        }
    }

    @Override
    public void drawFrame() {
        // This throws NullPointerException if no action has been applied or set yet.
        this.currentAction.drawFrame();
    }

    @Override
    public void drawLast() {
        this.currentAction.drawLast();
    }

    @Override
    public void setViewSize(int left, int top, int width, int height, int surfaceWidth, int surfaceHeight) {
        // Only width and height are kept. The current action is not rebuilt, so a new size takes
        // effect from the next applyItem or createAction.
        this.viewWidth = width;
        this.viewHeight = height;
    }

    @Override
    public void onResume() {}

    @Override
    public void setAction(ThemeAction themeAction) {
        ThemeAction previousAction = this.currentAction;
        if (previousAction != null) {
            // The previous action is destroyed even when it is the same object as themeAction,
            // which then stays current.
            previousAction.onDestroy();
        }
        this.currentAction = themeAction;
    }

    @Override
    public ThemeAction createAction(MediaItem item, int index) {
        // Uses the same cycle as applyItem, but a negative index leaves themeAction null and the
        // init call throws NullPointerException. The caller owns the result, and currentAction is
        // neither changed nor destroyed.
        int variant = index % 4;
        ThemeAction themeAction = null;
        if (variant == 0) {
            themeAction = new LeftSlide((int) item.getDuration(), true, this.viewWidth, this.viewHeight);
        } else if (variant == 1) {
            themeAction = new TopZoomSlide((int) item.getDuration(), true, this.viewWidth, this.viewHeight);
        } else if (variant == 2) {
            themeAction = new RightSlide((int) item.getDuration(), true, this.viewWidth, this.viewHeight);
        } else if (variant == 3) {
            themeAction = new TopLeftSlide((int) item.getDuration(), true, this.viewWidth, this.viewHeight);
        }
        themeAction.init(item, this.viewWidth, this.viewHeight);
        if (item.getAfilter() != null) {
            themeAction.setFilter(item.getAfilter());
        }
        return themeAction;
    }

    @Override
    public ThemeAction getAction() {
        return this.currentAction;
    }

    @Override
    public void onDestroy() {
        // The field keeps its reference after onDestroy, so a later applyItem or setAction calls
        // onDestroy on it again.
        ThemeAction themeAction = this.currentAction;
        if (themeAction != null) {
            themeAction.onDestroy();
        }
    }
}
