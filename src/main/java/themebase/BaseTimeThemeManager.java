package themebase;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.playControl.VideoControl;

import java.util.ArrayList;
import java.util.List;

/**
 * A theme that runs on the slideshow's clock (a "time theme"): it is handed every clip at once,
 * knows where each clip starts, and draws the frame for a play position in milliseconds
 * ({@link #setVolume(int)}, the name the player's frame call has). The player skips its own
 * transitions for such a theme: the theme's actions move the clips.
 */
public abstract class BaseTimeThemeManager implements ThemeManager, VideoControl {

    protected List<MediaItem> mediaItems = new ArrayList<>();
    protected MediaItem currentItem;
    protected int currentIndex;
    protected ThemeAction currentAction;
    protected boolean hasVideo;
    /** Play position (ms on the slideshow timeline) last reported. */
    protected int playTime;
    protected int viewLeft;
    protected int viewTop;
    protected int viewWidth;
    protected int viewHeight;
    protected int surfaceWidth;
    protected int surfaceHeight;

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    /** Start of clip {@code index} on the slideshow timeline, ms. */
    public long getClipStart(int index) {
        long start = 0;
        for (int i = 0; i < index && i < mediaItems.size(); i++) {
            start += mediaItems.get(i).getFinalDuration();
        }
        return start;
    }

    /** Length of clip {@code index}, ms (0 outside the list). */
    public long getClipDuration(int index) {
        if (index < 0 || index >= mediaItems.size()) return 0;
        return mediaItems.get(index).getFinalDuration();
    }

    /** Time since the current clip started, for a play position {@code time} (ms), never negative. */
    public long getClipTime(int time) {
        return Math.max(0L, time - getClipStart(currentIndex));
    }

    @Override
    public ThemeAction getCurrentAction() {
        return currentAction;
    }

    @Override
    public void setupActions(List<MediaItem> items, int index) {
        mediaItems = items == null ? new ArrayList<>() : items;
        currentIndex = index;
    }

    @Override
    public void setupAction(Object renderer, MediaItem item, int index) {
        if (currentAction != null && currentAction != createdTransition) currentAction.onDestroy();
        currentItem = item;
        currentIndex = index;
        currentAction = createAction(item, index);
        createdTransition = null;
    }

    private ThemeAction createdTransition;

    @Override
    public void setTransition(ThemeAction transition) {
        createdTransition = transition;
    }

    @Override
    public void startTransition(ThemeAction transition, int index) {
        if (currentAction != null && currentAction != transition) currentAction.onDestroy();
        currentAction = transition;
        currentIndex = index;
        if (index >= 0 && index < mediaItems.size()) currentItem = mediaItems.get(index);
        createdTransition = null;
    }

    @Override
    public void prepareDraw() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void drawOverlay(int index) {
        setVolume(index);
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

    // ---- VideoControl: the player's clock and layout ----

    @Override
    public void setPlayProgress(int time) {
        playTime = time;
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
        viewLeft = left;
        viewTop = top;
        viewWidth = width;
        viewHeight = height;
        surfaceWidth = renderWidth;
        surfaceHeight = renderHeight;
    }

    /** Draws the frame at play position {@code time} (ms on the slideshow timeline). */
    @Override
    public void setVolume(int time) {
        playTime = time;
        drawAt(time);
    }

    /** Draws the theme at play position {@code time}. */
    protected abstract void drawAt(int time);

    @Override
    public void onDestroy() {
        if (currentAction != null) currentAction.onDestroy();
        currentAction = null;
    }
}
