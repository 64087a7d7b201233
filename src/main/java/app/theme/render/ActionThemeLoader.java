package app.theme.render;

/** Loads a theme's clips through one action class (see {@link ActionThemeRenderer}). */
public class ActionThemeLoader extends ActionThemeRenderer {

    public ActionThemeLoader(Class<?> actionClass) {
        super(actionClass);
    }
}
