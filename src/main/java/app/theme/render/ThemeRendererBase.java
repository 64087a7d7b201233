/*
 * Renders a theme one clip at a time. The player first gives the view size through setVideoLayout,
 * the widget pictures through setGlobalWidgets and the clip list through setupActions. For each
 * clip, setupAction or startTransition replaces the current action and runs startClip. startClip
 * resets the frame counter, lets the theme load its filters, builds the clip's grid widgets, makes
 * the filter items once from the theme's time ranges, and sizes everything to the view. Each
 * drawOverlay call then draws the background, the action, the filters, the filter items and the
 * widgets, and advances frameIndex. Most protected methods are hook chains whose last name returns
 * zero, null, a constant or does nothing.
 */
package app.theme.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.filter.FilterItem;
import com.prisario.mediasdk.module.opengl.filter.GlFilter;
import com.prisario.mediasdk.module.opengl.theme.action.Action;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ClipActionImpl;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.playControl.VideoControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;
import kotlin.Triple;
import themebase.IGlobalWidget;
import themebase.ThemeManager;

/**
 * Base of the clip-by-clip theme renderers: each clip is drawn full view with the theme's filters
 * over it, and, for the clip's row of the theme's grid, widget layers that come in, stay and go
 * out with the timings of their triple (enter, stay, out ms; a stay of 0 lasts to the clip's end)
 * and the actions of the grid's action table (enter, stay, out action of each step).
 *
 * <p>The themes name the parts they fill in many ways (some with one- or two-letter names); every
 * name of one part leads, when not overridden, to the next name of the same part, so whichever name
 * a theme overrides is the one this base reaches.
 */
public class ThemeRendererBase implements ThemeManager, VideoControl, IGlobalWidget {

    /** Default enter and out time of a layer, ms. */
    public static final int DEFAULT_ENTER = 500;
    /**
     * Ends the out-time chain in getDurationEnd, as DEFAULT_ENTER ends the enter-time chain in
     * getDurationStart.
     */
    public static final int DEFAULT_EXIT = 500;

    /** A widget picture of the theme: its frames (one for a still picture), each shown frameDuration ms. */
    public static class Mitmap {
        /**
         * Never null: the constructor turns a null list into an empty one, so frameAt only has to
         * test isEmpty.
         */
        public final List<Bitmap> frames;
        /**
         * A value of 0 or below marks a still picture, and frameAt then returns the first frame
         * for any time.
         */
        public final int frameDuration;

        public Mitmap(List<Bitmap> frames, int frameDuration) {
            this.frames = frames == null ? Collections.<Bitmap>emptyList() : frames;
            this.frameDuration = frameDuration;
        }

        public Mitmap(Bitmap bitmap) {
            // A still picture: one frame and a duration of 0. Collections.singletonList gives a
            // fixed-size list.
            this(Collections.singletonList(bitmap), 0);
        }

        /** The frame shown {@code time} ms after the picture appeared. */
        public Bitmap frameAt(long time) {
            if (frames.isEmpty()) return null;
            if (frameDuration <= 0) return frames.get(0);
            // Frames cycle. With 3 frames of 40 ms, time 130 gives 130 / 40 = 3 and 3 % 3 = 0, so
            // the first frame shows again.
            return frames.get((int) ((time / frameDuration) % frames.size()));
        }
    }

    /** A widget picture, as some themes name it. */
    public static class Mimap extends Mitmap {
        /**
         * Holds the same frames and timing as Mitmap. setGlobalWidgets copies each Mitmap into one
         * of these for loadMimaps.
         */
        public Mimap(List<Bitmap> frames, int frameDuration) {
            super(frames, frameDuration);
        }

        public Mimap(Bitmap bitmap) {
            super(bitmap);
        }
    }

    /**
     * setVideoLayout sets viewWidth and width to the layout width, and viewHeight and height to
     * its height. Actions, filters and widgets are all sized to this view size.
     */
    protected int viewWidth;
    protected int viewHeight;
    protected int width;
    protected int height;
    protected int surfaceWidth;
    protected int surfaceHeight;
    /** Index of the clip on screen (also kept in {@code currentLayer}). */
    protected int clipIndex;
    protected int currentLayer;
    /**
     * Holds the last volume passed to setVolume.
     */
    protected int state;
    protected boolean enabled = true;
    /** Scale the grid widgets grow from and to. */
    protected float startGridRatio = 1f;
    protected float endGridRatio = 1f;

