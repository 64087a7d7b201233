/*
 * Renders one media item at a time on the ThemeRenderer lifecycle, using a transition picked from
 * five by index. onSurfaceChanged records the view size that applyItem and createTheme hand to
 * each new transition, so they should run after it; before then both sizes are 0. applyItem
 * destroys and replaces the current transition, createTheme builds one without touching it, and
 * setTheme installs a prebuilt one. Each frame draws the filter group and then the current
 * transition, and drawOverlay adds its last pass; both need currentAction set.
 */
package app.effects.theme;

import app.theme.render.ThemeRenderer;
import app.util2.ColorUtils2;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

public class TransitionPlayer extends ThemeRenderer {
    private int viewWidth;
    private int viewHeight;

    public TransitionPlayer() {
    }

    @Override
    public void applyItem(MediaItem mediaItem, int themeIndex) {
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        // Picks by themeIndex modulo 5, so index 7 selects ScrollTransition; a negative index
        // leaves a negative remainder that matches no case.
        switch (themeIndex % 5) {
            case 0:
                // The media duration is truncated to int and used as the transition time.
                currentAction = new DiagonalTransition((int) mediaItem.getDuration(), true, viewWidth, viewHeight);
                break;
            case 1:
                currentAction = new LayeredMoveTheme((int) mediaItem.getDuration(), true);
                break;
            case 2:
                currentAction = new ScrollTransition((int) mediaItem.getDuration(), true);
                break;
            case 3:
                currentAction = new SplitFlipTransition((int) mediaItem.getDuration(), true);
                break;
            case 4:
                currentAction = new SplitSwingTransition((int) mediaItem.getDuration(), true, viewWidth, viewHeight);
                break;
        }
        // The new transition is initialised before any filter is applied to it.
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
        int[] clear = ColorUtils2.parseColor("#FF0f4c82");
        // Each 0-255 component is scaled to 0-1 for the clear color, so 255 becomes 1.0 and 0
        // stays 0.0.
        clearColor[0] = clear[0] / 255f;
        clearColor[1] = clear[1] / 255f;
        clearColor[2] = clear[2] / 255f;
        clearColor[3] = clear[3] / 255f;
        filterGroup.setClearColor(clearColor);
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
    public void onSurfaceChanged(int surfaceX, int surfaceY, int newWidth, int newHeight, int oldWidth, int oldHeight) {
        filterGroup.setSize(newWidth, newHeight);
        viewWidth = newWidth;
        viewHeight = newHeight;
    }

    @Override
    public void setTheme(ThemeAction themeAction) {
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        currentAction = themeAction;
    }

    @Override
    public ThemeAction createTheme(MediaItem mediaItem, int themeIndex) {
        ThemeAction themeAction = null;
        // Uses the same index rule as applyItem, but the result is returned and currentAction is
        // left as it is.
        switch (themeIndex % 5) {
            case 0:
                themeAction = new DiagonalTransition((int) mediaItem.getDuration(), true, viewWidth, viewHeight);
                break;
            case 1:
                themeAction = new LayeredMoveTheme((int) mediaItem.getDuration(), true);
                break;
            case 2:
                themeAction = new ScrollTransition((int) mediaItem.getDuration(), true);
                break;
            case 3:
                themeAction = new SplitFlipTransition((int) mediaItem.getDuration(), true);
                break;
            case 4:
                themeAction = new SplitSwingTransition((int) mediaItem.getDuration(), true, viewWidth, viewHeight);
                break;
        }
        themeAction.init(mediaItem, viewWidth, viewHeight);
        if (mediaItem.getAfilter() != null) {
            themeAction.setFilter(mediaItem.getAfilter());
        }
        return themeAction;
    }

    @Override
    public ThemeAction getTheme() {
        return currentAction;
    }

    @Override
    public void onPause() {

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
    public void drawOverlay() {
        currentAction.drawLast();
    }
}
