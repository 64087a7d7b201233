package app.theme.render;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.FilterGroup;
import com.prisario.mediasdk.module.opengl.filter.FilterItem;
import com.prisario.mediasdk.module.opengl.filter.GlFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes and plays the theme action of each clip. By default the action of clip index is an
 * instance of getActionClasses()[index % count], built with (clip duration, true, width, height)
 * or the shorter (duration, true) / (duration) constructors, or made without arguments and then
 * timed for the clip; themes may instead build it
 * themselves in createAction. The hooks have empty defaults; themes override them under the
 * names they use, and the names for one thing ask one another in turn.
 */
public abstract class ActionFactory {

    protected ThemeAction currentAction;
    /** The action last made for a clip, as the themes' create methods store it. */
    protected ThemeAction action;
    protected MediaItem mediaItem;
    protected int width;
    protected int height;
    protected int viewWidth;
    protected int viewHeight;
    /** The plain colour layer drawn under the actions, in themes that have one. */
    protected FilterGroup background = new FilterGroup();
    /** Its colour, RGBA in 0..1. */
    protected float[] backgroundColor = {1f, 1f, 1f, 1f};

    // ---- the action classes -----------------------------------------------------------------

    public List getActionClasses() {
        return getActions();
    }

    public List getActions() {
        return getThemes();
    }

    public List getThemes() {
        return getThemeClasses();
    }

    public List getThemeClasses() {
        return getClasses();
    }

    public List getClasses() {
        return getActionTypes();
    }

    public List getActionTypes() {
        return new ArrayList<>();
    }

    /** Time ranges of the actions, when the theme gives them. */
    protected List timeRanges() {
        return new ArrayList<>();
    }

    // ---- making the action of a clip --------------------------------------------------------

    public ThemeAction createAction(MediaItem item, int index, int width, int height) {
        return createActionAt(item, index, width, height);
    }

    public ThemeAction createActionAt(MediaItem item, int index, int width, int height) {
        return switchAction(item, index, width, height);
    }

    public ThemeAction switchAction(MediaItem item, int index, int width, int height) {
        return getAction(item, index, width, height);
    }

    public ThemeAction getAction(MediaItem item, int index, int width, int height) {
        return create(item, index, width, height);
    }

    /** The action of clip index from the action classes; the previous one if there are none. */
    public ThemeAction create(MediaItem item, int index, int width, int height) {
        this.mediaItem = item;
        List classes = getActionClasses();
        if (classes == null || classes.isEmpty() || index < 0) {
            return action != null ? action : currentAction;
        }
        Class<?> type = (Class<?>) classes.get(index % classes.size());
        int duration = item != null ? (int) item.getDuration() : 0;
        ThemeAction made = instantiate(type, duration, width, height);
        if (made != null) {
            action = currentAction = made;
        }
        return currentAction;
    }