    /** Filters drawn over the clip each frame, in order (also named {@code layerFilters}, {@code mitmaps}). */
    protected List<GlFilter> filters;
    protected List<GlFilter> layerFilters;
    protected List<GlFilter> mitmaps;
    /** Filter items drawn at the frame index each frame (also named {@code frameFilterItems}, {@code groupFilters}). */
    protected List<FilterItem> filterList;
    protected List<FilterItem> frameFilterItems;
    protected List<FilterItem> groupFilters;
    /**
     * The fourth list drawn by drawFilters. Any of the four lists that is the same object as an
     * earlier one is drawn only once.
     */
    protected List<FilterItem> filterItems;
    /**
     * One filter item a time range of the theme ({@link #filterTimeRanges()}), made when the first
     * clip starts.
     */
    protected List<FilterItem> particleFilters;
    /** The clip's pictures as the theme reads them. */
    protected List<?> mimaps;
    /**
     * Drawn first in drawOverlay, under the action. It is sized in layoutFilters and destroyed in
     * onDestroy; null means no background.
     */
    protected BackgroundFilter backgroundFilter;

    /**
     * Replaced whole by setGlobalWidgets. buildWidgets gives the n-th widget it builds for a clip
     * the first frame of entry n, so the order of this list matters.
     */
    protected List<Mitmap> widgetMaps = new ArrayList<>();
    /**
     * Never null, because setupActions replaces a null list with an empty one; startTransition
     * reads it by index.
     */
    protected List<MediaItem> mediaItems = new ArrayList<>();
    /**
     * The clip last passed to startClip. startTransition falls back to it when the index is
     * outside mediaItems.
     */
    protected MediaItem currentItem;
    /**
     * A replaced action is destroyed before the new one is stored, except a transition that is
     * already current.
     */
    protected ThemeAction currentAction;
    /** The grid widgets of the clip on screen. */
    protected List<ActionFrame> widgets = new ArrayList<>();
    /**
     * startClip resets it to 0 and each applyFrame raises it by one, so it counts the frames drawn
     * for the current clip.
     */
    protected int frameIndex;

    // ---- helpers the themes call ----

    /** Portrait, square or landscape value, after the view's shape. */
    protected float selectByRatio(float portrait, float square, float landscape) {
        // A 0 x 0 view falls through to the square value.
        if (viewWidth < viewHeight) return portrait;
        if (viewWidth == viewHeight) return square;
        return landscape;
    }

    /** The background filter drawn under the clip. */
    protected void setBackgroundFilter(BackgroundFilter filter) {
        // The new filter is sized at the next startClip or onLayoutChanged, and destroyed by
        // onDestroy.
        backgroundFilter = filter;
    }

    protected BackgroundFilter getBackgroundFilter() {
        return backgroundFilter;
    }

    // ---- the three timings of a layer triple: enter, stay (0: to the clip's end), out ----

    protected int generateSeed() {
        // Start of the enter-time chain. A theme may override any of its seven names and every
        // name above it returns that value; with no override the result is DEFAULT_ENTER, 500.
        return enterDuration();
    }

    protected int enterDuration() {
        return defaultTripleFirst();
    }

    protected int defaultTripleFirst() {
        return tripleStartFilter();
    }

    protected int tripleStartFilter() {
        return defaultFirst();
    }

    protected int defaultFirst() {
        return createStart();
    }

    protected int createStart() {
        return getDurationStart();
    }

    protected int getDurationStart() {
        return DEFAULT_ENTER;
    }

    protected int generateDuration() {
        // The stay-time chain; the default from getDurationMiddle is 0.
        return holdDuration();
    }

    protected int holdDuration() {
        return defaultTripleSecond();
    }

    protected int defaultTripleSecond() {
        return tripleMiddleFilter();
    }

    protected int tripleMiddleFilter() {
        return defaultSecond();
    }

    protected int defaultSecond() {
        return createEnd();
    }

    protected int createEnd() {
        return getDurationMiddle();
    }

    protected int getDurationMiddle() {
        return 0;
    }

    protected int generateCount() {
        // The out-time chain, ending in DEFAULT_EXIT, 500.
        return exitDuration();
    }

