/*
 * Image sticker that also draws a circle at a stored center and radius, and hands each touch phase
 * to an optional StickerTouchListener. Center, radius and type are plain values set from outside;
 * drawSticker paints the circle first and the image over it.
 */
package com.prisario.videoeditor.view.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import stickers.ImageSticker;

public class CircleSticker extends ImageSticker implements StickerTouchListener {
    private float centerX;
    private float centerY;
    /**
     * Set once by the constructor and only returned by getType.
     */
    private int type;
    /**
     * Radius starts at 30, and the center at 0,0, until the setters are called.
     */
    private float radius = 30;
    private float strokeWidth = 10;
    /**
     * While no listener is set, the three touch callbacks do nothing.
     */
    private StickerTouchListener listener;

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public CircleSticker(Drawable drawable, int type) {
        super(drawable);
        this.type = type;
    }

    public void setListener(StickerTouchListener listener) {
        this.listener = listener;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        if (listener != null) {
            listener.onActionDown(stickerView, event);
        }
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        if (listener != null) {
            listener.onActionMove(stickerView, event);
        }
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (listener != null) {
            listener.onActionUp(stickerView, event);
        }
    }

    /**
     * The circle takes its fill or stroke from the caller's paint; drawImage runs after it, so the
     * image lands on top.
     */
    public void drawSticker(Canvas canvas, Paint stickerPaint) {
        canvas.drawCircle(this.centerX, this.centerY, this.radius, stickerPaint);
        super.drawImage(canvas);
    }

    public float getRadius() {
        return radius;
    }

    public int getType() {
        return type;
    }
}
