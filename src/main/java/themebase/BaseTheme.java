package themebase;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2;

import java.util.List;

/**
 * The time theme base as the themes of this package name its parts: widgets are set up with {@link #configureWidget} /
 * {@link #configureAction}, and drawn each frame through {@link #onDrawFrame(int, int, int, int, int, int)}.
 * Every name leads, when not overridden, to the matching part of {@link app.theme.render.BaseTheme}.
 */
public class BaseTheme extends app.theme.render.BaseTheme {

    // ---- widget pictures loaded ----

    @Override
    protected boolean prepareEntities(List<Bitmap> bitmaps) {
        return initWidgets(bitmaps);
    }

    protected boolean initWidgets(List<Bitmap> bitmaps) {
        return setupActions(bitmaps);
    }

    protected boolean setupActions(List bitmaps) {
        return super.prepareEntities(bitmaps);
    }

    // ---- widget set-up ----

    @Override
    protected void configureTarget(int index, ActionTarget2 target) {
        configureWidget(index, target);
    }

    protected void configureWidget(int index, ActionTarget2 target) {
        configureAction(index, target);
    }

    protected void configureAction(int index, ActionTarget2 target) {
        super.configureTarget(index, target);
    }

    // ---- sizes ----

    @Override
    protected void onSizeChanged(int index, int width, int height) {
        onFiltersSizeChanged(index, width, height);
    }

    protected void onFiltersSizeChanged(int index, int width, int height) {
        super.onSizeChanged(index, width, height);
    }

    // ---- drawing ----

    @Override
    protected void drawWidgets(int time) {
        onDrawFrame(currentIndex, time, viewWidth, viewHeight, time * 1000, ActionFrame.FRAME_RATE);
    }

    /**
     * Draws the widgets of the frame at play position {@code elapsed} ms; {@code width} and
     * {@code height} are the view size, {@code positionUs} the same position in microseconds.
     */
    protected void onDrawFrame(int index, int elapsed, int width, int height, int positionUs, int frameRate) {
        super.drawWidgets(elapsed);
    }
}
