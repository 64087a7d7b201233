package app.theme.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.FilterItem;
import com.prisario.mediasdk.module.opengl.filter.GlFilter;
import com.prisario.mediasdk.module.opengl.theme.action.Action;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2;
import com.prisario.mediasdk.module.opengl.theme.action.EntityActionBase;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import java.util.ArrayList;
import java.util.List;

import themebase.BaseTimeThemeManager;
import themebase.IGlobalWidget;

/**
 * Base of the time themes (the theme manager classes the catalogue names): a theme moves each clip
 * through a list of actions made for the clip's index and length, and shows its widgets (the decor
 * pictures of the theme's widget file) each in a time window of the theme's cycle, with the enter,
 * stay and out animations its target is given.
 *
 * <p>The themes name the parts they fill in many ways (each subclass overrides the names it knows).
 * Every name of one part leads, when not overridden, to the next name of the same part, so whichever
 * name a theme overrides is the one this base reaches:
 * <ul>
 * <li>variant count: getSegmentCount, layerCount, getLayerCount, actionCount, getActionCount, ...</li>
 * <li>cycle length (ms): getDuration, totalDuration, getTotalDuration, getCycleDuration, getTotalTime</li>
 * <li>clip actions for (index, clip length): createActions, buildActions, buildAnimations, ...</li>
 * <li>widget time window for an index: createEntity, createSegmentInfo, createTiming, ...</li>
 * <li>all widget windows at once: getTimeRanges, createEntities, getEntities, ...</li>
 * <li>widget target set-up: configureTarget, setupTarget, applyTarget, bindTarget, ...</li>
 * <li>widget pictures loaded: prepareEntities, setupParticles, createParticles, ...</li>
 * <li>per-frame hook: onFrame, onProgress, onTick, play, onDrawFrame, drawFrame</li>
 * </ul>
 */
public class BaseTheme extends BaseTimeThemeManager implements IGlobalWidget {

    private static final String CLIP_VERTEX_SHADER = ""
            + "attribute vec4 vPosition;\n"
            + "attribute vec2 vCoord;\n"
            + "uniform mat4 vMatrix;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = vMatrix * vPosition;\n"
            + "    textureCoordinate = vCoord;\n"
            + "}";

    /** View size (the names themes read it by). */
    protected int width;
    protected int height;
    protected int spanX;
    protected int spanY;
    protected int outputWidth;
    protected int outputHeight;

    /** Length of the clip whose actions are being made, ms. */
    protected int duration;
    /** Timings the themes keep while they make their actions, ms. */
    protected int stageTime;
    protected int segmentDuration;
    protected int actionDuration;
    protected int frameDuration;
    protected int fixedDuration;
    protected int totalTime;
    protected int segmentMs;
    protected int stepDuration;
    protected int stageDuration;
    protected int baseDuration;
    protected int transitionDuration;
    protected int moveDuration;
    /** End of the slideshow on the theme's clock (all clips), ms. */
    protected long endTime = Long.MAX_VALUE;

    /** Filters drawn over the clip each frame, in order. */
    protected List<GlFilter> filters;
    protected List<GlFilter> widgetFilters;
    protected List<GlFilter> blurItems;
    protected List<GlFilter> globalizedDalriRelFilters = new ArrayList<>();
    protected GlFilter baseFilter;
    /** The background drawn under the clip, when the theme has one. */
    protected com.prisario.mediasdk.module.opengl.filter.BackgroundFilter filter;
    /** Extra layers (particles, playing pictures) drawn over the clip each frame. */
    protected List<Object> particleActions = new ArrayList<>();
    protected List<Object> playActions = new ArrayList<>();
    protected List<Object> mediaActions = new ArrayList<>();
    protected List<Object> actions = particleActions;
    protected ThemeAction themeAction;

    /** The widget targets, one a widget, in widget order. */
    protected List<ActionTarget2> targets = new ArrayList<>();
    /** The widget targets, under the other names themes read them by (the same list). */
    protected List<ActionTarget2> widgetTargets = targets;
    protected List<ActionTarget2> actionTargets = targets;
    /** The widget pictures handed over by the player: one list of frames a widget. */
    protected List<?> widgets = new ArrayList<>();
    private boolean widgetsDirty = true;

