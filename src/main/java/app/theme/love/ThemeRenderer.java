/*
 * Renders a theme that cycles through five frame transitions by item index, over a background
 * colour set in initialize. onSizeChanged records the view size that createAction and applyItem
 * pass to each new frame, so it must run first for frames to get real dimensions. Each onDraw
 * draws the filter group first and the current frame over it. applyItem destroys the previous
 * frame before building the next one. createAction builds and returns a frame without changing
 * currentAction.
 */
package app.theme.love;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.util2.ColorUtils2;
import app.util2.Logger;

public class ThemeRenderer extends app.theme.render.ThemeRenderer {
    /**
     * Stays zero until onSizeChanged runs.
     */
    private int viewWidth;
    private int viewHeight;

    public ThemeRenderer() {
    }

    @Override
    public void onCreate() {
        filterGroup.create();
    }

    @Override
    public void onDraw() {
        // Draw order sets the layering, with the frame painted over the filter output.
        filterGroup.draw();
        currentAction.drawFrame();
    }

    @Override
    public void onSizeChanged(int x, int y, int width, int height, int surfaceWidth, int surfaceHeight) {
        filterGroup.setSize(width, height);
        Logger.log("render", "onSizeChanged....");
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }


    @Override
    public void onStart() {
    }

    @Override
    public void initialize() {
        // Each parsed component is divided by 255 to map 0 to 255 into the 0 to 1 range, e.g. 255
        // becomes 1.0.
        int[] start_color = ColorUtils2.parseColor("#EDC5C6");
        float[] new_color = new float[4];
        new_color[0] = start_color[0] / 255f;
        new_color[1] = start_color[1] / 255f;
        new_color[2] = start_color[2] / 255f;
        new_color[3] = start_color[3] / 255f;
        filterGroup.setBackgroundColor(new_color);
    }

    @Override
    public ActionFrame createAction(MediaItem item, int curIndex) {
        // A local that shadows the field, so the renderer's current frame is left unchanged.
        ActionFrame currentAction = null;
        // Index modulo 5 picks the transition, e.g. item 7 gives 2 and so RotateSplitTransition.
        switch (curIndex % 5) {
            case 0:
                currentAction=new ZoomSplitTransition((int) item.getDuration());
                break;
            case 1:
                currentAction = new FlipSplitTransition((int) item.getDuration());
                break;
            case 2:
                currentAction = new RotateSplitTransition((int) item.getDuration());
                break;
            case 3:
                currentAction = new RotatePairThemeRight((int) item.getDuration());
                break;
            case 4:
                currentAction = new RotatePairThemeLeft((int) item.getDuration());
                break;
        }
        // The frame receives the stored view size, which is zero if no size change has arrived
        // yet.
        currentAction.init(item,viewWidth, viewHeight);
        // A per-item filter is applied only when the item carries one.
        if (item.getAfilter() != null)
            currentAction.setFilter(item.getAfilter());
        return currentAction;
    }

    @Override
    public ThemeAction getCurrentAction() {
        return currentAction;
    }

    @Override
    public void onDestroy() {
        // Each part is released only if it exists, so this works before any item has been applied.
        if (filterGroup != null)
            filterGroup.onDestroy();
        if (currentAction != null)
            currentAction.onDestroy();
    }

    @Override
    public void applyItem(MediaItem item, int curIndex) {
        // Only one frame is kept, so the old one is released before the field is overwritten.
        if (currentAction != null)
            currentAction.onDestroy();
        // Same index-to-transition mapping as createAction.
        switch (curIndex % 5) {
            case 0:
                currentAction=new ZoomSplitTransition((int) item.getDuration());
                break;
            case 1:
                currentAction = new FlipSplitTransition((int) item.getDuration());
                break;
            case 2:
                currentAction = new RotateSplitTransition((int) item.getDuration());

                break;
            case 3:
                currentAction = new RotatePairThemeRight((int) item.getDuration());
                break;
            case 4:
                currentAction = new RotatePairThemeLeft((int) item.getDuration());
                break;
        }
        // Unlike createAction, the new frame is stored in the field that onDraw and
        // getCurrentAction use.
        currentAction.init(item,viewWidth, viewHeight);
        if (item.getAfilter() != null)
            currentAction.setFilter(item.getAfilter());
    }
}