    protected int exitDuration() {
        return defaultTripleThird();
    }

    protected int defaultTripleThird() {
        return tripleEndFilter();
    }

    protected int tripleEndFilter() {
        return defaultThird();
    }

    protected int defaultThird() {
        return createDuration();
    }

    protected int createDuration() {
        return getDurationEnd();
    }

    protected int getDurationEnd() {
        return DEFAULT_EXIT;
    }

    // ---- the parts a theme fills in (each name leads to the next name of the same part) ----

    protected int themeLayerCount() {
        // The layer-count chain; each name returns the next, and getStageCount returns 0 by
        // default.
        return getLayerCount();
    }

    protected int getLayerCount() {
        return getTripleCount();
    }

    protected int getTripleCount() {
        return getGroupCount();
    }

    protected int getGroupCount() {
        return getTextureCount();
    }

    protected int getTextureCount() {
        return gridCount();
    }

    protected int gridCount() {
        return getStageCount();
    }

    protected int getStageCount() {
        return 0;
    }

    protected Triple[] layerTimeTriples() {
        // The chain for a single row of triples, null by default.
        return getTriples();
    }

    protected Triple[] getTriples() {
        return headTimeTriples();
    }

    protected Triple[] headTimeTriples() {
        return getDurationTriples();
    }

    protected Triple[] getDurationTriples() {
        return null;
    }

    protected Triple[][] widgetTimeGrid() {
        // buildWidgets reads the grid through this name. The chain ends in getTriplesArray, so a
        // theme may override any of its five names.
        return getTriplesGrid();
    }

    protected Triple[][] getTriplesGrid() {
        return gridTimeTriples();
    }

    protected Triple[][] gridTimeTriples() {
        return getTripleGroups();
    }

    protected Triple[][] getTripleGroups() {
        return getTriplesArray();
    }

    protected Triple[][] getTriplesArray() {
        return null;
    }

    protected List<?> getActions() {
        // buildWidgets reads the action table through this name: one Object[] per grid row, which
        // holds one Object[] per step with up to three Actions (enter, stay, out).
        return gridActions();
    }

    protected List<?> gridActions() {
        return getThemeActions();
    }

    protected List<?> getThemeActions() {
        return getActionList();
    }

    protected List<?> getActionList() {
        return null;
    }

    protected List<BitmapEntity> filterTimeRanges() {
        // startClip reads this only while filterList is null. A null at the end of the chain means
        // no filter items are made.
        return createTimeRanges();
    }

    protected List<BitmapEntity> createTimeRanges() {
        return createItems();
    }

    protected List<BitmapEntity> createItems() {
        return createBitmapEntities();
    }

    protected List<BitmapEntity> createBitmapEntities() {
        return createEntities();
    }

    protected List<BitmapEntity> createEntities() {
        return createSegments();
    }

    protected List<BitmapEntity> createSegments() {
        return null;
    }

    protected List<?> V() {
        return null;
    }

    protected List<?> Z() {
        return null;
    }

    protected List<?> createEmptyList() {
        return null;
    }

    protected List<Mimap> getEmptyMimaps() {
        return null;
    }

    protected List<?> getMipmapList() {
        return null;
    }

    protected List<?> getMitmapsList() {
        return null;
    }

    protected List<?> getWidgets() {
        return null;
    }

    protected List<?> imageTriples() {
        return null;
    }

    /**
     * setGlobalWidgets hands the widget pictures to loadWidgetMaps, loadMimaps, setMipmaps,
     * setMitmaps and validateMimaps, in that order; all five are empty here.
     */
    protected void loadWidgetMaps(List<Mitmap> mimaps) {
        
    }

    protected void loadMimaps(List<Mimap> mimaps) {
        
    }

    protected void setMipmaps(List<Object> mimaps) {
        
    }

    protected void setMitmaps(List<?> mimaps) {
        
    }

    protected void validateMimaps(List<?> mimaps) {
        
    }

    protected void setImageMaps(List<Pair<Long, Long>> mimaps) {
        
    }

    protected void layoutOverlays(int index, int width, int height) {
        // startClip and onLayoutChanged call this with the view size; the chain ends in
        // resizeOverlays, empty here.
        onSurfaceChanged(index, width, height);
    }

    protected void onSurfaceChanged(int index, int width, int height) {
        onSizeChanged(index, width, height);
    }

