package app.theme.base;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.ParticleTransitionRenderer;

import app.theme.render.ThemeDefaults;
import app.theme.render.ThemeRenderer;

/**
 * A theme renderer (see {@link ThemeRenderer}) that keeps the picture size as viewWidth x
 * viewHeight; each bound clip reaches {@link #prepareItem}, each frame {@link #onDrawFrame(int)}.
 */
public class MediaItemRenderer extends ThemeRenderer {

    protected int viewWidth;
    protected int viewHeight;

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

    /** Clip index was bound (its action made). */
    public void prepareItem(ParticleTransitionRenderer renderer, MediaItem mediaItem, int index) {
    }

    @Override
    public void onDraw(int frame) {
        onDrawFrame(frame);
    }

    /** Draws frame {@code frame}: the current action. */
    public void onDrawFrame(int frame) {
        ThemeDefaults.onDraw(this, frame);
    }
}
