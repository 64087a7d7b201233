package themebase;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import java.util.List;

/**
 * What the player's theme renderer asks of the theme that draws the clips: set up the action of
 * the clip on screen (and, for themes that lay out every clip at once, all of them), make the
 * action of the next clip for the transition into it, and draw each frame.
 */
public interface ThemeManager {

    /** The action drawing the clip on screen, or null before the first clip is set up. */
    ThemeAction getCurrentAction();

    /** Sets up the action of {@code item}, clip {@code index}; {@code renderer} is the player's overlay renderer. */
    void setupAction(Object renderer, MediaItem item, int index);

    /** Hands every clip of the slideshow to a theme that lays them out together; {@code index} is the clip on screen. */
    void setupActions(List<MediaItem> items, int index);

    /** Makes the action of {@code item} (clip {@code index}), drawn as the transition into it. */
    ThemeAction createAction(MediaItem item, int index);

    /** The transition action made by {@link #createAction} becomes the one the next clip starts with. */
    void setTransition(ThemeAction transition);

    /** Clip {@code index} starts with {@code transition} as its action. */
    void startTransition(ThemeAction transition, int index);

    /** Runs before the frame's layers are drawn (clears the view). */
    void prepareDraw();

    /** Draws the theme's layers for frame {@code index}. */
    void drawOverlay(int index);

    /** Drawn by the overlay before its own layers, at frame {@code index}. */
    void renderOuterTransition(int index);

    /** Drawn by the overlay after its own layers, at frame {@code index}. */
    void renderOuterTransitionLast(int index);

    /** The view was laid out anew. */
    void onLayoutChanged();

    void onDestroy();
}
