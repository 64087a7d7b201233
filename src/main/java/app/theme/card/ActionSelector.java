/*
 * Chooses one card animation per media item by its index and keeps it as the inherited
 * currentAction, which drawFrame, drawLast and onDestroy forward to. Actions are sized from the
 * maximum width and height stored by onSizeChanged, so that method must run first or width2 and
 * height2 are still 0. applyItem replaces the current action, while onPrepareItem builds one for
 * the caller to hand back through replaceAction.
 */
package app.theme.card;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.theme.render.ThemeRenderer;

public class ActionSelector extends ThemeRenderer {


    /**
     * 获取设置屏幕尺寸的数据
     *
     * @param centerX   特效中心x坐标
     * @param centerY   特效中心y坐标
     * @param maxWidth  最大宽度
     * @param maxHeigth 最大高度
     * @param width     画布宽度
     * @param height    画布高度
     */
    @Override
    public void onSizeChanged(int centerX, int centerY, int maxWidth, int maxHeigth, int width, int height) {
        // Only the maximum size and the effect center are kept; the canvas width and height are
        // dropped.
        this.width2 = maxWidth;
        this.height2 = maxHeigth;
        this.originX = centerX;
        this.originY = centerY;
    }

    private int width2;
    private int height2;
    private int originX;
    private int originY;

    /**
     * The previous action is destroyed before its reference is overwritten, so only one action
     * held here is alive at a time.
     */
    @Override
    public void applyItem(MediaItem item, int index) {
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        // Index mod 4 cycles the four themes in the order listed; e.g. index 6 gives 6 % 4 = 2, so
        // a TwoCardSwapTheme.
        switch (index % 4) {
            case 0:
                currentAction = new ThreeCardFlipTheme((int) item.getDuration(), true, width2, height2);
                break;
            case 1:
                currentAction = new StackedPageAction((int) item.getDuration(), true, width2, height2);
                break;
            case 2:
                currentAction = new TwoCardSwapTheme((int) item.getDuration(), true, width2, height2);
                break;
            case 3:
                currentAction = new ThreeCardSwapTheme((int) item.getDuration(), true, width2, height2);
                break;
        }
        // init gets the same maximum size passed to the constructor; a filter is applied only when
        // the item has one.
        currentAction.init(item, width2, height2);
        if (item.getAfilter() != null) {
            currentAction.setFilter(item.getAfilter());
        }
    }

    @Override
    public void onStop() {

    }

    /**
     * Forwards directly, so applyItem or replaceAction must have set currentAction before the
     * first frame.
     */
    @Override
    public void drawFrame() {
        currentAction.drawFrame();
    }

    @Override
    public void drawLast() {
        currentAction.drawLast();
    }

    @Override
    public void onCreate() {

    }

    /**
     * Takes ownership of an action built elsewhere, such as one from onPrepareItem, after
     * destroying the current one.
     */
    @Override
    public void replaceAction(ThemeAction themeAction) {
        if (this.currentAction != null) {
            this.currentAction.onDestroy();
        }
        this.currentAction = themeAction;
    }

    @Override
    public void onStart() {

    }

    @Override
    public ThemeAction getCurrentAction() {
        return currentAction;
    }

    @Override
    public void onDestroy() {
        if (currentAction != null) {
            currentAction.onDestroy();
        }
    }

    /**
     * Uses the same selection and setup as applyItem, but returns the action and leaves
     * currentAction and its lifecycle alone.
     */
    @Override
    public ThemeAction onPrepareItem(MediaItem item, int index) {
        ThemeAction action = null;
        switch (index % 4) {
            case 0:
                action = new ThreeCardFlipTheme((int) item.getDuration(), true, width2, height2);
                break;
            case 1:
                action = new StackedPageAction((int) item.getDuration(), true, width2, height2);
                break;
            case 2:
                action = new TwoCardSwapTheme((int) item.getDuration(), true, width2, height2);
                break;
            case 3:
                action = new ThreeCardSwapTheme((int) item.getDuration(), true, width2, height2);
                break;
        }
        action.init(item, width2, height2);
        if (item.getAfilter() != null) {
            action.setFilter(item.getAfilter());
        }
        return action;
    }
}
