/*
 * Renders one theme at a time over a filter group. The viewport callback records the surface size,
 * and applyItem or setTheme destroy the old theme before replacing it. createTheme builds a theme
 * without installing it, and onDrawFrame draws the filter group and then the current theme. Themes
 * are chosen by item index in a fixed cycle of five and sized with the last recorded surface size.
 */
package app.theme.split2;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.themerender.BaseThemeRenderer;
import app.util2.ColorUtils2;
import app.util2.Logger;

public class ThemeRenderer extends BaseThemeRenderer {

    private int surfaceWidth, surfaceHeight;

    @Override
    public void applyItem(MediaItem mediaItem, int index) {

        if (currentAction != null) {
            currentAction.onDestroy();
        }
        // index % 5 picks one of five themes in a fixed cycle, e.g. index 7 gives 2 and a
        // ScalePanel. The item duration is truncated to int for the constructor.
        switch (index % 5) {
            case 0:
                currentAction = new SplitPanel((int) mediaItem.getDuration());
                break;
            case 1:
                currentAction = new TriPanelSplit((int) mediaItem.getDuration());
                break;
            case 2:
                currentAction = new ScalePanel((int) mediaItem.getDuration());
                break;
            case 3:
                currentAction = new DualPanelSplit((int) mediaItem.getDuration());
                break;
            case 4:
                currentAction = new SpinThemeAction((int) mediaItem.getDuration());
                break;
        }
        // Both size fields are zero until onViewportChanged has run, so an item applied earlier is
        // initialized for a 0x0 surface.
        currentAction.init(mediaItem, surfaceWidth, surfaceHeight);

        if (mediaItem.getAfilter() != null) {
            currentAction.setFilter(mediaItem.getAfilter());
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void initialize() {
        int[] vcolor = ColorUtils2.parseArgb("#FF1a457c");
        // Each 0-255 channel is scaled to the 0-1 range the clear color takes, e.g. 255 becomes
        // 1.0, before the array goes to the filter group.
        clearColor[0] = vcolor[0] / 255f;
        clearColor[1] = vcolor[1] / 255f;
        clearColor[2] = vcolor[2] / 255f;
        clearColor[3] = vcolor[3] / 255f;
        filterGroup.setClearColor(clearColor);
    }

    @Override
    public ActionFrame createTheme(MediaItem mediaItem, int index) {
        // Unlike applyItem, this neither destroys nor replaces the current theme: the local
        // shadows the field. The returned theme is not kept here, so releasing it is left to the
        // caller.
        ActionFrame currentAction = null;
        switch (index % 5) {
            case 0:
                currentAction = new SplitPanel((int) mediaItem.getDuration());
                break;
            case 1:
                currentAction = new TriPanelSplit((int) mediaItem.getDuration());
                break;
            case 2:
                currentAction = new ScalePanel((int) mediaItem.getDuration());
                break;
            case 3:
                currentAction = new DualPanelSplit((int) mediaItem.getDuration());
                break;
            case 4:
                currentAction = new SpinThemeAction((int) mediaItem.getDuration());
                break;

        }
        currentAction.init(mediaItem, surfaceWidth, surfaceHeight);
        if (mediaItem.getAfilter() != null) {
            currentAction.setFilter(mediaItem.getAfilter());
        }
        return currentAction;
    }

    @Override
    public void onSurfaceCreated() {
        filterGroup.create();
    }

    @Override
    public void onDrawFrame() {
        filterGroup.draw();
        // The filter group is drawn first and the theme after it. A theme must be set through
        // applyItem or setTheme before the first frame.
        currentAction.drawFrame();
    }

    @Override
    public void onViewportChanged(int x, int y, int width, int height, int sw, int sh) {
        filterGroup.setSize(width, height);
        Logger.log("render", "onSizeChanged....");
        // Only the stored size changes here; themes already built keep the size they were
        // initialized with.
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public void setTheme(ThemeAction currentAction) {
        if (this.currentAction != null) {
            this.currentAction.onDestroy();
        }
        this.currentAction = currentAction;
    }

    @Override
    public ThemeAction getTheme() {
        return currentAction;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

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
}
