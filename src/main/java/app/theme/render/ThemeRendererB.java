package app.theme.render;

/** A clip-by-clip theme renderer kind (the draft code asks whether a theme's manager is one, for the PAG overlay); see {@link ThemeRendererBase}. */
public class ThemeRendererB extends app.theme.render.ThemeRendererBase {
}
