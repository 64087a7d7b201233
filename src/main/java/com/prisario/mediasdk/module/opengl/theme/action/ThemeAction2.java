package com.prisario.mediasdk.module.opengl.theme.action;

import android.graphics.Bitmap;

import java.util.List;

/**
 * The main layer of a theme clip: the clip's image fills the view and animates with the theme's
 * enter/stay/out timing; subclasses add their extra layers (built in the constructor, drawn in
 * {@link #drawWiget()}).
 */
public class ThemeAction2 extends ActionFrame {

    public ThemeAction2(int duration, int enterTime, int stayTime, int outTime) {
        super(duration, enterTime, stayTime, outTime);
    }

    public ThemeAction2(int duration, int enterTime, int stayTime, int outTime, boolean noZaxis) {
        this(duration, enterTime, stayTime, outTime);
        this.isNoZaxis = noZaxis;
    }

    /** A video clip brings no bitmap: its frame size is what the layer is scaled by. */
    public void setVideoWH(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
    }

    @Override
    public void init(Bitmap bitmap, Bitmap next, List<Bitmap> bitmaps, int width, int height) {
        super.init(bitmap, next, bitmaps, width, height);
    }

    /** A flat full-view layer that stays still for the whole clip. */
    protected ActionFrame buildNoneAnimationWidget() {
        ActionFrame widget = new ActionFrame(duration, 0, duration, 0, true);
        widget.setZView(0f);
        return widget;
    }
}
