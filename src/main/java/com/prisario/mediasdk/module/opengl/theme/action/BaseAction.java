package com.prisario.mediasdk.module.opengl.theme.action;

import android.graphics.Bitmap;

import java.util.List;

/**
 * A theme clip made of widgets: one layer per row of {@link #getWidgetsMeta()}, each row
 * {left, top, width, height[, scale]} as fractions of the view (top-left origin). The theme's
 * extra images go to the widgets in order; the clip image itself stays as the background.
 */
public class BaseAction extends ThemeAction2 {

    private static final int ENTER_TIME = 1200;
    private static final int OUT_TIME = 1200;

    /** Number of widgets that pad (cover) the clip image. */
    protected int paddingCount;
    protected int coverCount;
    // No initializer: initWidget fills it while the superclass constructor runs.
    protected ActionFrame[] widgets;

    public BaseAction(int duration, int width, int height) {
        this(duration, width, height, true, true);
    }

    /** hasEnter / hasExit: whether the clip has an enter and an out stage (1200 ms each). */
    public BaseAction(int duration, int width, int height, boolean hasEnter, boolean hasExit) {
        this(duration, 0, hasEnter ? ENTER_TIME : 0,
                Math.max(0, duration - (hasEnter ? ENTER_TIME : 0) - (hasExit ? OUT_TIME : 0)),
                hasExit ? OUT_TIME : 0, hasEnter, hasExit);
        this.width = width;
        this.height = height;
    }

    /** Times in ms; the enter stage starts after delay. */
    public BaseAction(int duration, int delay, int fadeIn, int stay, int fadeOut, boolean hasEnter, boolean hasExit) {
        super(duration, delay + (hasEnter ? fadeIn : 0), stay, hasExit ? fadeOut : 0);
    }

    /** The widget rows; none by default. */
    protected float[][] getWidgetsMeta() {
        return new float[0][];
    }

    /** The motion of the clip while it stays; none by default. */
    protected Action initStayAction() {
        return null;
    }

    /** Sets how many widgets pad the clip and how many cover it. */
    protected void setCoverWidgetsCount(int paddingCount, int coverCount) {
        this.paddingCount = paddingCount;
        this.coverCount = coverCount;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        float[][] meta = getWidgetsMeta();
        widgets = new ActionFrame[meta.length];
        for (int i = 0; i < meta.length; i++) {
            widgets[i] = new ActionFrame(duration, enterMs, stayTime, outMs, true);
            widgets[i].setZView(0f);
        }
        Action stay = initStayAction();
        if (stay != null) setStayAction(stay);
    }

    @Override
    public void init(Bitmap bitmap, Bitmap next, List<Bitmap> bitmaps, int width, int height) {
        super.init(bitmap, next, bitmaps, width, height);
        if (widgets == null) return;
        float[][] meta = getWidgetsMeta();
        for (int i = 0; i < widgets.length; i++) {
            if (widgets[i] == null) continue;
            Bitmap image = bitmaps != null && i < bitmaps.size() ? bitmaps.get(i) : bitmap;
            widgets[i].init(image, width, height);
            if (i < meta.length && meta[i].length >= 4) {
                float[] m = meta[i];
                float scale = m.length >= 5 && m[4] != 0 ? m[4] : 1f;
                float left = m[0] * 2f - 1f, top = 1f - m[1] * 2f;
                float right = left + m[2] * 2f * scale, bottom = top - m[3] * 2f * scale;
                widgets[i].setVertex(new float[]{left, top, left, bottom, right, top, right, bottom});
            }
        }
    }

    @Override
    public void drawWiget() {
        super.drawWiget();
        if (widgets == null) return;
        for (ActionFrame widget : widgets) {
            if (widget != null) widget.drawFrame();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (widgets == null) return;
        for (ActionFrame widget : widgets) {
            if (widget != null) widget.onDestroy();
        }
    }
}
