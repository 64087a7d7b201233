package stay;

import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2;

/**
 * A widget time theme whose widgets may hold a stay animation between coming in and going out
 * ({@link #hasStayAction}); its filters are laid out for each size with {@link #adjustFilters}.
 */
public class StayTheme extends themebase.BaseTheme {

    /** Whether the widgets keep a stay animation; without one they stand still while they stay. */
    protected boolean hasStayAction() {
        return true;
    }

    @Override
    protected void configureAction(int index, ActionTarget2 target) {
        if (!hasStayAction() && target != null) target.setStayAction((com.prisario.mediasdk.module.opengl.theme.action.Action) null);
        super.configureAction(index, target);
    }

    @Override
    protected void onFiltersSizeChanged(int index, int width, int height) {
        adjustFilters(index, width, height);
    }

    /** Lays the filters out for a view of {@code width} x {@code height}. */
    protected void adjustFilters(int index, int width, int height) {
        super.onFiltersSizeChanged(index, width, height);
    }
}
