/*
 * Picks and drives the transition for each media item, cycling through six transitions by
 * position. Drawing paints a solid background colour, then the parent's content, then the current
 * action, and drawLast is forwarded to the action. onSizeChanged records the bitmap size used by
 * createAction. switchAction takes the surface size from its caller, destroys the previous action
 * and installs the new one as currentAction.
 */
package app.transition.themes2;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.theme.render.ActionFactory;
import app.util2.ColorUtils2;

public class ThemeSwitchAction extends ActionFactory {
    /**
     * width and height stay zero until onSizeChanged runs.
     */
    private int width;
    private int height;
    @Override
    public void create() {
        super.create();
        background.create();
    }

    @Override
    public void initBackground() {
        // Each of the four parsed 0..255 components is divided by 255 into the 0..1 range, so 130
        // becomes about 0.51.
        int[] bg = ColorUtils2.parseColor("#FF0f4c82");
        backgroundColor[0] = bg[0] / 255f;
        backgroundColor[1] = bg[1] / 255f;
        backgroundColor[2] = bg[2] / 255f;
        backgroundColor[3] = bg[3] / 255f;
        background.setColor(backgroundColor);
    }

    @Override
    public void draw() {
        // currentAction must already be set when this runs.
        background.draw();
        super.draw();
        currentAction.drawFrame();
    }

    @Override
    public void drawLast() {
        super.drawLast();
        currentAction.drawLast();
    }

    @Override
    public void onSizeChanged(int offsetX, int offsetY, int bitmapWidth, int bitmapHeight, int newWidth, int newHeight) {
        super.onSizeChanged(offsetX, offsetY, bitmapWidth, bitmapHeight, newWidth, newHeight);
        background.setSize(bitmapWidth,bitmapHeight);
        this.width = bitmapWidth;
        this.height = bitmapHeight;
    }

    // Builds a new action for the item without replacing the current one.
    @Override
    public ThemeAction createAction(MediaItem mediaItem, int position) {
        ThemeAction themeAction = null;
        // Cycles through the six transitions: position 7 gives 7 % 6 = 1, a StayMoveTransition.
        // This holds for non-negative positions.
        int index = position % 6;
        switch (index) {
            case 0:
                // The cast narrows the duration to int, and every transition here gets isNoZaxis
                // true.
                themeAction = new TripleSlideTransition((int) mediaItem.getDuration(), true, width, height);
                break;
            case 1:
                themeAction = new StayMoveTransition((int) mediaItem.getDuration(), true);
                break;
            case 2:
                themeAction = new PulseFilterTransition((int) mediaItem.getDuration(), true);
                break;
            case 3:
                themeAction = new DualSlideTransition((int) mediaItem.getDuration(), true);
                break;
            case 4:
                themeAction = new SingleMoveTransition((int) mediaItem.getDuration(), true);
                break;
            case 5:
                themeAction = new PulseTransition((int) mediaItem.getDuration(), true);
                break;
            default:
        }
        // Uses the stored width and height, so onSizeChanged should have run first.
        themeAction.init(mediaItem, this.width, this.height);
        // setFilter is called only when the item carries a filter.
        if (mediaItem.getAfilter() != null) {
            themeAction.setFilter(mediaItem.getAfilter());
        }
        return themeAction;
    }

    @Override
    public void prepare() {

    }

    // Destroys the current action and replaces it with one chosen by index.
    @Override
    public ThemeAction switchAction(MediaItem mediaItem, int index2, int surfaceWidth, int surfaceHeight) {
        // The old action is destroyed before its replacement is built, so it must not be drawn
        // after this call.
        final ThemeAction action = currentAction;
        if (action != null) {
            action.onDestroy();
        }
        // Same six-way cycle as createAction, so index 10 gives 4, a SingleMoveTransition.
        final int index = index2 % 6;
        switch (index) {
            case 0:
                // Uses the caller's surface size rather than the stored width and height.
                currentAction = new TripleSlideTransition((int) mediaItem.getDuration(), true, surfaceWidth, surfaceHeight);
                break;
            case 1:
                currentAction = new StayMoveTransition((int) mediaItem.getDuration(), true);
                break;
            case 2:
                currentAction = new PulseFilterTransition((int) mediaItem.getDuration(), true);
                break;
            case 3:
                currentAction = new DualSlideTransition((int) mediaItem.getDuration(), true);
                break;
            case 4:
                currentAction = new SingleMoveTransition((int) mediaItem.getDuration(), true);
                break;
            case 5:
                currentAction = new PulseTransition((int) mediaItem.getDuration(), true);
                break;
            default:
        }
        currentAction.init(mediaItem, surfaceWidth, surfaceHeight);
        if (mediaItem.getAfilter() != null) {
            currentAction.setFilter(mediaItem.getAfilter());
        }
        return currentAction;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (background != null) {
            background.onDestroy();
        }
    }
}
