package app.theme.render;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.ParticleTransitionRenderer;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import java.util.List;

/**
 * What the player drives on a theme renderer: attach/detach, the clips and the action bound for
 * the current one, per-frame prepare/update/draw calls, the video layout, and teardown.
 */
public interface Renderer {

    void onAttach();

    void onDetach();

    /** The theme's clips, {@code index} the current one. */
    void setMediaItems(List list, int index);

    /** Binds {@code item} (clip {@code index}) to the renderer's current action. */
    void bindItem(ParticleTransitionRenderer renderer, MediaItem item, int index);

    void onActionBound(ThemeAction action, int index);

    void replaceAction(ThemeAction action);

    ThemeAction getCurrentAction();

    ThemeAction createTransitionAction(MediaItem item, int index);

    ActionStatus getActionStatus();

    void startTheme();

    void onPlayerEvent(int event);

    void setVideoLayout(int left, int top, int width, int height, int surfaceWidth, int surfaceHeight);

    void onPrepare(int frame);

    void onUpdate(int frame);

    void onFrame(int frame);

    void onDraw(int frame);

    void drawFrame();

    void drawVideoFrame(int frame);

    void onDestroy();
}