    /** The layer drawing the clip on screen. */
    protected ThemeAction clipLayer;
    /** The theme's PAG particle player, when it has one (made by the theme). */
    protected PagParticleRenderer renderer;
    protected UniformBinder uniformBinder;

    // ---- helpers the themes call ----

    /** {@code numerator / denominator} of {@code total}, as whole milliseconds. */
    public static int portion(long total, int numerator, int denominator) {
        return (int) (total * numerator / denominator);
    }

    /** {@code total} scaled by {@code numerator / denominator}, as whole milliseconds. */
    public static int scaledDuration(long total, int numerator, int denominator) {
        return portion(total, numerator, denominator);
    }

    public static int portion(int total, int numerator, int denominator) {
        return portion((long) total, numerator, denominator);
    }

    public static int scaledDuration(int total, int numerator, int denominator) {
        return portion((long) total, numerator, denominator);
    }

    /** Portrait, square or landscape value, after the view's shape. */
    protected float selectByRatio(float portrait, float square, float landscape) {
        if (viewWidth < viewHeight) return portrait;
        if (viewWidth == viewHeight) return square;
        return landscape;
    }

    protected float pickByRatio(float portrait, float square, float landscape) {
        return selectByRatio(portrait, square, landscape);
    }

    protected int scaleDuration(int total, int numerator, int denominator) {
        return portion((long) total, numerator, denominator);
    }

    /** {@code total} scaled by {@code numerator / denominator}, as whole milliseconds. */
    protected int calcDuration(int total, int numerator, int denominator) {
        return portion((long) total, numerator, denominator);
    }

    /** Adds a widget showing {@code entity}'s picture in its window; the target is set up at once. */
    protected ActionTarget2 addEntity(BitmapEntity entity) {
        ActionTarget2 target = createTarget(entity);
        Bitmap bitmap = entity.getBitmap();
        if (bitmap != null) target.getFrame().init(bitmap, viewWidth, viewHeight);
        configureTarget(targets.size() - 1, target);
        target.onSizeChanged(viewWidth, viewHeight);
        return target;
    }

    protected ActionTarget2 addBitmapEntity(BitmapEntity entity) {
        return addEntity(entity);
    }

    protected ActionTarget2 addWidget(BitmapEntity entity) {
        return addEntity(entity);
    }

    protected ActionTarget2 addTarget(BitmapEntity entity) {
        return addEntity(entity);
    }

    /** A widget target showing in {@code entity}'s window, added to the targets. */
    protected ActionTarget2 createTarget(BitmapEntity entity) {
        int length = (int) Math.max(0L, Math.min(Integer.MAX_VALUE, entity.getEndTime() - entity.getStartTime()));
        ActionFrame frame = new ActionFrame(length, (int) entity.getEnterTime(), (int) entity.getStayTime(),
                (int) entity.getExitTime());
        ActionTarget2 target = new ActionTarget2(frame, entity, viewWidth, viewHeight);
        targets.add(target);
        return target;
    }

    /** The shader values of this theme's custom clip shader are set by {@code binder}. */
    public void setUniformBinder(UniformBinder binder) {
        this.uniformBinder = binder;
    }

    public void attachTo(UniformBinder binder) {
        setUniformBinder(binder);
    }

    // ---- the parts a theme fills in (each name leads to the next name of the same part) ----

    protected int getSegmentCount() {
        return layerCount();
    }

    protected int layerCount() {
        return getLayerCount();
    }

    protected int getLayerCount() {
        return actionCount();
    }

    protected int actionCount() {
        return getActionCount();
    }

    protected int getActionCount() {
        return getStageCount();
    }

    protected int getStageCount() {
        return getStepCount();
    }

    protected int getStepCount() {
        return getItemCount();
    }

    protected int getItemCount() {
        return getCycleLength();
    }

    protected int getCycleLength() {
        return cycleLength();
    }

    protected int cycleLength() {
        return getFrameCount();
    }

    protected int getFrameCount() {
        return getFilterCount();
    }

