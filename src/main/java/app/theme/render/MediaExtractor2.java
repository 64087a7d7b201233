package app.theme.render;

/**
 * A theme that makes each clip's action itself (by overriding one of the create names of
 * {@link app.theme.render.ActionFactory}), under the name its themes extend.
 */
public abstract class MediaExtractor2 extends app.theme.render.ActionFactory {
}
