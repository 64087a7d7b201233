package com.prisario.photoeditor.view.multifit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.prisario.photoeditor.entity.FrameBean.Frame;
import com.prisario.photoeditor.view.collage.CollageFrameView;

/**
 * Multi-fit's square: one photo shown whole (fit centre) on a square background of one colour,
 * inside a margin, with the chosen frame laid over the square. The square takes the view's width.
 */
public class MultiFitView extends View {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private Bitmap photo;
    private int backgroundColor = Color.WHITE;
    private float marginRatio = 0.05f;
    private Frame frame;
    private Bitmap frameBitmap;

    public MultiFitView(Context context) {
        super(context);
    }

    public MultiFitView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
        invalidate();
    }

    public void setCanvasBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    /** Margin around the photo as a part of the square's side (0 = edge to edge). */
    public void setMarginRatio(float marginRatio) {
        this.marginRatio = marginRatio;
        invalidate();
    }

    public Frame getFrame() {
        return frame;
    }

    /** Lays the frame's picture over the square; null removes it. */
    public void setFrame(Frame frame) {
        this.frame = frame;
        frameBitmap = frame == null ? null : CollageFrameView.loadFramePicture(frame.getUnzipPath());
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int side = Math.min(getWidth(), getHeight());
        drawSquare(canvas, side);
        if (frameBitmap != null) {
            canvas.drawBitmap(frameBitmap, null, new RectF(0, 0, side, side), paint);
        }
    }

    private void drawSquare(Canvas canvas, int side) {
        canvas.drawColor(backgroundColor);
        if (photo != null) {
            float margin = side * marginRatio;
            Matrix matrix = new Matrix();
            matrix.setRectToRect(new RectF(0, 0, photo.getWidth(), photo.getHeight()),
                    new RectF(margin, margin, side - margin, side - margin), Matrix.ScaleToFit.CENTER);
            canvas.drawBitmap(photo, matrix, paint);
        }
    }

    /** The square drawn at side x side pixels. */
    public Bitmap getResult(int side) {
        Bitmap out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        drawSquare(canvas, side);
        if (frameBitmap != null) {
            CollageFrameView.drawFramePicture(canvas, frameBitmap, side, side);
        }
        return out;
    }
}
