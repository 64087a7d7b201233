/*
 * Plays a slideshow by giving each media item one of five theme actions, chosen by its index
 * modulo 5, and drawing it over a filter group every frame. initialize fills the clear color,
 * while onCreate and onSizeChanged set up the filter group and remember the view size. applyItem
 * and setCurrentAction replace the current action after destroying the previous one. createAction
 * builds the same kind of action without installing it.
 */
package app.theme5;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.util2.ColorUtils2;
import app.util2.Logger;

import app.theme5.RotateFlipTheme;
import app.theme5.RotatePanelAction;
import app.theme5.MultiPanelAction;

public class ThemeRenderer extends  app.theme.render.ThemeRenderer{

    private int viewWidth;
    private int viewHeight;

    @Override
    public void initialize() {
        // Each of the four 0–255 components from parseColor is scaled to 0–1 in the same order, so
        // 255 becomes 1.0.
        int[] m = ColorUtils2.parseColor("#FF1e4d86");
        clearColor[0] = m[0] / 255.0f;
        clearColor[1] = m[1] / 255.0f;
        clearColor[2] = m[2] / 255.0f;
        clearColor[3] = m[3] / 255.0f;
        filterGroup.setClearColor(clearColor);
    }

    @Override
    public void onStart() {}

    @Override
    public void onCreate() {
        filterGroup.create();
    }

    @Override
    public void onSizeChanged(int x, int y, int width, int height, int oldWidth, int oldHeight) {
        filterGroup.setSize(width, height);
        Logger.log("render", "onSizeChanged....");
        // The stored size is what applyItem and createAction pass to init; until this runs both
        // fields are 0.
        this.viewWidth = width;
        this.viewHeight = height;
    }

    @Override
    public void onResume() {}


    @Override
    public void onDrawFrame() {
        // The filter group is drawn before the theme action; currentAction must be set by
        // applyItem or setCurrentAction before the first frame.
        filterGroup.draw();
        currentAction.drawFrame();
    }

    @Override
    public void applyItem(MediaItem mediaItem, int index) {
        if (currentAction != null)
            currentAction.onDestroy();
        // 0 gives RotateFlipTheme with the flag true, 1 MultiPanelAction, 2 RotatePanelAction, 3
        // SlideStackTheme, 4 RotateTopTheme; index 7 gives 7 % 5 = 2 and so RotatePanelAction.
        switch (index % 5) {

            case 0:
                currentAction = new RotateFlipTheme((int) mediaItem.getDuration(),true);
                break;
            case 1:
                currentAction = new MultiPanelAction((int) mediaItem.getDuration());
                break;
            case 2:
                currentAction = new RotatePanelAction((int) mediaItem.getDuration());
                break;
            case 3:
                currentAction = new SlideStackTheme((int) mediaItem.getDuration());
                break;
            case 4:
                currentAction = new RotateTopTheme((int) mediaItem.getDuration());
                break;
        }
        currentAction.init(mediaItem, viewWidth, viewHeight);
        // A filter is applied only when the item carries one.
        if (mediaItem.getAfilter() != null)
            currentAction.setFilter(mediaItem.getAfilter());
    }

    @Override
    public void onPause() {
    }

    @Override
    public void setCurrentAction(ThemeAction action) {
        // The old action is destroyed before the new one takes its place.
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        currentAction = action;
    }

    @Override
    public void onDestroy() {
        if (filterGroup != null)
            filterGroup.onDestroy();
        if (currentAction != null)
            currentAction.onDestroy();
    }

    @Override
    public ThemeAction getCurrentAction() {
        return currentAction;
    }

    @Override
    public ThemeAction createAction(MediaItem mediaItem, int index) {

        ThemeAction temp = null;
        // Same mapping as applyItem, but the action is returned without becoming currentAction and
        // nothing is destroyed; the renderer keeps no reference to it.
        switch (index % 5) {

            case 0:
                temp = new RotateFlipTheme((int) mediaItem.getDuration(),true);
                break;
            case 1:
                temp = new MultiPanelAction((int) mediaItem.getDuration());
                break;
            case 2:
                temp = new RotatePanelAction((int) mediaItem.getDuration());
                break;
            case 3:
                temp = new SlideStackTheme((int) mediaItem.getDuration());
                break;
            case 4:
                temp = new RotateTopTheme((int) mediaItem.getDuration());
                break;
        }
        temp.init(mediaItem, viewWidth, viewHeight);
        if (mediaItem.getAfilter() != null) {
            temp.setFilter(mediaItem.getAfilter());
        }
        return temp;
    }
}
