/*
 * BlurShaderTheme variant that creates an empty entity list and ignores the ready callback for its
 * filters.
 */
package app.video.clip;

import java.util.ArrayList;
import java.util.List;

import app.theme.transition3.BlurShaderTheme;

public final class EmptyFilterClip extends BlurShaderTheme {
    @Override
    protected List createEntities() {
        return new ArrayList();
    }

    @Override
    protected void onEmptyFiltersReady(List filters, int width) {
    }
}
