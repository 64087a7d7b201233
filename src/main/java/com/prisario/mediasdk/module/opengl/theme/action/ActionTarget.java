package com.prisario.mediasdk.module.opengl.theme.action;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

import kotlin.Triple;

/**
 * Something a theme places and animates on screen: a picture ({@link BitmapEntity}) or a whole
 * clip renderer. It has a size, an enter and an exit action, a resting transform (offset and
 * scale in GL units) and the quad vertices it is drawn with.
 *
 * The renderer hooks (applyActions, applyActionMatrix, applyDurationTriple, applyTriples) hand
 * the theme's action tables to {@link ActionHelper}, which is what the clip renderers do too.
 */
public interface ActionTarget {

    int getWidth();

    int getHeight();

    /** The picture this target shows. */
    BitmapEntity getEntity();

    Action getEnterAction();

    void setEnterAction(Action action);

    Action getExitAction();

    void setExitAction(Action action);

    /** Builds {@code builder} and plays it on enter. */
    default void setEnterAction(MoveActionBuilder builder) {
        setEnterAction(builder.build());
    }

    /** Builds {@code builder} and plays it on exit. */
    default void setExitAction(MoveActionBuilder builder) {
        setExitAction(builder.build());
    }

    /** Resting offset (x, y in GL units, -1..1) and scale. */
    void setTransform(float x, float y, float scale);

    /** Quad vertices (x, y, z per corner) the target is drawn with. */
    void setVertex(float[] pos);

    float[] getPos();

    /**
     * Scales a {@code imageWidth} x {@code imageHeight} picture to cover a {@code width} x
     * {@code height} area and places it at (x, y) with an extra {@code scale}.
     */
    default void adjustScaling(int width, int height, int imageWidth, int imageHeight,
                               float x, float y, float scale) {
        float cover = Math.max(width / (float) imageWidth, height / (float) imageHeight);
        float fitW = imageWidth * cover / width;
        float fitH = imageHeight * cover / height;
        setTransform(x, y, scale * Math.max(fitW, fitH));
    }

    /** Places the target at (x, y) with {@code scale}; returns the quad vertices it now has. */
    default float[] adjustScaling(float x, float y, float scale) {
        setTransform(x, y, scale);
        return getPos();
    }

    /** The layers this target animates through; none unless the target has its own frames. */
    default List<ActionFrame> getTransitionMipmaps() {
        return java.util.Collections.emptyList();
    }

    /** The mipmaps shown when the theme gives none. */
    default List<Bitmap> getDefaultMipmaps() {
        return null;
    }

    /** Called once the widget mipmaps are decoded. */
    default void onMipmapsReady(List<Bitmap> widgetMipmaps) {
    }

    default void applyActions(Action[] actions) {
        ActionHelper.applyActions(this, actions);
    }

    default void applyActionMatrix(Action[][] actionMap) {
        ActionHelper.applyGroupedActions(this, actionMap);
    }

    default void applyDurationTriple(long duration, Triple<?, ?, ?> durationTriple) {
        ActionHelper.applyDuration(this, duration, durationTriple);
    }

    default void applyTriples(Triple<?, ?, ?>[] triples, List<Bitmap> bitmaps, int width, int height) {
        ActionHelper.applyMipmaps(this, triples, bitmaps, width, height);
    }
}
