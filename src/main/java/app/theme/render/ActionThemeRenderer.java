package app.theme.render;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

/**
 * A theme renderer whose every clip is played by one action class: the action of a clip is an
 * instance of that class, made as {@link ActionFactory} makes actions (clip duration, true,
 * width, height, or the shorter constructors). When the class cannot be made (an abstract base)
 * the clip gets no action.
 */
public class ActionThemeRenderer extends ThemeRenderer {

    protected final Class<?> actionClass;

    public ActionThemeRenderer(Class<?> actionClass) {
        this.actionClass = actionClass;
    }

    public Class<?> getActionClass() {
        return actionClass;
    }

    @Override
    public ThemeAction createAction(MediaItem mediaItem, int index) {
        int duration = mediaItem != null ? (int) mediaItem.getDuration() : 0;
        return ActionFactory.instantiate(actionClass, duration, width, height);
    }

    @Override
    public void onSizeChanged(int left, int top, int width, int height, int surfaceWidth, int surfaceHeight) {
        super.onSizeChanged(left, top, width, height, surfaceWidth, surfaceHeight);
        layoutFilter(left, top, width, height, surfaceWidth, surfaceHeight);
    }

    /** Lays out the theme's own filters for the picture (width x height at left, top) in the surface. */
    public void layoutFilter(int left, int top, int width, int height, int surfaceWidth, int surfaceHeight) {
    }
}