    protected int getFilterCount() {
        return 1;
    }

    protected int getDuration() {
        return totalDuration();
    }

    protected int totalDuration() {
        return getTotalDuration();
    }

    protected int getTotalDuration() {
        return getCycleDuration();
    }

    protected int getCycleDuration() {
        return getTotalTime();
    }

    protected int getTotalTime() {
        return 0;
    }

    protected ArrayList<?> createActions(int index, long duration) {
        return buildActions(index, duration);
    }

    protected ArrayList<?> buildActions(int index, long duration) {
        return buildAnimations(index, duration);
    }

    protected ArrayList<?> buildAnimations(int index, long duration) {
        return createStageActions(index, duration);
    }

    protected ArrayList<?> createStageActions(int index, long duration) {
        return createMoveActions(index, duration);
    }

    protected ArrayList<?> createMoveActions(int index, long duration) {
        return createMoves(index, duration);
    }

    protected ArrayList<?> createMoves(int index, long duration) {
        return new ArrayList<>();
    }

    protected BitmapEntity createEntity(int index) {
        return createSegmentInfo(index);
    }

    protected BitmapEntity createSegmentInfo(int index) {
        return createTiming(index);
    }

    protected BitmapEntity createTiming(int index) {
        return getRangeConfig(index);
    }

    protected BitmapEntity getRangeConfig(int index) {
        return getBitmapEntity(index);
    }

    protected BitmapEntity getBitmapEntity(int index) {
        return createStageEntity(index);
    }

    protected BitmapEntity createStageEntity(int index) {
        return getStageConfig(index);
    }

    protected BitmapEntity getStageConfig(int index) {
        return createLayerData(index);
    }

    protected BitmapEntity createLayerData(int index) {
        return getEntity(index);
    }

    protected BitmapEntity getEntity(int index) {
        return getTimeSpan(index);
    }

    protected BitmapEntity getTimeSpan(int index) {
        return getTiming(index);
    }

    protected BitmapEntity getTiming(int index) {
        return timeRange(index);
    }

    protected BitmapEntity timeRange(int index) {
        return createTimeRange(index);
    }

    protected BitmapEntity createTimeRange(int index) {
        return createWidgetConfig(index);
    }

    protected BitmapEntity createWidgetConfig(int index) {
        return getSegment(index);
    }

    protected BitmapEntity getSegment(int index) {
        return getTimeRange(index);
    }

    protected BitmapEntity getTimeRange(int index) {
        Object placeholder = getPlaceholder(index);
        if (placeholder == null) placeholder = getItemRange(index);
        return placeholder instanceof BitmapEntity ? (BitmapEntity) placeholder : null;
    }

    protected Object getPlaceholder(int index) {
        return null;
    }

    protected Object getItemRange(int index) {
        return null;
    }

    protected List<BitmapEntity> getTimeRanges() {
        return createEntities();
    }

    protected List<BitmapEntity> createEntities() {
        return getEntities();
    }

    protected List<BitmapEntity> getEntities() {
        return createBitmapEntities();
    }

    protected List<BitmapEntity> createBitmapEntities() {
        return getSegments();
    }

    protected List<BitmapEntity> getSegments() {
        return createTimeRanges();
    }

    protected List<BitmapEntity> createTimeRanges() {
        return createSegments();
    }

    protected List<BitmapEntity> createSegments() {
        return getDefaultRanges();
    }

    protected List<BitmapEntity> getDefaultRanges() {
        return null;
    }

    protected void configureTarget(int index, ActionTarget2 target) {
        setupTarget(index, target);
    }

    protected void setupTarget(int index, ActionTarget2 target) {
        applyTarget(index, target);
    }

    protected void applyTarget(int index, ActionTarget2 target) {
        bindTarget(index, target);
    }

    protected void bindTarget(int index, ActionTarget2 target) {
        applyActionTarget(index, target);
    }

    protected void applyActionTarget(int index, ActionTarget2 target) {
        setupAction(index, target);
    }

    protected void setupAction(int index, ActionTarget2 target) {
        updateTarget(index, target);
    }

