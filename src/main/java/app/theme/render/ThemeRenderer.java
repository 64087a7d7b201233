/*
 * Provides the default theme renderer, in which each Renderer callback runs down a chain of
 * overridable hook methods, for example drawFrame then onDrawFrame then draw, or setVideoLayout
 * then onSurfaceChanged down to onViewportChanged, so a subclass steps in at whichever hook it
 * overrides. bindItem first replaces the current ThemeAction with one built through the
 * createAction chain, which ends in createFrame and yields null unless overridden. prepareItem
 * then builds the overlay GlFilters and the particle FilterItems once each. setVideoLayout stores
 * the size those filters are sized to, onFrame draws the particle filters, and onDestroy releases
 * overlays, particle filters and filterGroup.
 */
package app.theme.render;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.BGInfo;
import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.ParticleTransitionRenderer;
import com.prisario.mediasdk.module.opengl.filter.FilterGroup;
import com.prisario.mediasdk.module.opengl.filter.FilterItem;
import com.prisario.mediasdk.module.opengl.filter.GlEffect;
import com.prisario.mediasdk.module.opengl.filter.GlFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.playControl.PlayerBinder;

import app.util2.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.libpag.PAGFile;

public class ThemeRenderer implements Renderer {
    protected ThemeAction currentAction;
    /**
     * All four components are 1.0 by default; initBackgroundColor is the hook for changing them.
     */
    protected float[] clearColor = {1.0f, 1.0f, 1.0f, 1.0f};
    /**
     * Index of the item last bound, written by onActionBound and by prepareItem.
     */
    protected int frameIndex;
    public int height;
    protected BGInfo bgInfo;
    /** The same background under the name some renderers hand it to their actions by. */
    protected BGInfo pureColor;
    /**
     * FilterItems built by createParticleFilters; null until prepareItem builds them, and null
     * again after onDestroy.
     */
    protected List particleFilters;
    /**
     * Stays null until an onPrepareItem override fills it; prepareItem then creates and sizes each
     * filter.
     */
    protected List<GlFilter> overlays = null;
    protected FilterGroup filterGroup = new FilterGroup();
    /** The same background layer under the name some renderers draw it by. */
    protected FilterGroup glEffect = filterGroup;
    public static float defaultOffsetX = -3.0f;
    public static float defaultOffsetY = -0.1f;
    public int width;

    /**
     * initialize() runs inside the constructor, so a subclass override of initBackgroundColor
     * executes before that subclass's own field initializers.
     */
    public ThemeRenderer() {
        initialize();
    }

    /**
     * Hooks for subclasses: returning true skips all particle drawing for the time passed to
     * onFrame, or the overlay at that index in drawOverlays.
     */
    protected boolean shouldSkipParticles(int i) {
        return false;
    }

    protected boolean shouldSkipOverlay(int i) {
        return false;
    }

    /** The renderer is attached: its GL objects are made (onCreate). */
    @Override
    public void onAttach() {
        onSurfaceCreated();
    }

    // ---- the hooks the theme renderers name; each is reached from the Renderer call it belongs to ----

    /** The GL surface exists: renderers make their filters here (from onAttach). */
    public void onSurfaceCreated() {
        onCreate();
    }

    public void onCreate() {
        create();
    }

    public void create() {
        createResources();
    }

    public void createResources() {
        onCreated();
    }

    public void onCreated() {
    }

    /** The frame's drawing (from drawFrame); by default the current action. */
    public void onDrawFrame() {
        draw();
    }

    public void onDraw() {
        drawContent();
    }

    public void drawContent() {
        draw3();
    }

    public void draw3() {
        draw();
    }

    public void draw() {
        // currentAction is used without a check, so this path needs an action to be set;
        // drawOverlay and drawVideoFrame instead tolerate null.
        this.currentAction.drawFrame();
    }

    /** What the current action draws over everything else of the frame. */
    public void drawLast() {
        onDrawLast();
    }

    public void onDrawLast() {
        drawLastFrame();
    }

    public void drawLastFrame() {
        drawOverlay();
    }

    public void drawOverlay() {
        if (this.currentAction != null) {
            this.currentAction.drawLast();
        }
    }

    /** The layout changed (from setVideoLayout, after the size is stored). */
    public void onSurfaceChanged(int left, int top, int width, int height, int surfaceWidth, int surfaceHeight) {
        onSizeChanged(left, top, width, height, surfaceWidth, surfaceHeight);
    }

    public void onSizeChanged(int left, int top, int width, int height, int surfaceWidth, int surfaceHeight) {
        onSizeChanged4(left, top, width, height, surfaceWidth, surfaceHeight);
    }

