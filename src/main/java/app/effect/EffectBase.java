package app.effect;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.ParticleTransitionRenderer;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.theme.render.BaseTheme;

/**
 * Base of the effect themes: a time theme (see {@link BaseTheme}) whose clip is shown through a
 * main layer the theme may reshape ({@link #mainAction}, made in {@link #init()}; every clip's
 * layer takes its quad), with the theme's timed widget pictures and extra layers over it.
 * The player's calls reach the theme under the names effect themes use: init (before the first
 * clip), onSurfaceChanged and onLayout (layout), bindMediaItem and onItemStart (a new clip),
 * prepareBitmaps (the widget pictures loaded), shouldClear (before each frame).
 */
public abstract class EffectBase extends BaseTheme {

    /** The layer the clip is shown in; its quad is the one every clip's layer gets. */
    protected ActionFrame mainAction;
    /** The actions made for each layer slot (clip index modulo the layer count), by slot. */
    protected final Map<Integer, List<?>> actionGroups = new HashMap<>();
    private boolean initialized;

    /** Makes the main layer (the clip, full view); runs once, before the first clip. */
    public void init() {
        mainAction = new ActionFrame(1, 0, 1, 0);
    }

    @Override
    public void setupAction(Object renderer, MediaItem item, int index) {
        if (!initialized) {
            initialized = true;
            init();
        }
        super.setupAction(renderer, item, index);
        bindMediaItem(renderer instanceof ParticleTransitionRenderer ? (ParticleTransitionRenderer) renderer : null,
                item, index);
    }

    /** Clip index is now on screen (its action is made). */
    public void bindMediaItem(ParticleTransitionRenderer renderer, MediaItem item, int index) {
    }

    @Override
    protected ArrayList<?> createActions(int index, long duration) {
        ArrayList<?> made = super.createActions(index, duration);
        actionGroups.put(index % Math.max(1, getLayerCount()), made);
        return made;
    }

    @Override
    public ThemeAction createAction(MediaItem item, int index) {
        ThemeAction layer = super.createAction(item, index);
        if (mainAction != null && layer instanceof ActionFrame) {
            ((ActionFrame) layer).setVertex(mainAction.getPos().clone());
        }
        onItemStart(index, item);
        return layer;
    }

    /** The actions of clip index are made (in {@link #actionGroups}); themes may change them. */
    protected void onItemStart(int index, MediaItem item) {
    }

    @Override
    public void setVideoLayout(int left, int top, int width, int height, int renderWidth, int renderHeight) {
        super.setVideoLayout(left, top, width, height, renderWidth, renderHeight);
        onSurfaceChanged(left, top, width, height, renderWidth, renderHeight);
    }

    /** The picture is width x height at (x, y) in a surface of surfaceWidth x surfaceHeight. */
    public void onSurfaceChanged(int x, int y, int width, int height, int surfaceWidth, int surfaceHeight) {
    }

    @Override
    protected void onSizeChanged(int index, int width, int height) {
        super.onSizeChanged(index, width, height);
        onLayout(index, 0, width, height, viewWidth, viewHeight);
    }

    /** Widget target index was laid out for a width x height view (third and fourth arguments). */
    protected void onLayout(int index, int left, int width, int height, int viewWidth, int viewHeight) {
    }

    /** Whether the frame is cleared before the theme draws. */
    protected boolean shouldClear() {
        return true;
    }

    @Override
    public void prepareDraw() {
        if (shouldClear()) super.prepareDraw();
    }

    @Override
    protected boolean onLoadBitmaps(List<? extends Bitmap> bitmaps) {
        return prepareBitmaps(new ArrayList<>(bitmaps));
    }

    /** The first picture of every widget, in widget order. */
    protected boolean prepareBitmaps(List<Bitmap> bitmaps) {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        actionGroups.clear();
    }
}
