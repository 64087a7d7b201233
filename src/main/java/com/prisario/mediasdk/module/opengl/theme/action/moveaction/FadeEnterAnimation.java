package com.prisario.mediasdk.module.opengl.theme.action.moveaction;

/**
 * Progress curve of a fading entrance. Flags: start eased in, zoom (ease out), rotate (overshoot) — first set flag wins — and
 * next, which mirrors the curve for the following clip.
 */
public class FadeEnterAnimation implements MoveInterpolator {

    private final boolean first;
    private final boolean zoomIn;
    private final boolean rotate;
    private final boolean next;

    public FadeEnterAnimation(boolean first, boolean zoomIn, boolean rotate, boolean next) {
        this.first = first;
        this.zoomIn = zoomIn;
        this.rotate = rotate;
        this.next = next;
    }

    @Override
    public float getValue(float progress) {
        if (next) return 1f - Easing.byFlags(1f - progress, first, zoomIn, rotate);
        return Easing.byFlags(progress, first, zoomIn, rotate);
    }
}