    protected void onSizeChanged(int index, int width, int height) {
        resizeOverlays(index, width, height);
    }

    protected void resizeOverlays(int index, int width, int height) {
        
    }

    protected void onVideoLayoutChanged(int surfaceWidth, int surfaceHeight, int viewWidth, int viewHeight, int outputWidth, int outputHeight) {
        // setVideoLayout passes the render size first and then the view size twice.
        onSizeChanged(surfaceWidth, surfaceHeight, viewWidth, viewHeight, outputWidth, outputHeight);
    }

    protected void onSizeChanged(int surfaceWidth, int surfaceHeight, int viewWidth, int viewHeight, int outputWidth, int outputHeight) {
        
    }

    protected void loadClip(MediaItem item, int index) {
        // startClip calls this before buildWidgets. The chain ends in initFilters, where a theme
        // loads the clip's filters.
        loadMedia(item, index);
    }

    protected void loadMedia(MediaItem item, int index) {
        loadItem(item, index);
    }

    protected void loadItem(MediaItem item, int index) {
        loadFilters(item, index);
    }

    protected void loadFilters(MediaItem item, int index) {
        initFilters(item, index);
    }

    protected void initFilters(MediaItem item, int index) {
        
    }

    protected void drawFilterItems(int frame) {
        // drawFilterItems, which applyFrame calls, and onFrame and onDraw all lead to drawFilters.
        drawFrames(frame);
    }

    protected void drawFrames(int frame) {
        drawTimed(frame);
    }

    protected void drawTimed(int frame) {
        onFrame(frame);
    }

    protected void onFrame(int frame) {
        onDraw(frame);
    }

    protected void onDraw(int frame) {
        drawFilters(frame);
    }

    protected void drawFilters(int frame) {
        if (filterList != null) for (FilterItem item : filterList) if (item != null) item.drawFrame(frame);
        // A later list is skipped when it is the same object as an earlier one, so a list a theme
        // stores under several names is drawn once. Separate lists with the same contents are
        // drawn again.
        if (frameFilterItems != null && frameFilterItems != filterList) for (FilterItem item : frameFilterItems) if (item != null) item.drawFrame(frame);
        if (groupFilters != null && groupFilters != filterList && groupFilters != frameFilterItems) for (FilterItem item : groupFilters) if (item != null) item.drawFrame(frame);
        if (filterItems != null && filterItems != filterList && filterItems != frameFilterItems && filterItems != groupFilters) for (FilterItem item : filterItems) if (item != null) item.drawFrame(frame);
    }

    protected void drawFilterLayers() {
        // Draws the GlFilter lists by the same rule: filters, then layerFilters, then mitmaps,
        // each skipped if it is the same object as an earlier list.
        drawFrame();
    }

    protected void drawFrame() {
        drawFilterList(filters);
        if (layerFilters != filters) drawFilterList(layerFilters);
        if (mitmaps != filters && mitmaps != layerFilters) drawFilterList(mitmaps);
    }

    protected void onWidgetBuilt(int index, int step, ActionFrame widget, int width, int height) {
        // buildWidgets calls this for each widget before adding it, with the widget's grid row and
        // step. The chain ends in layoutWidget, empty here.
        onWidgetChanged(index, step, widget, width, height);
    }

    protected void onWidgetChanged(int index, int step, ActionFrame widget, int width, int height) {
        layoutTextures(index, step, widget, width, height);
    }

    protected void layoutTextures(int index, int step, ActionFrame widget, int width, int height) {
        onWidgetBound(index, step, widget, width, height);
    }

    protected void onWidgetBound(int index, int step, ActionFrame widget, int width, int height) {
        applyAction(index, step, widget, width, height);
    }

    protected void applyAction(int index, int step, ActionFrame widget, int width, int height) {
        layoutWidget(index, step, widget, width, height);
    }

    protected void layoutWidget(int index, int step, ActionFrame widget, int width, int height) {
        
    }

    protected void onStep(int elapsedTime, int cycleTime, int progressInCycle) {
        
    }

    /**
     * Called first in startClip, after the clip fields and frameIndex have been reset.
     */
    protected void onClipChanged(int index) {
        
    }

    /**
     * Receives the time passed to setPlayProgress; frameIndex is not changed here.
     */
    protected void onSeek(int time) {
        
    }

