package app.theme.effect2;

import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.theme.render.ThemeRendererBase;
import kotlin.Triple;

/**
 * A clip theme with a background filter of its own and one row of widgets (getFrameList: the
 * enter, hold and exit ms of each widget), which the theme may draw in its own order (onDraw).
 * The background picture is loaded when the theme starts (setupBackground). A theme that keeps
 * the outgoing clip alive (keepAlive) gets the replaced action as pendingAction and releases it
 * itself.
 */
public abstract class EffectTheme extends ThemeRendererBase {

    /** The action a transition replaced, kept until the theme releases it. */
    protected ThemeAction pendingAction;

    private BackgroundFilter createdFilter;

    protected int createEnterTween() {
        return enterDuration();
    }

    protected int createHoldTween() {
        return holdDuration();
    }

    protected int createExitTween() {
        return exitDuration();
    }

    public BackgroundFilter getFilter() {
        return backgroundFilter;
    }

    public void setFilter(BackgroundFilter filter) {
        backgroundFilter = filter;
    }

    /** Loads the background picture into the filter. */
    protected void setupBackground() {
    }

    /** Whether the outgoing action stays alive (as pendingAction) after a transition replaces it. */
    protected boolean keepAlive() {
        return false;
    }

    /** Enter, hold and exit ms of each widget of a clip. */
    protected Triple[] getFrameList() {
        return null;
    }

    @Override
    protected Triple[][] getTriplesArray() {
        Triple[] row = getFrameList();
        return row == null ? null : new Triple[][]{row};
    }

    @Override
    public void onStart() {
        super.onStart();
        // The filter's program is made once; each start loads the background again.
        if (backgroundFilter != null && backgroundFilter != createdFilter) {
            backgroundFilter.create();
            createdFilter = backgroundFilter;
        }
        setupBackground();
    }

    @Override
    public void startTransition(ThemeAction transition, int index) {
        if (keepAlive() && currentAction != null && currentAction != transition) {
            if (pendingAction != null) pendingAction.onDestroy();
            pendingAction = currentAction;
            currentAction = null;
        }
        super.startTransition(transition, index);
    }

    @Override
    public void drawOverlay(int index) {
        onDraw();
    }

    /** Draws one frame: by default the background, the clip's action, then the widgets. */
    protected void onDraw() {
        super.drawOverlay(frameIndex);
    }

    @Override
    public void onDestroy() {
        if (pendingAction != null) pendingAction.onDestroy();
        pendingAction = null;
        super.onDestroy();
    }
}
