/*
 * Picks one of five transition actions for each media item by cycling on its index, and passes
 * renderer lifecycle calls and per-frame drawing to whichever action is current. onSizeChanged
 * stores the view size that later actions are built with, so it should run before applyItem or
 * createAction; until then both sizes are 0. applyItem replaces the current action and owns it,
 * destroying the old one first. createAction builds and initialises an action without touching the
 * current one.
 */
package transition;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.theme.render.ThemeRenderer;
import app.util2.Logger;

/**
 * 此部分用于处理渲染主要逻辑布局初始化，绘制
 */
public class ActionFactory extends ThemeRenderer {

    /**
     * Last width and height received by onSizeChanged; every action constructor and init call in
     * this class gets them.
     */
    private int viewWidth;
    private int viewHeight;


    @Override
    public void applyItem(MediaItem item, int index) {
        if (null != currentAction) {
            currentAction.onDestroy();
        }
        // index % 5 cycles through the five actions. For example, index 7 gives 2 and so a
        // DualOverlayAction. The item's duration, narrowed by an int cast, goes in as the first
        // constructor argument.
        switch (index % 5) {
            case 0:
                currentAction = new OverlaySlideAction((int) item.getDuration(), true, viewWidth, viewHeight);
                break;
            case 1:
                currentAction = new DualLayerAction((int) item.getDuration(), true, viewWidth, viewHeight);
                break;
            case 2:
                currentAction = new DualOverlayAction((int) item.getDuration(), true, viewWidth, viewHeight);
                break;
            case 3:
                currentAction = new SingleLayerAction((int) item.getDuration(), true, viewWidth, viewHeight);
                break;
            case 4:
                currentAction = new TripleLayerAction((int) item.getDuration(), true, viewWidth, viewHeight);
                break;
        }
        // The filter is applied only after init, and only when the item carries one; otherwise
        // setFilter is never called.
        currentAction.init(item, viewWidth, viewHeight);
        if (null != item.getAfilter()) {
            currentAction.setFilter(item.getAfilter());
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDrawFrame() {
        // Needs currentAction to have been set through applyItem or setAction; there is no null
        // check here.
        currentAction.drawFrame();
    }


    @Override
    public void onSizeChanged(int x, int y, int width, int height, int displayX, int displayY) {
        Logger.log("render", "onSizeChanged....");
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public void setAction(ThemeAction action) {
        // The outgoing action is destroyed before the new one is stored, so the caller does not
        // release it.
        if (null != currentAction) {
            currentAction.onDestroy();
        }
        currentAction = action;
    }

    @Override
    public ThemeAction getAction() {
        return currentAction;
    }

    @Override
    public void onStart() {

    }


    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        if (currentAction != null) {
            currentAction.onDestroy();
        }
    }


    @Override
    public ThemeAction createAction(MediaItem item, int index) {
        // Same mapping and setup as applyItem, but the action goes back to the caller. This class
        // never destroys it unless it is later handed to setAction.
        ThemeAction action = null;
        switch (index % 5) {
            case 0:
                action = new OverlaySlideAction((int) item.getDuration(), true, viewWidth, viewHeight);
                break;
            case 1:
                action = new DualLayerAction((int) item.getDuration(), true, viewWidth, viewHeight);
                break;
            case 2:
                action = new DualOverlayAction((int) item.getDuration(), true, viewWidth, viewHeight);
                break;
            case 3:
                action = new SingleLayerAction((int) item.getDuration(), true, viewWidth, viewHeight);
                break;
            case 4:
                action = new TripleLayerAction((int) item.getDuration(), true, viewWidth, viewHeight);
                break;
        }
        action.init(item, viewWidth, viewHeight);
        if (null != item.getAfilter()) {
            action.setFilter(item.getAfilter());
        }
        return action;
    }
}
