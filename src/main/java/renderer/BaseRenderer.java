package renderer;

import app.theme.render.ThemeRenderer;

/** A theme renderer (see {@link ThemeRenderer}) under the name its renderers extend. */
public class BaseRenderer extends ThemeRenderer {
}
