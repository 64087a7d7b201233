/*
 * Keeps one clip layer in currentAction, clears the colour buffer in prepareDraw and draws that
 * layer in drawOverlay. setupAction replaces the current layer. createAction builds a separate
 * layer for the next clip, and startTransition later adopts it as current and destroys the old
 * one. setTransition only stores a pending layer, which startTransition sets back to null. Video
 * frames go to the current layer. setVideoLayout stores the size that each new layer is built
 * with, so it has to run before the layers are made.
 */
package themebase;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ClipActionImpl;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.playControl.VideoControl;

import java.util.List;

/**
 * The manager of a slideshow with no theme: each clip is shown as it is, full view, one
 * {@link ClipActionImpl} layer with the clip's look filter; the player's overlay draws the
 * transitions between clips. The next clip's layer is made ahead ({@link #createAction}) and
 * becomes the current one when the transition into it starts.
 */
public class NoThemeManager implements ThemeManager, VideoControl {

    /**
     * The layer that is drawn and fed video frames: null until setupAction or startTransition
     * runs, and again after onDestroy.
     */
    private ThemeAction currentAction;
    /**
     * Pending layer from setTransition; startTransition resets it to null, and onDestroy destroys
     * it unless it is already the current layer.
     */
    private ThemeAction transition;
    /**
     * Last size from setVideoLayout, 0 until then; it is read only when a layer is created, so
     * existing layers keep the size they were made with.
     */
    private int width;
    private int height;

    private ClipActionImpl createLayer(MediaItem item) {
        ClipActionImpl action = new ClipActionImpl();
        action.initFlag = false;
        action.init(item, width, height);
        // A null item still reaches init; only a non-null item with a non-null filter gets
        // setFilter.
        if (item != null && item.getAfilter() != null) action.setFilter(item.getAfilter());
        return action;
    }

    @Override
    public ThemeAction getCurrentAction() {
        return currentAction;
    }

    @Override
    public void setupAction(Object renderer, MediaItem item, int index) {
        // The old layer is destroyed before it is replaced.
        if (currentAction != null) currentAction.onDestroy();
        currentAction = createLayer(item);
    }

    @Override
    public void setupActions(List<MediaItem> items, int index) {
    }

    @Override
    public ThemeAction createAction(MediaItem item, int index) {
        return createLayer(item);
    }

    @Override
    public void setTransition(ThemeAction transition) {
        this.transition = transition;
    }

    @Override
    public void startTransition(ThemeAction transition, int index) {
        // The identity check keeps the incoming layer alive when it is already current, e.g. when
        // the same layer is passed twice.
        if (currentAction != null && currentAction != transition) currentAction.onDestroy();
        currentAction = transition;
        this.transition = null;
    }

    @Override
    public void prepareDraw() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void drawOverlay(int index) {
        if (currentAction != null) currentAction.drawFrame();
    }

    @Override
    public void renderOuterTransition(int index) {
    }

    @Override
    public void renderOuterTransitionLast(int index) {
    }

    @Override
    public void onLayoutChanged() {
    }

    @Override
    public void onDestroy() {
        if (currentAction != null) currentAction.onDestroy();
        // Skips a second onDestroy when the stored transition is the same object as the current
        // layer.
        if (transition != null && transition != currentAction) transition.onDestroy();
        currentAction = null;
        transition = null;
    }

    @Override
    public void setPlayProgress(int time) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void drawVideoFrame(int frame) {
        if (currentAction != null) currentAction.drawVideoFrame(frame);
    }

    @Override
    public void setVideoLayout(int left, int top, int width, int height, int renderWidth, int renderHeight) {
        // left, top and the render size are ignored; only the view size is kept for later layers.
        this.width = width;
        this.height = height;
    }

    @Override
    public void setVolume(int time) {
    }
}
