/*
 * Picks one of five slide themes for each media item by index and keeps it as the single current
 * action, destroying the previous one before any replacement. onSurfaceChanged records the view
 * size that new actions are built with, so actions created before it get zero sizes. Each frame
 * draws the filter group first and then the current action. initialize sets the clear color from a
 * fixed hex string.
 */
package app.theme8;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.util2.ColorUtils2;
import app.util2.StringUtils;

public class ThemeRenderer extends app.theme.render.ThemeRenderer {
    /**
     * Zero until onSurfaceChanged runs.
     */
    private int viewWidth;
    private int viewHeight;

    @Override
    public void applyItem(MediaItem mediaItem, int index) {
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        // Cycles the five themes: index 8 gives 8 % 5 = 3, which is DoubleSlideTheme.
        switch (index % 5) {
            case 0:
                // The long duration is narrowed to int for the theme constructors.
                currentAction = new SlideSplitTwo((int) mediaItem.getDuration(), true, viewWidth, viewHeight);
                break;
            case 1:
                currentAction = new SlideTopThree((int) mediaItem.getDuration(), true);
                break;
            case 2:
                currentAction = new SlideRightThree((int) mediaItem.getDuration(), viewWidth, viewHeight, true);
                break;
            case 3:
                currentAction = new DoubleSlideTheme((int) mediaItem.getDuration(), true);
                break;
            case 4:
                currentAction = new TripleSlideTheme((int) mediaItem.getDuration(), true);
                break;
        }
        // init runs after construction, using the recorded view size.
        currentAction.init(mediaItem, viewWidth, viewHeight);
        if (mediaItem.getAfilter() != null) {
            currentAction.setFilter(mediaItem.getAfilter());
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void initialize() {
        // Each parsed component is divided by 255 to map 0–255 into 0.0–1.0; 255 becomes 1.0.
        int[] colorInts = ColorUtils2.parseColor("#FF7745CA");
        // On an empty parse result, clearColor keeps its old values and setClearColor is skipped.
        if (StringUtils.isEmpty(colorInts)) {
            return;
        }
        clearColor[0] = colorInts[0] / 255.0f;
        clearColor[1] = colorInts[1] / 255.0f;
        clearColor[2] = colorInts[2] / 255.0f;
        clearColor[3] = colorInts[3] / 255.0f;
        filterGroup.setClearColor(clearColor);
    }

    @Override
    public void createResources() {
        filterGroup.create();
    }

    @Override
    public void drawContent() {
        filterGroup.draw();
        // Runs on every frame after the filter group draws, so currentAction must already be set
        // before drawing starts.
        currentAction.drawFrame();
    }

    @Override
    public void onSurfaceChanged(int x, int y, int width, int height, int windowWidth, int windowHeight) {
        filterGroup.setSize(width, height);
        this.viewWidth = width;
        this.viewHeight = height;
    }


    @Override
    public void setAction(ThemeAction action) {
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        this.currentAction = action;
    }

    @Override
    public ThemeAction createAction7(MediaItem mediaItem, int index) {
        // This local shadows the field, so the new action is returned without destroying or
        // replacing currentAction.
        ThemeAction currentAction = null;
        switch (index % 5) {
            case 0:
                currentAction = new SlideSplitTwo((int) mediaItem.getDuration(), true, viewWidth, viewHeight);
                break;
            case 1:
                currentAction = new SlideTopThree((int) mediaItem.getDuration(), true);
                break;
            case 2:
                currentAction = new SlideRightThree((int) mediaItem.getDuration(), viewWidth, viewHeight, true);
                break;
            case 3:
                currentAction = new DoubleSlideTheme((int) mediaItem.getDuration(), true);
                break;
            case 4:
                currentAction = new TripleSlideTheme((int) mediaItem.getDuration(), true);
                break;
        }
        currentAction.init(mediaItem, viewWidth, viewHeight);
        if (mediaItem.getAfilter() != null) {
            currentAction.setFilter(mediaItem.getAfilter());
        }
        return currentAction;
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
        if (null != currentAction) {
            currentAction.onDestroy();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void drawLastFrame() {
        // Delegates the final frame to the current action, which must be non-null here.
        currentAction.drawLast();

    }


}