    public void onSizeChanged4(int left, int top, int width, int height, int surfaceWidth, int surfaceHeight) {
        onSizeChanged5(left, top, width, height, surfaceWidth, surfaceHeight);
    }

    public void onSizeChanged5(int left, int top, int width, int height, int surfaceWidth, int surfaceHeight) {
        onSizeChanged6(left, top, width, height, surfaceWidth, surfaceHeight);
    }

    public void onSizeChanged6(int left, int top, int width, int height, int surfaceWidth, int surfaceHeight) {
        onSizeChanged7(left, top, width, height, surfaceWidth, surfaceHeight);
    }

    public void onSizeChanged7(int left, int top, int width, int height, int surfaceWidth, int surfaceHeight) {
        onSizeChanged8(left, top, width, height, surfaceWidth, surfaceHeight);
    }

    public void onSizeChanged8(int left, int top, int width, int height, int surfaceWidth, int surfaceHeight) {
        setViewSize(left, top, width, height, surfaceWidth, surfaceHeight);
    }

    public void setViewSize(int left, int top, int width, int height, int surfaceWidth, int surfaceHeight) {
        setViewport(left, top, width, height, surfaceWidth, surfaceHeight);
    }

    public void setViewport(int left, int top, int width, int height, int surfaceWidth, int surfaceHeight) {
        onViewportChanged(left, top, width, height, surfaceWidth, surfaceHeight);
    }

    public void onViewportChanged(int left, int top, int width, int height, int surfaceWidth, int surfaceHeight) {
    }

    /** The picture's background again for the present layout (renderers reload it from onStart). */
    public void refresh() {
        restart();
    }

    public void restart() {
        reload();
    }

    public void reload() {
        reloadBackground();
    }

    public void reloadBackground() {
        updateBackground();
    }

    public void updateBackground() {
    }

    /** The action to show from now on (from replaceAction); the previous one is destroyed. */
    public void setAction(ThemeAction themeAction) {
        setTheme(themeAction);
    }

    public void setTheme(ThemeAction themeAction) {
        setEffect(themeAction);
    }

    public void setEffect(ThemeAction themeAction) {
        setCurrentAction(themeAction);
    }

    public void setCurrentAction(ThemeAction themeAction) {
        ThemeAction previousAction = this.currentAction;
        if (previousAction != null) {
            previousAction.onDestroy();
        }
        // A null argument leaves the renderer with no current action.
        this.currentAction = themeAction;
    }

    public ThemeAction getAction() {
        return getTheme();
    }

    public ThemeAction getTheme() {
        return getEffect();
    }

    public ThemeAction getEffect() {
        return this.currentAction;
    }

    /** Playback stops (from onDetach). */
    public void onStop() {
        onPause();
    }

    public void onPause() {
    }

    public void onResume() {
    }

    @Override
    public void drawFrame() {
        onDrawFrame();
    }

    @Override
    public void onActionBound(ThemeAction themeAction, int i) {
        this.frameIndex = i;
    }

    @Override
    public void onPlayerEvent(int i) {
        PlayerBinder.notifyPlayer(this, i);
    }

    /**
     * Ignores the index; both callers run it right after onSizeChanged on the same filter, so a
     * subclass can override it per index.
     */
    protected void applyMatrix(int i, FilterItem filterItem) {
        if (filterItem != null) {
            filterItem.setMatrix(MatrixUtils.flip(MatrixUtils.getOriginalMatrix(), false, true));
        }
    }

    public void applyItem(MediaItem mediaItem, int i) {
        setupAction(mediaItem, i);
    }

    /** Replaces the current action with a new one made for the clip. */
    public void setupAction(MediaItem mediaItem, int i) {
        // Destroys the old action, then builds the new one from the clip. A null result leaves
        // currentAction null and skips all setup, so mediaItem is only read when an action exists.
        ThemeAction themeAction = this.currentAction;
        if (themeAction != null) {
            themeAction.onDestroy();
        }
        ThemeAction action = createAction(mediaItem, i);
        this.currentAction = action;
        if (action != null) {
            // For a ThemeAction2 showing a video clip, the clip's width and height are passed in
            // before init runs.
            if ((action instanceof ThemeAction2) && mediaItem.isVideo()) {
                ((ThemeAction2) this.currentAction).setVideoWH(mediaItem.getWidth(), mediaItem.getHeight());
            }
            // The clip's filter is set both before and after init, so it is in place while init
            // runs and is set again once init has finished.
            if (mediaItem.getAfilter() != null) {
                this.currentAction.setFilter(mediaItem.getAfilter());
            }
            this.currentAction.init(mediaItem, this.width, this.height);
            if (mediaItem.getAfilter() != null) {
                this.currentAction.setFilter(mediaItem.getAfilter());
            }
        }
    }

