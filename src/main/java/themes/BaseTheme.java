package themes;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.ParticleTransitionRenderer;

import app.theme.render.ThemeDefaults;
import app.theme.render.ThemeRenderer;

/**
 * A theme renderer (see {@link ThemeRenderer}) whose themes add their own layers: each bound
 * clip reaches {@link #prepare}, each frame {@link #onDrawFrame(int)}.
 */
public class BaseTheme extends ThemeRenderer {

    /** Whether the theme draws animated picture layers of its own. */
    public boolean hasDynamicLayers() {
        return false;
    }

    @Override
    public void bindItem(ParticleTransitionRenderer renderer, MediaItem mediaItem, int index) {
        super.bindItem(renderer, mediaItem, index);
        prepare(renderer, mediaItem, index);
    }

    /** Clip index was bound (its action made). */
    public void prepare(ParticleTransitionRenderer renderer, MediaItem mediaItem, int index) {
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