    protected void updateTarget(int index, ActionTarget2 target) {
        setActionTarget(index, target);
    }

    protected void setActionTarget(int index, ActionTarget2 target) {
        applyStage(index, target);
    }

    protected void applyStage(int index, ActionTarget2 target) {
        layoutTimeWidget(index, target);
    }

    protected void layoutTimeWidget(int index, ActionTarget2 target) {
        setWidgetTimeExample(index, target);
    }

    protected void setWidgetTimeExample(int index, ActionTarget2 target) {
        applyWidgetTime(index, target);
    }

    protected void applyWidgetTime(int index, ActionTarget2 target) {
        setupWidget(index, target);
    }

    protected void setupWidget(int index, ActionTarget2 target) {
        setupTransition(index, target);
    }

    protected void setupTransition(int index, ActionTarget2 target) {
        onTargetReady(index, target);
    }

    protected void onTargetReady(int index, ActionTarget2 target) {
        onActionTarget(index, target);
    }

    protected void onActionTarget(int index, ActionTarget2 target) {
        bindTarget(index, (ActionTarget) target);
    }

    protected void bindTarget(int index, ActionTarget target) {
        onActionTarget(index, target);
    }

    protected void onActionTarget(int index, ActionTarget target) {
        applyAction(index, target);
    }

    protected void applyAction(int index, ActionTarget target) {
        onActionReady(index, target);
    }

    protected void onActionReady(int index, ActionTarget target) {
        
    }

    protected void setupFilter(int index, FilterItem filter) {
        applyFlipMatrix(index, filter);
    }

    protected void applyFlipMatrix(int index, FilterItem filter) {
        updateParticleMatrix(index, filter);
    }

    protected void updateParticleMatrix(int index, FilterItem filter) {
        applyFilterMatrix(index, filter);
    }

    protected void applyFilterMatrix(int index, FilterItem filter) {
        updateFilterItem(index, filter);
    }

    protected void updateFilterItem(int index, FilterItem filter) {
        onFilterCreated(index, filter);
    }

    protected void onFilterCreated(int index, FilterItem filter) {
        
    }

    protected void initFilters(List bitmaps, int index) {
        setupFilters(bitmaps, index);
    }

    protected void setupFilters(List bitmaps, int index) {
        setBitmaps(bitmaps, index);
    }

    protected void setBitmaps(List<Bitmap> bitmaps, int index) {
        onEmptyFiltersReady(bitmaps, index);
    }

    protected void onEmptyFiltersReady(List bitmaps, int index) {
    }

    protected void initFilters(MediaItem item, int index) {
        setupFilters(item, index);
    }

    protected void setupFilters(MediaItem item, int index) {
        loadItem(item, index);
    }

    protected void loadItem(MediaItem item, int index) {
        onItemLoaded(item, index);
    }

    protected void onItemLoaded(MediaItem item, int index) {
        onItemBound(item, index);
    }

    protected void onItemBound(MediaItem item, int index) {
        onItemChanged(item, index);
    }

    protected void onItemChanged(MediaItem item, int index) {
        bindMitmaps(item, index);
    }

    protected void bindMitmaps(MediaItem item, int index) {
        
    }

    protected boolean prepareEntities(List<Bitmap> bitmaps) {
        return setupParticles(bitmaps);
    }

    protected boolean setupParticles(List<Bitmap> bitmaps) {
        return createParticles(bitmaps);
    }

    protected boolean createParticles(List<Bitmap> bitmaps) {
        return initParticles(bitmaps);
    }

    protected boolean initParticles(List<Bitmap> bitmaps) {
        return loadBitmaps(bitmaps);
    }

    protected boolean loadBitmaps(List<Bitmap> bitmaps) {
        return initBitmaps(bitmaps);
    }

    protected boolean initBitmaps(List<Bitmap> bitmaps) {
        return onBitmapsLoaded(bitmaps);
    }

    protected boolean onBitmapsLoaded(List<Bitmap> bitmaps) {
        return setupBitmaps(bitmaps);
    }

    protected boolean setupBitmaps(List<Bitmap> bitmaps) {
        return setupEntities(bitmaps);
    }

