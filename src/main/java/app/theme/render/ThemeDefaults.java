package app.theme.render;

import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

/**
 * The default per-frame steps of a {@link Renderer}, which a renderer runs unless it has its own:
 * prepare the current action, update the frame's layers, draw the current action, and report the
 * current action's status.
 */
public final class ThemeDefaults {

    private ThemeDefaults() {
    }

    /** Gets the current action ready to draw its next frame. */
    public static void onPrepare(Renderer renderer, int frame) {
        ThemeAction action = renderer.getCurrentAction();
        if (action != null) action.prepare();
    }

    /** Draws the renderer's own layers of {@code frame} (particles, overlays). */
    public static void onUpdate(Renderer renderer, int frame) {
        renderer.onFrame(frame);
    }

    /** Draws the current action's frame. */
    public static void onDraw(Renderer renderer, int frame) {
        ThemeAction action = renderer.getCurrentAction();
        if (action != null) action.drawFrame();
    }

    /** The status of the current action; STAY when there is none. */
    public static ActionStatus getActionStatus(Renderer renderer) {
        ThemeAction action = renderer.getCurrentAction();
        return action == null ? ActionStatus.STAY : action.getStatus();
    }
}
