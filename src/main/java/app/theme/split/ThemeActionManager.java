/*
 * Renders the slideshow by picking one of seven transitions for each media item, cycling by index.
 * applyItem and onPrepareItem share the same index-modulo-7 choice. applyItem destroys and
 * replaces the current action, while onPrepareItem only builds and returns a new one, which a
 * caller can later install with setCurrentAction. onSizeChanged stores the video size used to init
 * new actions. onDrawFrame draws the shared filterGroup and then the current action.
 */
package app.theme.split;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import app.theme.render.ThemeRenderer;
import app.util2.ColorUtils2;

public class ThemeActionManager extends ThemeRenderer {
    /**
     * Video width and height from onSizeChanged. They stay 0 until it runs, so any action built
     * earlier is inited with 0×0.
     */
    private int viewWidth;
    private int viewHeight;

    @Override
    public void applyItem(MediaItem mediaTheme, int curItem) {
        // The previous action is destroyed before being replaced; it is null on the first call.
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        // The index cycles over the seven transitions. For example, curItem 9 gives 9 % 7 = 2,
        // which selects SlideWithFadeTransition.
        switch (curItem % 7) {
            case 0:
                currentAction = new ParticleRiseTransition((int) mediaTheme.getDuration(), true);
                break;
            case 1:
                currentAction = new SplitSlideTheme((int) mediaTheme.getDuration(), true);
                break;
            case 2:
                currentAction = new SlideWithFadeTransition((int) mediaTheme.getDuration(), true);
                break;
            case 3:
                currentAction = new MultiLayerTransition((int) mediaTheme.getDuration(), true);
                break;
            case 4:
                currentAction = new ParticleFlyTransition((int) mediaTheme.getDuration(), true);
                break;
            case 5:
                currentAction = new SlideWithOverlayTransition((int) mediaTheme.getDuration(), true);
                break;
            case 6:
                currentAction = new SingleLayerSlideTransition((int) mediaTheme.getDuration(), true);
                break;

        }
        // init runs before setFilter, using the size last stored by onSizeChanged.
        currentAction.init(mediaTheme, viewWidth, viewHeight);
        if (mediaTheme.getAfilter() != null) {
            currentAction.setFilter(mediaTheme.getAfilter());
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void initialize() {
        int[] rgba = ColorUtils2.parseRgba("#CEB768");
        // Scales each 0–255 channel to 0–1 for the filter, so 255 becomes 1.0 and 0 becomes 0.0.
        float[] fgba = new float[]{rgba[0] / 255f, rgba[1] / 255f, rgba[2] / 255f, rgba[3] / 255f};
        filterGroup.setColor(fgba);
    }

    @Override
    public void onCreate() {
        filterGroup.create();
    }

    @Override
    public void onDrawFrame() {
        // The filter group draws first and the action draws after it; currentAction must be
        // non-null by this point.
        filterGroup.draw();
        currentAction.drawFrame();
    }

    @Override
    public void onSizeChanged(int displayWidth, int displayHeight, int videoWidth, int videoHeight, int offsetX, int offsetY) {
        // The video size, not the display size, drives both the filter and the actions created
        // later.
        filterGroup.setSize(videoWidth, videoHeight);
        viewWidth = videoWidth;
        viewHeight = videoHeight;
    }

    @Override
    public void setCurrentAction(ThemeAction currentAction) {
        // Destroys the previous action if there is one, then stores the new one. An action
        // returned by onPrepareItem is installed through this method.
        if (this.currentAction != null) {
            this.currentAction.onDestroy();
        }
        this.currentAction = currentAction;
    }

    @Override
    public ThemeAction onPrepareItem(MediaItem mediaItem, int index) {
        ThemeAction themeAction = null;
        // Same modulo-7 mapping as applyItem, so keep the two switches in the same order.
        switch (index % 7) {
            case 0:
                themeAction = new ParticleRiseTransition((int) mediaItem.getDuration(), true);
                break;
            case 1:
                themeAction = new SplitSlideTheme((int) mediaItem.getDuration(), true);
                break;
            case 2:
                themeAction = new SlideWithFadeTransition((int) mediaItem.getDuration(), true);
                break;
            case 3:
                themeAction = new MultiLayerTransition((int) mediaItem.getDuration(), true);
                break;
            case 4:
                themeAction = new ParticleFlyTransition((int) mediaItem.getDuration(), true);
                break;
            case 5:
                themeAction = new SlideWithOverlayTransition((int) mediaItem.getDuration(), true);
                break;
            case 6:
                themeAction = new SingleLayerSlideTransition((int) mediaItem.getDuration(), true);
                break;

        }
        // The returned action is already inited and filtered, but it does not become current until
        // setCurrentAction is called.
        themeAction.init(mediaItem, viewWidth, viewHeight);
        if (mediaItem.getAfilter() != null) {
            themeAction.setFilter(mediaItem.getAfilter());
        }
        return themeAction;
    }

    @Override
    public ThemeAction getCurrentAction() {
        return currentAction;
    }

    @Override
    public void onDestroy() {
        // Only the current action is released here. Actions from onPrepareItem that were never
        // installed are not tracked by this class.
        if (currentAction != null) {
            currentAction.onDestroy();
        }

    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDrawLast() {
        // Delegates to the current action's drawLast, so a current action must be set.
        currentAction.drawLast();
    }
}