    protected boolean setupEntities(List<Bitmap> bitmaps) {
        return initEntities(bitmaps);
    }

    protected boolean initEntities(List<Bitmap> bitmaps) {
        return prepareParticles(bitmaps);
    }

    protected boolean prepareParticles(List<Bitmap> bitmaps) {
        return onLoadBitmaps(bitmaps);
    }

    protected boolean onLoadBitmaps(List<? extends Bitmap> bitmaps) {
        return true;
    }

    protected void onFrame(int time) {
        onProgress(time);
    }

    protected void onProgress(int time) {
        onTick(time);
    }

    protected void onTick(int time) {
        play(time);
    }

    protected void play(int time) {
        onDrawFrame(time);
    }

    protected void onDrawFrame(int time) {
        drawFrame(time);
    }

    protected void drawFrame(int time) {
        onProgressChanged(time);
    }

    protected void onProgressChanged(int time) {
        
    }

    protected void onSizeChanged(int index, int width, int height) {
        onOutputSize(index, width, height);
    }

    protected void onOutputSize(int index, int width, int height) {
        updateVertices(index, width, height);
    }

    protected void updateVertices(int index, int width, int height) {
        updateFilterVertex(index, width, height);
    }

    protected void updateFilterVertex(int index, int width, int height) {
        layoutFilters(index, width, height);
    }

    protected void layoutFilters(int index, int width, int height) {
        
    }

    protected String getShaderSource() {
        return getFragmentShaderSource();
    }

    protected String getFragmentShaderSource() {
        return getFragmentSource();
    }

    protected String getFragmentSource() {
        return null;
    }

    protected boolean isLooping() {
        return isLoop();
    }

    protected boolean isLoop() {
        return isRepeatable();
    }

    protected boolean isRepeatable() {
        return isAnimated();
    }

    protected boolean isAnimated() {
        return true;
    }

    protected boolean isReversed() {
        return isReversible();
    }

    protected boolean isReversible() {
        return false;
    }

    protected boolean isSupported() {
        return true;
    }

    protected boolean isEnabled() {
        return true;
    }

    protected boolean keepsLastFrame() {
        return false;
    }

    protected boolean hasMoveAction() {
        return false;
    }

    protected boolean usesCustomShader() {
        return false;
    }

    protected boolean supportsBlend() {
        return false;
    }

    protected boolean usesParticles() {
        return false;
    }

    protected boolean hasParticle() {
        return false;
    }

    protected boolean needsParticles() {
        return false;
    }

    protected boolean isCustomDraw() {
        return false;
    }

    protected boolean needsPrepare() {
        return false;
    }

    protected boolean supportsUniforms() {
        return false;
    }

    protected boolean hasTimeWidget() {
        return false;
    }

    protected boolean isFullScreen() {
        return false;
    }

    protected boolean isDynamicMaterial() {
        return false;
    }

    protected boolean supportsDirectDraw() {
        return false;
    }

    protected int getMaxCount() {
        return Integer.MAX_VALUE;
    }

    protected int getMaxSize() {
        return Integer.MAX_VALUE;
    }

    protected int getMaxFrames() {
        return Integer.MAX_VALUE;
    }

    protected int getMaxStages() {
        return Integer.MAX_VALUE;
    }

    protected int getMaxEnterCount() {
        return Integer.MAX_VALUE;
    }

    protected int getMaxExitCount() {
        return Integer.MAX_VALUE;
    }

    protected int getFrameDuration() {
        return 0;
    }

    protected int getFirstStageTime() {
        return 0;
    }

    protected void onSizeChanged(int surfaceWidth, int surfaceHeight, int viewWidth, int viewHeight, int outputWidth, int outputHeight) {
        
    }

    protected void onCreate() {
        
    }

    protected void initItems(List<MediaItem> items, int index) {
        applyItems(items, index);
    }

    protected void applyItems(List<MediaItem> items, int index) {
        
    }

    protected List<?> getDefaultFilters() {
        return null;
    }

    protected boolean isAnimated(List<?> bitmaps) {
        return false;
    }

    // ---- the player's calls ----

