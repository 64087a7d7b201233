package render;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.entity.BGInfo;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ClipActionImpl;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

/**
 * The theme manager of themes that bring none of their own (ThemeEnum's default
 * themeManagerClass): each clip is shown as it is, full view, through one {@link ClipActionImpl}
 * layer carrying the clip's look filter, over the project background.
 */
public class DefaultThemeManager {

    protected ThemeAction currentAction;
    protected BGInfo background;
    protected int width;
    protected int height;

    /** View size the clip layers are laid out for. */
    public void onLayoutChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setBackground(BGInfo background) {
        this.background = background;
    }

    /** Replaces the current layer with one showing {@code item} (clip {@code index}). */
    public void setupAction(MediaItem item, int index) {
        if (currentAction != null) currentAction.onDestroy();
        ClipActionImpl action = new ClipActionImpl();
        action.initFlag = false;
        action.init(item, width, height);
        if (item != null && item.getAfilter() != null) action.setFilter(item.getAfilter());
        action.setIsPureColor(background);
        currentAction = action;
    }

    public ThemeAction getCurrentAction() {
        return currentAction;
    }

    /** Clears the view to the background colour (set by the layer's setIsPureColor). */
    public void prepareDraw() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /** Draws the current clip layer for frame {@code index}. */
    public void drawOverlay(int index) {
        if (currentAction != null) currentAction.drawVideoFrame(index);
    }

    public void onDestroy() {
        if (currentAction != null) currentAction.onDestroy();
        currentAction = null;
    }
}
