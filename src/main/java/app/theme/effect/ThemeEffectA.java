package app.theme.effect;

/** A clip-by-clip theme renderer kind (the draft code asks whether a theme's manager is one, for the PAG overlay); see {@link app.theme.render.ThemeRendererBase}. */
public class ThemeEffectA extends app.theme.render.ThemeRendererBase {
}
