/*
 * Renders a slideshow theme that draws each media item with one of five transition actions over a
 * filter group cleared to a fixed color. The five actions cycle with the item's position.
 * onSizeChanged4 stores the surface size that each new action is built with, so it must run before
 * applyItem or createAction4. applyItem destroys and replaces currentAction, while createAction4
 * returns a separate action and leaves currentAction alone. draw3 and drawLast need applyItem to
 * have run first.
 */
package app.theme.slide2;

import app.util2.ColorUtils2;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import app.theme.render.ThemeRenderer;

public class TransitionRenderer extends ThemeRenderer {
    private int width;
    private int height;
    private int x;
    private int y;

    @Override
    public void applyItem(MediaItem item, int index) {
        // The outgoing action is destroyed before its replacement is built, so only one current
        // action is alive here.
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        // index is expected to be non-negative; items then cycle through the five cases. For
        // example, index 7 gives 7 % 5 = 2, a SlideRightTransition.
        switch (index % 5) {
            case 0: {
                currentAction = new SlideLeftTransition((int) item.getDuration(), true, width, height);
                break;
            }
            case 1: {
                currentAction = new SlideTopTransition((int) item.getDuration(), true);
                break;
            }
            case 2: {
                currentAction = new SlideRightTransition((int) item.getDuration(), true);
                break;
            }
            case 3: {
                currentAction = new VerticalSplitAction((int) item.getDuration(), true);
                break;
            }
            case 4: {
                currentAction = new HorizontalSplitAction((int) item.getDuration(), true);
                break;
            }
        }
        // Actions are sized to the surface size from onSizeChanged4, not the video size.
        currentAction.init(item, width, height);
        if (item.getAfilter() != null) {
            currentAction.setFilter(item.getAfilter());
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void initialize() {
        int[] temp = ColorUtils2.parseColor("#FF0f4c82");
        // Each channel value from 0 to 255 is scaled into the 0–1 range of a GL clear color, so
        // 255 becomes 1.0.
        clearColor[0] = (float) temp[0] / 255;
        clearColor[1] = (float) temp[1] / 255;
        clearColor[2] = (float) temp[2] / 255;
        clearColor[3] = (float) temp[3] / 255;
        filterGroup.setClearColor(clearColor);
    }

    @Override
    public void onCreate() {
        filterGroup.create();
    }

    @Override
    public void draw3() {
        // The filter group is drawn first, and the action's layers come after it.
        filterGroup.draw();
        currentAction.drawFrame();
    }

    @Override
    public void onSizeChanged4(int width, int height, int surfaceWidth, int surfaceHeight, int
            localWidth, int localHeight) {
        filterGroup.setSize(surfaceWidth, surfaceHeight);
        this.width = surfaceWidth;
        this.height = surfaceHeight;
        // x and y keep the first two arguments, while width and height hold the surface size.
        this.x = width;
        this.y = height;
    }

    @Override
    public ThemeAction createAction4(MediaItem item, int index) {
        // Same five-way choice as applyItem, but the action is only returned, never stored, so
        // this renderer never destroys it.
        ThemeAction action = null;
        switch (index % 5) {
            case 0: {
                action = new SlideLeftTransition((int) item.getDuration(), true, width, height);
                break;
            }
            case 1: {
                action = new SlideTopTransition((int) item.getDuration(), true);
                break;
            }
            case 2: {
                action = new SlideRightTransition((int) item.getDuration(), true);
                break;
            }
            case 3: {
                action = new VerticalSplitAction((int) item.getDuration(), true);
                break;
            }
            case 4: {
                action = new HorizontalSplitAction((int) item.getDuration(), true);
                break;
            }
        }
        action.init(item, width, height);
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
    public void onDestroy() {
        if (filterGroup != null) {
            filterGroup.onDestroy();
        }
        if (currentAction != null) {
            currentAction.onDestroy();
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void drawLast() {
        currentAction.drawLast();
    }
}