    @Override
    public void setupActions(List<MediaItem> items, int index) {
        super.setupActions(items, index);
        endTime = getClipStart(mediaItems.size());
        initItems(mediaItems, index);
    }

    @Override
    public void setGlobalWidgets(List<?> widgets) {
        this.widgets = widgets == null ? new ArrayList<>() : widgets;
        widgetsDirty = true;
    }

    @Override
    public void setVideoLayout(int left, int top, int width, int height, int renderWidth, int renderHeight) {
        super.setVideoLayout(left, top, width, height, renderWidth, renderHeight);
        this.width = spanX = outputWidth = width;
        this.height = spanY = outputHeight = height;
        onSizeChanged(renderWidth, renderHeight, width, height, width, height);
        layoutTargets();
    }

    @Override
    public void onLayoutChanged() {
        layoutTargets();
    }

    private void layoutTargets() {
        for (int i = 0; i < targets.size(); i++) {
            targets.get(i).onSizeChanged(viewWidth, viewHeight);
            onSizeChanged(i, viewWidth, viewHeight);
        }
        if (filters != null) {
            for (GlFilter filter : filters) if (filter != null) filter.onSizeChanged(viewWidth, viewHeight);
        }
    }

    /** Makes the widget targets from the theme's windows, gives them their pictures and lets the theme set them up. */
    protected void buildTargets() {
        for (ActionTarget2 target : targets) if (target.getFrame() != null) target.getFrame().onDestroy();
        targets.clear();
        List<BitmapEntity> windows = getTimeRanges();
        int count = windows != null ? windows.size() : widgets.size();
        // The theme's bitmap hooks get the first frame of every widget, at the widget's index.
        List<Bitmap> firstFrames = new ArrayList<>();
        for (Object widget : widgets) firstFrames.add(firstBitmap(widget));
        for (int i = 0; i < count; i++) {
            BitmapEntity entity = createEntity(i);
            if (entity == null && windows != null) entity = windows.get(i);
            if (entity == null) continue;
            ActionTarget2 target = createTarget(entity);
            Bitmap bitmap = firstBitmap(i < widgets.size() ? widgets.get(i) : null);
            if (bitmap != null) target.getFrame().init(bitmap, viewWidth, viewHeight);
            configureTarget(i, target);
            target.onSizeChanged(viewWidth, viewHeight);
        }
        initFilters(widgets, 0);
        prepareEntities(firstFrames);
    }

    private static Bitmap firstBitmap(Object widget) {
        if (widget instanceof Bitmap) return (Bitmap) widget;
        if (widget instanceof List && !((List<?>) widget).isEmpty()) return firstBitmap(((List<?>) widget).get(0));
        return null;
    }

    @Override
    public ThemeAction createAction(MediaItem item, int index) {
        duration = item == null ? 0 : (int) Math.min(Integer.MAX_VALUE, item.getFinalDuration());
        List<Action> actions = new ArrayList<>();
        ArrayList<?> made = createActions(index, duration);
        if (made != null) {
            for (Object action : made) if (action instanceof Action) actions.add((Action) action);
        }
        ClipLayer layer = new ClipLayer(duration, actions);
        layer.init(item, viewWidth, viewHeight);
        String shader = getShaderSource();
        if (shader != null) layer.useShader(shader);
        initFilters(item, index);
        clipLayer = layer;
        return layer;
    }

    @Override
    protected void drawAt(int time) {
        if (widgetsDirty) {
            widgetsDirty = false;
            buildTargets();
        }
        long clipTime = getClipTime(time);
        if (filter != null) filter.draw();
        if (currentAction instanceof ClipLayer) {
            ((ClipLayer) currentAction).drawAt(clipTime);
        } else if (currentAction != null) {
            currentAction.drawFrame();
        }
        onFrame(time);
        drawFilters(filters);
        drawFilters(widgetFilters);
        drawWidgets(time);
        drawLayers(particleActions, time);
        drawLayers(playActions, time);
        drawLayers(mediaActions, time);
        if (themeAction != null) themeAction.drawFrame();
    }

