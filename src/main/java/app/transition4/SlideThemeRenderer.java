/*
 * Renders a slide theme over a solid clear colour by drawing a filter group and then the current
 * theme action. Each media item gets one of five transition actions, chosen cyclically by
 * position. createAction3 returns a freshly initialised action, while applyItem installs one
 * directly. setAction and applyItem both destroy the previous action before replacing it.
 * setViewport has to run before actions are built, because their init uses the size it stores.
 */
package app.transition4;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import app.util2.ColorUtils2;

public class SlideThemeRenderer extends app.theme.render.ThemeRenderer {

    /**
     * Last viewport width, and with height3 the size every new action is initialised with.
     */
    private int width3;


    /**
     * Viewport origin, stored by setViewport.
     */
    private int offsetX;
    private int offsetY;

    private int height3;

    @Override
    public void onStart() {
    }


    @Override
    public void initialize() {

        // Each parsed component is divided by 255 to move it from the 0–255 range to the 0–1 range
        // used for GL clear colours; for example, 255 becomes 1.0.
        int[] colorValue = ColorUtils2.parseColorArray("#FF0f4c82");

        this.clearColor[0] = colorValue[0] / 255f;
        this.clearColor[1] = colorValue[1] / 255f;
        this.clearColor[2] = colorValue[2] / 255f;
        this.clearColor[3] = colorValue[3] / 255f;
        this.filterGroup.setClearColor(this.clearColor);
    }

    @Override
    public void onCreate() {
        this.filterGroup.create();
    }

    @Override
    public void onDraw() {
        this.filterGroup.draw();
        // The filter group is drawn first, so the action is drawn over it; currentAction must
        // already be set.
        this.currentAction.drawFrame();
    }

    @Override
    public void setViewport(int x, int y, int width, int height, int originWidth, int originHeight) {
        this.width3 = width;
        this.height3 = height;
        this.offsetX = x;
        this.offsetY = y;
        this.filterGroup.setSize(width, height);
    }

    @Override
    public void setAction(ThemeAction action) {
        // The outgoing action is destroyed before the reference is replaced, so its resources are
        // released.
        if (this.currentAction != null) {
            this.currentAction.onDestroy();
        }
        this.currentAction = action;
    }

    @Override
    public ThemeAction createAction3(MediaItem item, int posIndex) {
        ThemeAction action = null;

        // Positions cycle through five actions; for example, posIndex 7 gives 2, a
        // RightBottomSlideAction. posIndex must be non-negative: a negative remainder matches no
        // case and leaves action null before init.
        int i = posIndex % 5;

        switch (i) {
            case 0:
                action = new TopLeftSlideAction((int) item.getDuration(), true);
                break;
            case 1:
                action = new LeftSlideScaleAction((int) item.getDuration(), true);
                break;
            case 2:
                action = new RightBottomSlideAction((int) item.getDuration(), true);
                break;
            case 3:
                action = new DualSlideTransition((int) item.getDuration(), true);
                break;
            case 4:
                action = new ZAxisSlideTransition((int) item.getDuration(), true);
                break;

        }

        // Unlike applyItem, this leaves currentAction untouched, so the caller decides when to
        // install the result.
        action.init(item, this.width3, this.height3);

        // A filter is set only when the item carries one.
        if (item.getAfilter() != null) {
            action.setFilter(item.getAfilter());
        }

        return action;

    }

    @Override
    public ThemeAction getAction() {
        return this.currentAction;
    }

    @Override
    public void onDestroy() {
        if (this.filterGroup != null) {
            this.filterGroup.onDestroy();
        }
        if (this.currentAction != null) {
            this.currentAction.onDestroy();
        }
    }

    @Override
    public void onPause() {

    }


    @Override
    public void drawLast() {

        // Relies on an action having been installed through setAction or applyItem.
        this.currentAction.drawLast();

    }

    @Override
    public void applyItem(MediaItem item, int posIndex) {
        if (this.currentAction != null) {
            this.currentAction.onDestroy();
        }
        // The duration is truncated to int first; the selection below mirrors createAction3, case
        // for case.
        long durationMills = (int) item.getDuration();
        int j = posIndex % 5;
        switch (j) {
            case 0:
                this.currentAction = new TopLeftSlideAction((int) durationMills, true);
                break;
            case 1:
                this.currentAction = new LeftSlideScaleAction((int) durationMills, true);
                break;
            case 2:
                this.currentAction = new RightBottomSlideAction((int) durationMills, true);
                break;
            case 3:
                this.currentAction = new DualSlideTransition((int) durationMills, true);
                break;
            case 4:
                this.currentAction = new ZAxisSlideTransition((int) durationMills, true);
        }
        this.currentAction.init(item, this.width3, this.height3);

        if (item.getAfilter() != null) {
            this.currentAction.setFilter(item.getAfilter());

        }
    }
}