    static ThemeAction instantiate(Class<?> type, int duration, int width, int height) {
        try {
            Constructor<?> c = type.getConstructor(int.class, boolean.class, int.class, int.class);
            return (ThemeAction) c.newInstance(duration, true, width, height);
        } catch (NoSuchMethodException ignored) {
            // try the shorter forms
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
        try {
            Constructor<?> c = type.getConstructor(int.class, boolean.class);
            return (ThemeAction) c.newInstance(duration, true);
        } catch (NoSuchMethodException ignored) {
            // try the shortest form
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
        try {
            Constructor<?> c = type.getConstructor(int.class);
            return (ThemeAction) c.newInstance(duration);
        } catch (NoSuchMethodException ignored) {
            // an action made without a length is timed for the clip afterwards
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
        try {
            ThemeAction made = (ThemeAction) type.getConstructor().newInstance();
            if (made instanceof ActionFrame) {
                ((ActionFrame) made).setDuration(duration);
            }
            return made;
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }

    /** The action of clip index at the current size. */
    public ThemeAction createAction(MediaItem item, int index) {
        return createAction(item, index, width, height);
    }

    /** A frame of its own for clip index, when the theme builds one. */
    public ActionFrame createTheme(MediaItem item, int index) {
        return null;
    }

    public ThemeAction getCurrentAction() {
        return currentAction;
    }

    public void setCurrentAction(ThemeAction action) {
        this.currentAction = action;
    }

    public void replaceAction(ThemeAction action) {
        setCurrentAction(action);
    }

    /** Called with the clip about to play. */
    protected void loadItem(MediaItem item, int index) {
        this.mediaItem = item;
    }

    protected void initFilters(MediaItem item, int index) {
        loadItem(item, index);
    }

    // ---- life cycle -------------------------------------------------------------------------

    /** Sets up on the GL thread: onCreate, the background, then the effect. */
    public void create() {
        onCreate();
        initBackground();
        initEffect();
    }

    public void onCreate() {
    }

    public void onSurfaceCreated() {
    }

    public void onLoad() {
    }

    public void initBackground() {
    }

    public void loadBackground() {
    }

    public void loadBackgroundTexture() {
    }

    public void initEffect() {
    }

    public void prepare() {
    }

    public void reset() {
    }

    public void resetState() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void release() {
    }

    /** Draws the current action. */
    public void draw() {
        onDraw();
    }

    public void onDraw() {
        onDrawFrame();
    }

    public void onDrawFrame() {
        drawFrame();
    }

    public void drawFrame() {
        render();
    }

    public void render() {
        if (currentAction != null) {
            currentAction.drawFrame();
        }
    }

    /** Draws what goes over everything else. */
    public void drawLast() {
        drawTail();
    }

    public void drawTail() {
        if (currentAction != null) {
            currentAction.drawLast();
        }
    }

    /** Resizes, then draws. */
    public void draw(int x, int y, int width, int height, int viewWidth, int viewHeight) {
        onSizeChanged(x, y, width, height, viewWidth, viewHeight);
        draw();
    }

    /** The picture area (width x height at x, y) inside a view of viewWidth x viewHeight. */
    public void onSizeChanged(int x, int y, int width, int height, int viewWidth, int viewHeight) {
        this.width = width;
        this.height = height;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public void setScreenSize(int x, int y, int width, int height, int viewWidth, int viewHeight) {
        onSizeChanged(x, y, width, height, viewWidth, viewHeight);
    }

    public void setLayout(int x, int y, int width, int height, int viewWidth, int viewHeight) {
        onSizeChanged(x, y, width, height, viewWidth, viewHeight);
    }

    public void onViewportChanged(int x, int y, int width, int height, int viewWidth, int viewHeight) {
        onSizeChanged(x, y, width, height, viewWidth, viewHeight);
    }

    /** The picture size for a layout type. */
    protected void onSizeChanged(int type, int width, int height) {
        this.width = width;
        this.height = height;
    }

    protected void adjustLayout(int type, int width, int height) {
        onSizeChanged(type, width, height);
    }

    /** Frees the current action. */
    public void onDestroy() {
        if (currentAction != null) {
            currentAction.onDestroy();
            currentAction = null;
        }
    }

    /**
     * A theme that is only a list of action classes, with optional picture filters drawn over
     * the actions (filters, overlays, placed at pos).
     */
    public abstract static class ActionListProvider extends ActionFactory {

        protected List<GlFilter> filters;
        protected List<GlFilter> overlays;
        protected float[] pos;
        /** The colour layer under the actions (see {@link #background}), by the name list themes use. */
        protected FilterGroup effect = background;

        /** Places the overlays for clip index in a view of width x height. */
        public void applyFilter(int index, int width, int height) {
            if (overlays != null) {
                for (GlFilter overlay : overlays) {
                    if (overlay != null) {
                        overlay.onSizeChanged(width, height);
                    }
                }
            }
        }

        /** Builds the overlays for a clip. */
        public void setupFilter(MediaItem item, int index) {
        }

        /** Builds the filters for a clip's action. */
        public void bindFilter(MediaItem item, int actionIndex) {
        }

        /** Refreshes the filters when a clip changes. */
        public void updateFilter(int trackIndex, int clipIndex, int actionIndex, MediaItem item) {
        }

        /** Sets the matrix of a particle layer. */
        protected void applyMatrix(int index, FilterItem filterItem) {
        }

        protected void applyFilterColor() {
        }
    }

    /** Same as ActionListProvider. */
    public abstract static class ListProvider extends ActionListProvider {
    }
}