    /**
     * Each step only forwards to the next, ending at createFrame; a subclass overrides the step it
     * needs.
     */
    public ThemeAction createAction(MediaItem mediaItem, int i) {
        return createAction3(mediaItem, i);
    }

    public ThemeAction createAction3(MediaItem mediaItem, int i) {
        return createAction4(mediaItem, i);
    }

    public ThemeAction createAction4(MediaItem mediaItem, int i) {
        return createAction5(mediaItem, i);
    }

    public ThemeAction createAction5(MediaItem mediaItem, int i) {
        return createAction6(mediaItem, i);
    }

    public ThemeAction createAction6(MediaItem mediaItem, int i) {
        return createAction7(mediaItem, i);
    }

    public ThemeAction createAction7(MediaItem mediaItem, int i) {
        return createEffect(mediaItem, i);
    }

    public ThemeAction createEffect(MediaItem mediaItem, int i) {
        return createTheme(mediaItem, i);
    }

    public ThemeAction createTheme(MediaItem mediaItem, int i) {
        return createFrameAction(mediaItem, i);
    }

    public ThemeAction createFrameAction(MediaItem mediaItem, int i) {
        return createNextAction(mediaItem, i);
    }

    public ThemeAction createNextAction(MediaItem mediaItem, int i) {
        return createFrame(mediaItem, i);
    }

    public ThemeAction createFrame(MediaItem mediaItem, int i) {
        // The default yields no action, which setupAction treats as nothing to show.
        return null;
    }

    protected List createEntities() {
        // Null by default, so prepareItem creates no particle filters unless a subclass returns
        // entities.
        return null;
    }

    protected void prepareItem(MediaItem mediaItem, int i) {
        // Overlays and particle filters are built only while they are still empty, so later bound
        // items reuse what the first suitable item built.
        this.frameIndex = i;
        // Overlays are built only when none exist yet and the clip has dynamic bitmaps. After
        // onPrepareItem fills the list, each filter is created, sized to the stored width and
        // height, and then handed to onPrepareOverlays.
        if (StringUtils.isEmpty(this.overlays) && !StringUtils.isEmpty(mediaItem.getDynamicMitmaps())) {
            onPrepareItem(mediaItem, i);
            if (!StringUtils.isEmpty(this.overlays)) {
                for (GlFilter glFilter : this.overlays) {
                    glFilter.onCreate();
                }
            }
            resizeOverlays(i, this.width, this.height);
            onPrepareOverlays(i, this.width, this.height, mediaItem);
        }
        // Particle filters are built only once, when the clip has theme PAG files and none exist
        // yet; entity i is paired with PAG file i.
        if (!StringUtils.isEmpty(mediaItem.getThemePags()) && StringUtils.isEmpty(this.particleFilters)) {
            List list = createEntities();
            if (list != null) {
                createParticleFilters(list, mediaItem.getThemePags());
            }
        }
    }

    public void drawOverlays() {
        if (!StringUtils.isEmpty(this.overlays)) {
            for (int i = 0; i < this.overlays.size(); i++) {
                if (!shouldSkipOverlay(i)) {
                    this.overlays.get(i).draw();
                }
            }
        }
    }

    protected void onPrepareItem(MediaItem mediaItem, int i) {
    }

    protected void resizeOverlays(int index, int width, int height) {
        // The index is not used by this default; every overlay gets the same size.
        List<GlFilter> list = this.overlays;
        if (list != null) {
            for (GlFilter glFilter : list) {
                glFilter.onSizeChanged(width, height);
            }
        }
    }

    protected void onPrepareOverlays(int index, int width, int height, MediaItem mediaItem) {
    }

    /** Starts playing (from startTheme, after reset). */
    public void start() {
        onStart();
    }

    public void onStart() {
        onStart2();
    }

    public void onStart2() {
        loadResources();
    }

    public void loadResources() {
        loadBackground();
    }

    public void loadBackground() {
    }

    /** Puts the theme back to its first state before it starts. */
    public void reset() {
        onReset();
    }

    public void onReset() {
        onPrepare();
    }

    public void onPrepare() {
    }

    public void initialize() {
        initBackgroundColor();
    }

    /** Sets the background colour ({@link #clearColor}) of the theme. */
    public void initBackgroundColor() {
    }

    /** Frees what the renderer holds beyond its filters (from onDestroy). */
    public void onRelease() {
        onFinish();
    }

    public void onFinish() {
    }