    protected void onFilterBound(int index, FilterItem item) {
        // startClip calls this once for each new filter item, with its position in filterList.
        onPrepareFilter(index, item);
    }

    protected void onPrepareFilter(int index, FilterItem item) {
        
    }

    protected int getParticleCount() {
        // The chain ends in getVersion, the size of particleFilters, which is 0 while that list is
        // null.
        return getSegmentCount();
    }

    protected int getSegmentCount() {
        return getStyle();
    }

    protected int getStyle() {
        return getType();
    }

    protected int getType() {
        return getFilterType();
    }

    protected int getFilterType() {
        return getVersion();
    }

    protected int getVersion() {
        return particleFilters == null ? 0 : particleFilters.size();
    }

    protected boolean isRatioKept() {
        return false;
    }

    protected ThemeAction createFrameAction(MediaItem item, int index, int width, int height) {
        // createAction(item, index) calls this with the view size.
        return createAction(item, index, width, height);
    }

    protected ThemeAction createAction(MediaItem item, int index, int width, int height) {
        // Sets initFlag to false before init, and sets the clip's filter only when both the item
        // and its filter are non-null.
        ClipActionImpl action = new ClipActionImpl();
        action.initFlag = false;
        action.init(item, width, height);
        if (item != null && item.getAfilter() != null) action.setFilter(item.getAfilter());
        return action;
    }

    protected boolean showsWidgets() {
        // Widgets are drawn while this chain returns true; it ends in isReversible, true by
        // default.
        return isDynamic();
    }

    protected boolean isDynamic() {
        return isReady();
    }

    protected boolean isReady() {
        return isSupported();
    }

    protected boolean isSupported() {
        return supportsGrid();
    }

    protected boolean supportsGrid() {
        return isReversible();
    }

    protected boolean isReversible() {
        return true;
    }

    protected boolean animates() {
        return isAnimated();
    }

    protected boolean isAnimated() {
        return false;
    }

    protected boolean isSegmentActive(int index) {
        // applyFrame skips widget k when this returns true; by default no widget is skipped.
        return isActive(index);
    }

    protected boolean isActive(int index) {
        return false;
    }

    private static void drawFilterList(List<GlFilter> list) {
        if (list == null) return;
        for (GlFilter filter : list) if (filter != null) filter.draw();
    }

    // ---- the player's calls ----

    @Override
    public void setGlobalWidgets(List<?> widgets) {
        // A new list on each call, so earlier widget pictures are dropped even when widgets is
        // null.
        widgetMaps = new ArrayList<>();
        if (widgets != null) {
            // toMitmap turns null entries and entries of other types into empty Mitmaps, so
            // positions stay aligned with the widgets that use them.
            for (Object widget : widgets) widgetMaps.add(toMitmap(widget));
        }
        loadWidgetMaps(widgetMaps);
        List<Mimap> mimapList = new ArrayList<>();
        // Each copy shares the frame list of its Mitmap.
        for (Mitmap map : widgetMaps) mimapList.add(new Mimap(map.frames, map.frameDuration));
        loadMimaps(mimapList);
        setMipmaps(new ArrayList<Object>(widgetMaps));
        setMitmaps(widgetMaps);
        validateMimaps(widgetMaps);
    }

    @SuppressWarnings("unchecked")
    private static Mitmap toMitmap(Object widget) {
        if (widget instanceof Mitmap) return (Mitmap) widget;
        if (widget instanceof Bitmap) return new Mitmap((Bitmap) widget);
        List<Bitmap> frames = new ArrayList<>();
        if (widget instanceof List) {
            for (Object frame : (List<Object>) widget) if (frame instanceof Bitmap) frames.add((Bitmap) frame);
        }
        // Two or more bitmaps animate at 40 ms per frame, while one bitmap or none gives a still
        // picture. Elements that are not bitmaps are dropped: [bitmap, "x", bitmap] gives two
        // frames.
        return new Mitmap(frames, frames.size() > 1 ? 40 : 0);
    }

    @Override
    public ThemeAction getCurrentAction() {
        return currentAction;
    }

    @Override
    public void setupActions(List<MediaItem> items, int index) {
        mediaItems = items == null ? new ArrayList<>() : items;
    }

