package render;

import app.theme.render.ActionThemeRenderer;

/** A theme renderer bound to one action class (see {@link ActionThemeRenderer}). */
public class ActionClassRenderer extends ActionThemeRenderer {

    public ActionClassRenderer(Class<?> actionClass) {
        super(actionClass);
    }
}
