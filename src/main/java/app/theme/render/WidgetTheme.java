package app.theme.render;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.ParticleTransitionRenderer;

/**
 * A one-action-class theme (see {@link ActionThemeRenderer}) with widget hooks: {@link #onDraw()}
 * draws the frame, {@link #onUpdate(int, int, int, int, int, int)} follows the layout and
 * {@link #onPrepare(ParticleTransitionRenderer, MediaItem, int)} follows each bound clip.
 */
public class WidgetTheme extends ActionThemeRenderer {

    public WidgetTheme(Class<?> actionClass) {
        super(actionClass);
    }

    @Override
    public void onDrawFrame() {
        onDraw();
    }

    /** Draws the current action. */
    public void onDraw() {
        draw();
    }

    @Override
    public void onSizeChanged(int left, int top, int width, int height, int surfaceWidth, int surfaceHeight) {
        super.onSizeChanged(left, top, width, height, surfaceWidth, surfaceHeight);
        onUpdate(left, top, width, height, surfaceWidth, surfaceHeight);
    }

    /** The layout changed: the picture is width x height at (left, top) in the surface. */
    public void onUpdate(int left, int top, int width, int height, int surfaceWidth, int surfaceHeight) {
    }

    @Override
    public void bindItem(ParticleTransitionRenderer renderer, MediaItem mediaItem, int index) {
        super.bindItem(renderer, mediaItem, index);
        onPrepare(renderer, mediaItem, index);
    }

    /** The clip index was bound; its action is made. */
    public void onPrepare(ParticleTransitionRenderer renderer, MediaItem mediaItem, int index) {
    }
}