    public void setBackground(BGInfo bGInfo) {
        this.bgInfo = bGInfo;
        this.pureColor = bGInfo;
        ThemeAction themeAction = this.currentAction;
        if (themeAction instanceof ThemeAction2) {
            themeAction.setIsPureColor(bGInfo);
        }
    }

    protected void createParticleFilters(List<BitmapEntity> entities, List<PAGFile> pagFiles) {
        // Replaces any existing list. Null entities are skipped, so positions can shift: with
        // entities a, null, c, the filter for c sits at list position 1 while applyMatrix receives
        // 2.
        this.particleFilters = new ArrayList();
        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i) != null) {
                FilterItem filterItem = new FilterItem(entities.get(i));
                // pagFiles is read at the entity's own index, so it needs an entry at every index
                // that holds a non-null entity.
                filterItem.setPagFile(pagFiles.get(i));
                filterItem.create();
                this.particleFilters.add(filterItem);
                // Each filter is sized to the stored width and height before its matrix is
                // applied.
                filterItem.onSizeChanged(this.width, this.height);
                applyMatrix(i, filterItem);
            }
        }
    }

    @Override
    public void startTheme() {
        reset();
        start();
    }

    @Override
    public void onDetach() {
        onStop();
    }

    @Override
    public void setVideoLayout(int left, int top, int width, int height, int surfaceWidth, int surfaceHeight) {
        // The size is stored first so that the resized filters, the onSurfaceChanged chain and
        // refresh all see the new values, and so that filters built later by prepareItem use it as
        // well.
        this.width = width;
        this.height = height;
        if (this.particleFilters != null) {
            for (int i = 0; i < this.particleFilters.size(); i++) {
                ((FilterItem) this.particleFilters.get(i)).onSizeChanged(width, height);
                applyMatrix(i, (FilterItem) this.particleFilters.get(i));
            }
        }
        resizeOverlays(0, width, height);
        onSurfaceChanged(left, top, width, height, surfaceWidth, surfaceHeight);
        // refresh runs last, after every filter and the viewport hooks have the new layout.
        refresh();
    }

    @Override
    public void drawVideoFrame(int i) {
        ThemeAction themeAction = this.currentAction;
        if (themeAction != null) {
            themeAction.drawVideoFrame(i);
        }
    }

    @Override
    public void replaceAction(ThemeAction themeAction) {
        setAction(themeAction);
    }

    @Override
    public void onPrepare(int i) {
        // Preparation, update, drawing and action status are all handled by ThemeDefaults, with
        // this renderer passed in.
        ThemeDefaults.onPrepare(this, i);
    }

    @Override
    public void onFrame(int i) {
        // Draws every particle filter at the given time, in list order, unless shouldSkipParticles
        // returns true; nothing happens before particle filters exist.
        if (this.particleFilters != null) {
            if (shouldSkipParticles(i)) {
                return;
            }
            for (FilterItem filterItem : (List<FilterItem>) this.particleFilters) {
                filterItem.drawFrame(i);
            }
        }
    }

    @Override
    public ThemeAction createTransitionAction(MediaItem mediaItem, int i) {
        return null;
    }

    @Override
    public void setMediaItems(List list, int i) {
    }

    @Override
    public void bindItem(ParticleTransitionRenderer particleTransitionRenderer, MediaItem mediaItem, int i) {
        // The action is built first and then prepareItem builds overlays and particles; the
        // ParticleTransitionRenderer argument is not used here.
        applyItem(mediaItem, i);
        prepareItem(mediaItem, i);
    }

    @Override
    public void onUpdate(int i) {
        ThemeDefaults.onUpdate(this, i);
    }

    @Override
    public void onDraw(int i) {
        ThemeDefaults.onDraw(this, i);
    }

    @Override
    public ActionStatus getActionStatus() {
        return ThemeDefaults.getActionStatus(this);
    }

    @Override
    public void onDestroy() {
        // onRelease runs first, while overlays and particle filters still exist. Both lists are
        // then destroyed and set to null, so a later prepareItem would build them again;
        // filterGroup is destroyed but kept.
        onRelease();
        if (!StringUtils.isEmpty(this.overlays)) {
            for (GlFilter glFilter : this.overlays) {
                glFilter.onDestroy();
            }
            this.overlays = null;
        }
        List list = this.particleFilters;
        if (list != null) {
            for (FilterItem filterItem : (List<FilterItem>) list) {
                filterItem.onDestroy();
            }
            this.particleFilters = null;
        }
        GlEffect glEffect = this.filterGroup;
        if (glEffect != null) {
            glEffect.onDestroy();
        }
    }

    @Override
    public ThemeAction getCurrentAction() {
        // Reaches currentAction through getAction, getTheme and getEffect, so overriding any of
        // them changes what this returns.
        return getAction();
    }
}
