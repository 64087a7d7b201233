package render;

import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.ArrayList;

import app.theme.render.BaseTheme;

/**
 * The manager of catalogue themes whose item index is 1 (render-based): a time theme whose clips
 * each zoom slowly in over their whole length, with the theme's widgets over them.
 */
public class RenderThemeManager extends BaseTheme {

    @Override
    protected ArrayList<?> createActions(int index, long duration) {
        ArrayList<Object> actions = new ArrayList<>();
        actions.add(new MoveActionBuilder((int) duration, viewWidth, viewHeight, true).scale(1f, 1.1f).build());
        return actions;
    }
}
