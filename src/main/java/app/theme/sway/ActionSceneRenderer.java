/*
 * Draws a theme scene made of a solid-colour background quad with one per-item animation on top.
 * createAction cycles through six animation kinds by item position, and each one gets the item's
 * duration truncated to int. draw paints the background first and then the current action.
 * replaceAction destroys the outgoing action before storing the new one, while createAction
 * overwrites currentAction directly. create builds the background after the superclass setup.
 */
package app.theme.sway;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.theme.render.ActionFactory;
import app.util2.ColorUtils2;

/**
 * 控制显示动画的顺序
 */
public class ActionSceneRenderer extends ActionFactory {

    @Override
    public void initEffect() {
    }

    @Override
    public void onSizeChanged(int x, int y, int width, int height, int viewWidth, int viewHeight) {
        super.onSizeChanged(x, y, width, height, viewWidth, viewHeight);
       // The background is sized to the drawing area's width and height, not to viewWidth or
       // viewHeight.
       background.setSize(width, height);
    }

    //修改背景颜色
    @Override
    public void initBackground() {
        // parseArgb yields four 0–255 ints, and each one is divided by 255 so backgroundColor
        // holds 0..1 floats before being passed to setColor.
        int[] ints = ColorUtils2.parseArgb( "#FF9acab0");
        backgroundColor[0] = ints[0] / 255f;
        backgroundColor[1] = ints[1] / 255f;
        backgroundColor[2] = ints[2] / 255f;
        backgroundColor[3] = ints[3] / 255f;
        background.setColor(backgroundColor);
    }

    @Override
    public void create() {
        super.create();
        background.create();
    }

    @Override
    public ThemeAction createAction(MediaItem item, int position, int total, int color) {
        // Positions repeat every six items: position 7 gives 7 % 6 = 1, a FlipStripWidget. A
        // negative position leaves a negative remainder, which matches no case and returns
        // whatever currentAction already held.
        switch (position % 6) {
            case 0:
                currentAction = new OpeningPanelAction((int) item.getDuration(), true);
                break;
            case 1:
                currentAction = new FlipStripWidget((int) item.getDuration(), true);
                break;
            case 2:
                currentAction = new SlideStripWidget((int) item.getDuration(), true);
                break;
            case 3:
                currentAction = new ThreePanelAction((int) item.getDuration(), true);
                break;
            case 4:
                currentAction = new SwayStayAction((int) item.getDuration(), true);
                break;
            case 5:
                currentAction = new FlipPanelAction((int) item.getDuration(), true);
                break;
        }

        return currentAction;
    }

    @Override
    public void draw() {
        background.draw();
        // A null currentAction here would throw, so an action must be created or set before the
        // first draw.
        currentAction.drawFrame();
    }
    @Override
    public void release() {
    }


    @Override
    public void replaceAction(ThemeAction action) {
        // The null check covers the first replacement, when there is nothing to destroy.
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        currentAction = action;
    }

    @Override
    public ThemeAction getCurrentAction() {
        return currentAction;
    }
}