    @Override
    public void setupAction(Object renderer, MediaItem item, int index) {
        // The old action is destroyed before the new one is made.
        if (currentAction != null) currentAction.onDestroy();
        // Uses the view size, so before setVideoLayout has been called the action is made at 0 x
        // 0.
        currentAction = createAction(item, index);
        startClip(item, index);
    }

    @Override
    public ThemeAction createAction(MediaItem item, int index) {
        return createFrameAction(item, index, viewWidth, viewHeight);
    }

    @Override
    public void setTransition(ThemeAction transition) {
    }

    @Override
    public void startTransition(ThemeAction transition, int index) {
        // A transition that is already current is not destroyed, so passing the same action twice
        // keeps it alive.
        if (currentAction != null && currentAction != transition) currentAction.onDestroy();
        currentAction = transition;
        // An index outside mediaItems, such as -1, restarts the clip that was last started.
        startClip(index >= 0 && index < mediaItems.size() ? mediaItems.get(index) : currentItem, index);
    }

    /** Clip {@code index} comes on screen: the theme loads its filters and the clip's widgets are made. */
    protected void startClip(MediaItem item, int index) {
        currentItem = item;
        clipIndex = currentLayer = index;
        frameIndex = 0;
        onClipChanged(index);
        loadClip(item, index);
        buildWidgets(item, index);
        // Filter items are made only while filterList is null. The theme's time ranges are read at
        // each clip until one returns a list, and never after that.
        if (filterList == null) {
            List<BitmapEntity> ranges = filterTimeRanges();
            if (ranges != null) {
                filterList = new ArrayList<>();
                for (BitmapEntity range : ranges) filterList.add(new FilterItem(range));
                for (int k = 0; k < filterList.size(); k++) onFilterBound(k, filterList.get(k));
            }
        }
        // particleFilters is pointed at filterList at every clip, so getVersion counts the filter
        // items.
        particleFilters = filterList;
        layoutOverlays(index, viewWidth, viewHeight);
        // Runs after loadClip and buildWidgets, so filters the theme loaded for this clip get the
        // view size.
        layoutFilters();
    }

    /** The widgets of the grid row of clip {@code index}, timed by their triples and moved by the action table. */
    protected void buildWidgets(MediaItem item, int index) {
        // The previous clip's widgets are destroyed before the new row is built.
        for (ActionFrame widget : widgets) widget.onDestroy();
        widgets.clear();
        Triple[][] grid = widgetTimeGrid();
        if (grid == null || grid.length == 0) return;
        // Rows repeat across the clips: with 3 rows, clip 4 uses row 1. floorMod keeps a negative
        // index in range, so -1 gives row 2.
        int row = Math.floorMod(index, grid.length);
        Triple[] steps = grid[row];
        if (steps == null) return;
        // Clamped to the int range; a null item counts as length 0.
        int clipDuration = item == null ? 0 : (int) Math.min(Integer.MAX_VALUE, item.getFinalDuration());
        List<?> table = getActions();
        // A row or step that is missing from the action table, or is not an Object[], leaves the
        // widget without actions.
        Object[] rowActions = table != null && row < table.size() && table.get(row) instanceof Object[]
                ? (Object[]) table.get(row) : null;
        for (int step = 0; step < steps.length; step++) {
            Triple triple = steps[step];
            if (triple == null) continue;
            int enter = toInt(triple.getFirst());
            int out = toInt(triple.getThird());
            int stay = toInt(triple.getSecond());
            // With a clip of 4000, enter 500, out 500 and stay 0, stay becomes 3000. When enter
            // plus out exceed the clip, stay becomes 0. Triple fields that are not numbers count
            // as 0.
            if (stay <= 0) stay = Math.max(0, clipDuration - enter - out);
            // The first argument is the whole span, enter + stay + out.
            ActionFrame widget = new ActionFrame(enter + stay + out, enter, stay, out);
            Object[] slots = rowActions != null && step < rowActions.length && rowActions[step] instanceof Object[]
                    ? (Object[]) rowActions[step] : null;
            if (slots != null) {
                if (slots.length > 0 && slots[0] instanceof Action) widget.setEnterAnimation((Action) slots[0]);
                if (slots.length > 1 && slots[1] instanceof Action) widget.setStayAction((Action) slots[1]);
                if (slots.length > 2 && slots[2] instanceof Action) widget.setOutAnimation((Action) slots[2]);
            }
            // Pictures are matched by the number of widgets already built, not by step, so a null
            // triple does not use up a picture.
            int mapIndex = widgets.size();
            if (mapIndex < widgetMaps.size()) {
                // The widget gets only the picture's first frame. A widget with no picture is
                // still added, without init.
                Bitmap bitmap = widgetMaps.get(mapIndex).frameAt(0);
                if (bitmap != null) widget.init(bitmap, viewWidth, viewHeight);
            }
            onWidgetBuilt(row, step, widget, viewWidth, viewHeight);
            widgets.add(widget);
        }
    }

