/*
 * Supplies the action list for a daily theme and wraps an optional effect around each lifecycle
 * call of the base provider. Every override forwards to effect only when it is set and then calls
 * the superclass, so at each step the effect is created, drawn, resized or destroyed before the
 * base content.
 */
package app.theme.daily;

import com.prisario.mediasdk.module.opengl.theme.themecontent.daily.daily1.LargerAction;
import com.prisario.mediasdk.module.opengl.theme.themecontent.daily.daily1.MoveLeftAction;
import com.prisario.mediasdk.module.opengl.theme.themecontent.daily.daily1.MoveLeftAction0;
import com.prisario.mediasdk.module.opengl.theme.themecontent.daily.daily1.SmallerAction;
import com.prisario.mediasdk.module.opengl.theme.themecontent.daily.daily1.SmallerAction0;

import java.util.List;

import app.util.ListUtils;

import app.theme.render.ActionFactory;

public final class DailyThemeContent extends ActionFactory.ActionListProvider {
    @Override
    public void applyFilterColor() {
        if (effect != null) {
            // Opaque black as RGBA.
            effect.setColor(new float[]{0f, 0f, 0f, 1f});
        }
    }


    @Override
    public List getActionClasses() {
        // Order matters: six entries, with MoveLeftAction filling both the third and fourth
        // positions.
        return ListUtils.listOf(new Class[]{LargerAction.class, MoveLeftAction0.class, MoveLeftAction.class, MoveLeftAction.class, SmallerAction0.class, SmallerAction.class});
    }

    @Override
    public void prepare() {
        if (effect != null) {
            effect.create();
        }
        super.prepare();
    }

    @Override
    public void onDestroy() {
        if (effect != null) {
            effect.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void render() {
        if (effect != null) {
            // Drawn before super.render, so the base content draws after the effect in the same
            // frame.
            effect.draw();
        }
        super.render();
    }

    @Override
    public void onViewportChanged(int offsetX, int offsetY, int viewWidth, int viewHeight, int wholeWidth, int wholeHeight) {
        if (effect != null) {
            // Only the view size reaches the effect; offsets and the whole size go to the
            // superclass alone.
            effect.onSizeChanged(viewWidth, viewHeight);
        }
        super.onViewportChanged(offsetX, offsetY, viewWidth, viewHeight, wholeWidth, wholeHeight);
    }
}
