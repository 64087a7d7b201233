/*
 * Renders a sequence of themes: the filter group draws first each frame, then the current theme
 * action draws. applyItem and createTheme map an item index to one of five theme classes by index
 * % 5. They initialise the theme with the item and the view size from onSurfaceChanged, and apply
 * the item's filter when it has one. setTheme and applyItem destroy the previous action before
 * replacing it, and onDrawFrame and onDrawLast need a current action to be set first.
 */
package app.theme7;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.util2.ColorUtils2;

public class ThemeRenderer extends app.theme.render.ThemeRenderer {

    private int viewWidth;
    private int viewHeight;

    @Override
    public void onStart() {
    }

    @Override
    public void initialize() {
        int[] rgb= ColorUtils2.parseRgba("#F27F53");
        // The parsed channels are scaled from 0–255 to the 0–1 floats that the GL clear colour
        // uses.
        clearColor[0] = rgb[0]/255.0f;
        clearColor[1] = rgb[1]/255.0f;
        clearColor[2] = rgb[2]/255.0f;
        clearColor[3] =rgb[3]/255.0f;
        filterGroup.setClearColor(this.clearColor);
    }

    @Override
    public void onCreate() {
        filterGroup.create();
    }

    @Override
    public void onDrawFrame() {
        filterGroup.draw();
        currentAction.drawFrame();
    }


    @Override
    public void onSurfaceChanged(int originX, int originY, final int width, final int height, int outWidth, int outHeight) {
        filterGroup.setSize(width, height);
        // Stored so that themes built later get the surface size; both values stay 0 until this
        // runs.
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public void setTheme(ThemeAction action) {
        if (currentAction != null) {
            this.currentAction.onDestroy();
        }
        currentAction = action;
    }

    @Override
    public ThemeAction createTheme(MediaItem media, int index) {
        ThemeAction ta;
        // Indices cycle through the five themes, so 0, 5 and 10 give DualLeftSlideTheme and 3
        // gives DualTopSlideTheme. Java's % keeps the sign of index, so only non-negative indices
        // reach a case that sets ta.
        switch (index % 5) {
            case 0:
                ta = new DualLeftSlideTheme((int) media.getDuration(), true, viewWidth, viewHeight);
                break;
            case 1:
                ta = new SlideTopAction((int) media.getDuration(), true, viewWidth, viewHeight);
                break;
            case 2:
                ta = new ShakeAction((int) media.getDuration(), true, viewWidth, viewHeight);
                break;
            case 3:
                ta = new DualTopSlideTheme((int) media.getDuration(), true, viewWidth, viewHeight);
                break;
            case 4:
                ta = new SingleSlideTheme((int) media.getDuration(), true, viewWidth, viewHeight);
                break;
            default:
                ta = null;
                break;
        }

        ta.init(media, viewWidth, viewHeight);
        if (media.getAfilter() != null) {
            ta.setFilter(media.getAfilter());
        }
        return ta;
    }

    @Override
    public ThemeAction getTheme() {
        return currentAction;
    }


    @Override
    public void applyItem(MediaItem media, int index) {
        if (currentAction != null) {
            this.currentAction.onDestroy();
        }
        // Uses the same index mapping as createTheme, but the new action replaces currentAction
        // directly instead of being returned.
        switch (index % 5) {
            case 0:
                 currentAction= new DualLeftSlideTheme((int) media.getDuration(), true, viewWidth, viewHeight);
                break;
            case 1:
                currentAction = new SlideTopAction((int) media.getDuration(), true, viewWidth, viewHeight);
                break;
            case 2:
                currentAction = new ShakeAction((int) media.getDuration(), true, viewWidth, viewHeight);
                break;
            case 3:
                currentAction = new DualTopSlideTheme((int) media.getDuration(), true, viewWidth, viewHeight);
                break;
            case 4:
                currentAction = new SingleSlideTheme((int) media.getDuration(), true, viewWidth, viewHeight);
                break;
        }
        currentAction.init(media, viewWidth, viewHeight);
        if (media.getAfilter() != null) {
            currentAction.setFilter(media.getAfilter());
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        if (filterGroup != null) {
            filterGroup.onDestroy();
        }
        if (currentAction != null)
            this.currentAction.onDestroy();
    }

    @Override
    public void onDrawLast() {
        currentAction.drawLast();
    }

}