    /** Draws the extra layers; a timed layer is given the play position on the theme's cycle. */
    private void drawLayers(List<Object> layers, int time) {
        if (layers == null) return;
        int cycle = getDuration();
        int t = cycle > 0 && isLooping() ? time % cycle : time;
        for (Object layer : layers) {
            if (layer instanceof ThemeAction) ((ThemeAction) layer).drawFrame();
            else if (layer instanceof EntityActionBase) ((EntityActionBase) layer).draw2(t);
        }
    }

    private static void drawFilters(List<GlFilter> list) {
        if (list == null) return;
        for (GlFilter filter : list) if (filter != null) filter.draw();
    }

    /** Draws each widget whose window holds the play position, at its frame within the window. */
    protected void drawWidgets(int time) {
        int cycle = getDuration();
        long t = cycle > 0 && isLooping() ? time % cycle : time;
        if (cycle > 0 && isReversed() && (time / cycle) % 2 == 1) t = cycle - t;
        for (ActionTarget2 target : targets) {
            BitmapEntity entity = target.getEntity();
            if (entity == null || target.getFrame() == null) continue;
            if (t < entity.getStartTime() || t >= entity.getEndTime()) continue;
            int frame = (int) ((t - entity.getStartTime()) * ActionFrame.FRAME_RATE / 1000L);
            target.getFrame().drawFrame(frame);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (ActionTarget2 target : targets) if (target.getFrame() != null) target.getFrame().onDestroy();
        targets.clear();
        destroyFilters(filters);
        destroyFilters(widgetFilters);
        destroyFilters(blurItems);
        if (filter != null) filter.onDestroy();
        if (themeAction != null) themeAction.onDestroy();
        destroyLayers(particleActions);
        destroyLayers(playActions);
        destroyLayers(mediaActions);
        if (renderer != null) renderer.onDestroy();
        renderer = null;
    }

    private static void destroyLayers(List<Object> layers) {
        if (layers == null) return;
        for (Object layer : layers) {
            if (layer instanceof ThemeAction) ((ThemeAction) layer).onDestroy();
            else if (layer instanceof EntityActionBase) ((EntityActionBase) layer).destroy();
        }
        layers.clear();
    }

    private static void destroyFilters(List<GlFilter> list) {
        if (list == null) return;
        for (GlFilter filter : list) if (filter != null) filter.onDestroy();
    }

    /**
     * The clip's layer: the clip, full view, moved by the theme's actions one after the other, each
     * for its own length; the last keeps its end state to the end of the clip.
     */
    protected class ClipLayer extends ActionFrame {

        private final List<Action> actions;
        private int current = -1;

        ClipLayer(int duration, List<Action> actions) {
            super(Math.max(duration, 1), 0, Math.max(duration, 1), 0);
            this.actions = actions;
        }

        /** Draws the clip at {@code time} ms after it started. */
        void drawAt(long time) {
            int index = -1;
            long start = 0;
            for (int i = 0; i < actions.size(); i++) {
                index = i;
                long end = start + actions.get(i).getDuration();
                if (time < end) break;
                start = end;
            }
            if (index != current) {
                current = index;
                if (index >= 0) actions.get(index).reset();
            }
            if (index >= 0) {
                Action action = actions.get(index);
                long target = (time - start) * FRAME_RATE / 1000L;
                do {
                    action.update();
                } while (action.getCurrent() < target && action.getCurrent() < action.getTotal());
            }
            drawFrame((int) (time * FRAME_RATE / 1000L));
        }

        @Override
        public Action getStayAction() {
            if (current >= 0 && current < actions.size()) return actions.get(current);
            return super.getStayAction();
        }

        /** Draws the clip through the theme's own fragment shader. */
        void useShader(String fragmentSource) {
            createProgramByAssetsFile(CLIP_VERTEX_SHADER, fragmentSource);
            if (uniformBinder != null) uniformBinder.locateUniforms(mProgram);
        }

        @Override
        protected void onDrawArraysPre() {
            if (uniformBinder != null && current >= 0 && current < actions.size()) {
                uniformBinder.setUniforms(actions.get(current));
            }
        }
    }
}
