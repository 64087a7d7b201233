package com.prisario.videoeditor.view.guide.model;

import android.graphics.RectF;
import android.view.View;

/**
 * A view cut out of a guide page's dimmed background, in a shape, with its style (click
 * listener and tip).
 */
public class HighLight {

    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    private final View view;
    private final Shape shape;
    private final HighlightStyle style;

    public HighLight(View view, Shape shape, HighlightStyle style) {
        this.view = view;
        this.shape = shape;
        this.style = style;
    }

    public View getView() {
        return view;
    }

    public Shape getShape() {
        return shape;
    }

    public HighlightStyle getStyle() {
        return style;
    }

    /** The view's bounds relative to the given host view (both must be in the same window). */
    public RectF getRectIn(View host) {
        int[] v = new int[2];
        int[] h = new int[2];
        view.getLocationInWindow(v);
        host.getLocationInWindow(h);
        float left = v[0] - h[0];
        float top = v[1] - h[1];
        return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
    }
}
