package app.theme.render;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.ParticleTransitionRenderer;

/**
 * A one-action-class theme (see {@link ActionThemeRenderer}) that keeps the picture size as
 * viewWidth x viewHeight and lets subclasses prepare each bound clip in {@link #prepareItem}.
 */
public class ActionTheme extends ActionThemeRenderer {

    protected int viewWidth;
    protected int viewHeight;

    public ActionTheme(Class<?> actionClass) {
        super(actionClass);
    }

    @Override
    public void setVideoLayout(int left, int top, int width, int height, int surfaceWidth, int surfaceHeight) {
        this.viewWidth = width;
        this.viewHeight = height;
        super.setVideoLayout(left, top, width, height, surfaceWidth, surfaceHeight);
    }

    @Override
    public void bindItem(ParticleTransitionRenderer renderer, MediaItem mediaItem, int index) {
        super.bindItem(renderer, mediaItem, index);
        prepareItem(renderer, mediaItem, index);
    }

    /** The clip index was bound; its action is made. */
    public void prepareItem(ParticleTransitionRenderer renderer, MediaItem item, int index) {
    }
}
