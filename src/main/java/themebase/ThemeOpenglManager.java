package themebase;

import com.prisario.mediasdk.module.entity.BGInfo;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.playControl.VideoControl;

import java.util.List;

import render.DefaultThemeManager;

/**
 * The manager of a theme drawn by its own GL manager class (e.g. {@link DefaultThemeManager}):
 * each clip gets the manager's layer over the project background, and the player reads the
 * layer's enter/stay/out status to know when to switch clips.
 */
public class ThemeOpenglManager implements ThemeManager, VideoControl {

    protected final DefaultThemeManager manager;
    private DefaultThemeManager nextManager;
    protected int width;
    protected int height;

    public ThemeOpenglManager() {
        this(new DefaultThemeManager());
    }

    public ThemeOpenglManager(DefaultThemeManager manager) {
        this.manager = manager;
    }

    public void setBackground(BGInfo background) {
        manager.setBackground(background);
    }

    /** The status of the layer on screen; STAY before any clip is set up. */
    public ActionStatus getActionStatus() {
        ThemeAction action = manager.getCurrentAction();
        return action == null ? ActionStatus.STAY : action.getStatus();
    }

    /** The view size the layers are laid out for. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        manager.onLayoutChanged(width, height);
    }

    @Override
    public ThemeAction getCurrentAction() {
        return manager.getCurrentAction();
    }

    @Override
    public void setupAction(Object renderer, MediaItem item, int index) {
        manager.setupAction(item, index);
    }

    @Override
    public void setupActions(List<MediaItem> items, int index) {
    }

    @Override
    public ThemeAction createAction(MediaItem item, int index) {
        if (nextManager != null) nextManager.onDestroy();
        DefaultThemeManager next = new DefaultThemeManager();
        nextManager = next;
        next.onLayoutChanged(width, height);
        next.setupAction(item, index);
        return next.getCurrentAction();
    }

    @Override
    public void setTransition(ThemeAction transition) {
    }

    @Override
    public void startTransition(ThemeAction transition, int index) {
    }

    @Override
    public void prepareDraw() {
        manager.prepareDraw();
    }

    @Override
    public void drawOverlay(int index) {
        manager.drawOverlay(index);
    }

    @Override
    public void renderOuterTransition(int index) {
    }

    @Override
    public void renderOuterTransitionLast(int index) {
    }

    @Override
    public void onLayoutChanged() {
        manager.onLayoutChanged(width, height);
    }

    @Override
    public void onDestroy() {
        manager.onDestroy();
        if (nextManager != null) {
            nextManager.onDestroy();
            nextManager = null;
        }
    }

    // ---- VideoControl: the layers are drawn by drawOverlay; a video clip's frame goes to its layer ----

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
        ThemeAction action = manager.getCurrentAction();
        if (action != null) action.drawVideoFrame(frame);
    }

    @Override
    public void setVideoLayout(int left, int top, int width, int height, int renderWidth, int renderHeight) {
        setSize(width, height);
    }

    @Override
    public void setVolume(int time) {
    }
}