    private static int toInt(Object value) {
        // Truncates toward zero, so 500.9 becomes 500; null and non-numbers give 0.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    private void layoutFilters() {
        // Every filter is sized to the view, not the render surface.
        if (backgroundFilter != null) backgroundFilter.onSizeChanged(viewWidth, viewHeight);
        if (filterList != null) for (FilterItem item : filterList) if (item != null) item.onSizeChanged(viewWidth, viewHeight);
        // Each of the three lists is sized even when it is the same object as another, whereas
        // drawFrame draws such a list once.
        for (List<GlFilter> list : java.util.Arrays.asList(filters, layerFilters, mitmaps)) {
            if (list == null) continue;
            for (GlFilter filter : list) if (filter != null) filter.onSizeChanged(viewWidth, viewHeight);
        }
    }

    @Override
    public void prepareDraw() {
        // Only the color buffer is cleared.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void drawOverlay(int index) {
        // The order sets the layering: background, then the clip's action, then filters, filter
        // items and widgets on top.
        if (backgroundFilter != null) backgroundFilter.draw();
        if (currentAction != null) currentAction.drawFrame();
        applyFrame();
    }

    /** Draws the theme's filters and the widgets of the current frame over the clip, then moves to the next frame. */
    protected void applyFrame() {
        drawFilterLayers();
        // Takes frameIndex before it is raised, so the first frame of a clip is 0.
        drawFilterItems(frameIndex);
        if (showsWidgets()) {
            for (int k = 0; k < widgets.size(); k++) {
                if (isSegmentActive(k)) continue;
                widgets.get(k).drawFrame(frameIndex);
            }
        }
        // Raised even when nothing was drawn, so widget timing follows the number of drawOverlay
        // calls.
        frameIndex++;
    }

    @Override
    public void renderOuterTransition(int index) {
    }

    @Override
    public void renderOuterTransitionLast(int index) {
    }

    @Override
    public void onLayoutChanged() {
        // Lays out again with the current clipIndex and view size; widgets are resized here, not
        // rebuilt.
        layoutOverlays(clipIndex, viewWidth, viewHeight);
        layoutFilters();
        for (int k = 0; k < widgets.size(); k++) widgets.get(k).onSizeChanged(viewWidth, viewHeight);
    }

    @Override
    public void onDestroy() {
        // Destroys the action, the widgets, the background, the filter items and every GlFilter
        // list.
        if (currentAction != null) currentAction.onDestroy();
        currentAction = null;
        for (ActionFrame widget : widgets) widget.onDestroy();
        widgets.clear();
        if (backgroundFilter != null) backgroundFilter.onDestroy();
        if (filterList != null) for (FilterItem item : filterList) if (item != null) item.onDestroy();
        for (List<GlFilter> list : java.util.Arrays.asList(filters, layerFilters, mitmaps)) {
            if (list == null) continue;
            for (GlFilter filter : list) if (filter != null) filter.onDestroy();
        }
    }

    // ---- VideoControl: the player's clock and layout ----

    @Override
    public void setPlayProgress(int time) {
        // A seek only reaches onSeek; the clip and frameIndex stay as they are.
        onSeek(time);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void drawVideoFrame(int frame) {
        // Nothing is drawn without a current action.
        if (currentAction != null) currentAction.drawVideoFrame(frame);
    }

    @Override
    public void setVideoLayout(int left, int top, int width, int height, int renderWidth, int renderHeight) {
        // The layout's left and top are not kept.
        this.viewWidth = this.width = width;
        this.viewHeight = this.height = height;
        this.surfaceWidth = renderWidth;
        this.surfaceHeight = renderHeight;
        onVideoLayoutChanged(renderWidth, renderHeight, width, height, width, height);
    }

    @Override
    public void setVolume(int volume) {
        state = volume;
    }
}
