/*
 * Each photo is an Item whose matrix maps bitmap pixels to view coordinates. Items are drawn in
 * list order, so the last one is on top. arrange sets the starting matrices once the view has a
 * size. After that, gestures from PointerGestureDetector add transforms to the matrix of the photo
 * picked in onDown, and onUp lets it go. drawPhotos is shared by onDraw and getResult; getResult
 * scales the canvas from the view's size to the requested size, so the result matches the screen.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.prisario.photoeditor.entity.FrameBean.Frame;
import com.prisario.photoeditor.view.collage.CollageFrameView;

import java.util.ArrayList;
import java.util.List;

import app.gesture.PointerCallback;
import app.gesture.PointerGestureDetector;

/**
 * The freestyle canvas: photos lie freely on a background, each with a white border; touching one
 * brings it to the front, one finger moves it and two fingers scale and rotate it. A frame laid
 * over the canvas is drawn on top. getResult draws the canvas at a given size.
 */
public class FreeStyleView extends View implements PointerCallback {

    /**
     * Border width as a part of the photo's longer side, in bitmap pixels, so it scales and turns
     * with the photo's matrix.
     */
    private static final float BORDER = 0.03f;

    private final List<Item> items = new ArrayList<>();
    private final PointerGestureDetector detector;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int backgroundColor = Color.WHITE;
    private Frame frame;
    private Bitmap frameBitmap;
    /**
     * The photo picked when the first finger went down; while it is null, moves and scales are
     * ignored.
     */
    private Item touched;

    /** A photo: its bitmap and where it lies, in view coordinates. */
    private static final class Item {
        final Bitmap bitmap;
        /**
         * Moves, scales and rotations are post-multiplied onto it, so they add up in view
         * coordinates.
         */
        final Matrix matrix = new Matrix();

        Item(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    public FreeStyleView(Context context) {
        this(context, null);
    }

    public FreeStyleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        detector = new PointerGestureDetector(context, this);
        // Double tap and long press are turned off; their callbacks below are empty.
        detector.setDoubleTapEnabled(false);
        detector.setLongPressEnabled(false);
        borderPaint.setColor(Color.WHITE);
    }

    /** Lays the photos out over the canvas, each about half its width, spread from the top left. */
    public void setPhotos(List<Bitmap> bitmaps) {
        items.clear();
        for (Bitmap bitmap : bitmaps) {
            items.add(new Item(bitmap));
        }
        // Before the first layout the width is 0; onSizeChanged arranges the photos then.
        if (getWidth() > 0) {
            arrange(getWidth(), getHeight());
        }
        invalidate();
    }

    private void arrange(int width, int height) {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            Item item = items.get(i);
            // Each photo's longer side is set to half the square's side; e.g. a 1000 px square
            // gives 500, so a 2000x1000 bitmap gets scale 0.25.
            float side = Math.min(width, height) * 0.5f;
            float scale = side / Math.max(item.bitmap.getWidth(), item.bitmap.getHeight());
            // Top-left corners step along the diagonal, so the first photo starts at the square's
            // corner and the last one's box ends at the opposite corner. With 3 photos on 1000 px,
            // the step is 250, at 0, 250 and 500.
            float step = count > 1 ? (Math.min(width, height) - side) / (count - 1) : 0;
            // This offset centres a square of side min(width, height) in the view; it is zero when
            // the view is square.
            float x = i * step + (width - Math.min(width, height)) / 2f;
            float y = i * step + (height - Math.min(width, height)) / 2f;
            item.matrix.reset();
            item.matrix.postScale(scale, scale);
            item.matrix.postTranslate(x, y);
            // Alternate tilts give the loose look.
            item.matrix.postRotate(i % 2 == 0 ? -8 : 8, x + item.bitmap.getWidth() * scale / 2f,
                    y + item.bitmap.getHeight() * scale / 2f);
        }
    }

    /** The canvas is square: the shorter of the sides it is offered. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // When the height is zero or unspecified, the width alone sets the side.
        int side = height == 0 || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first sizing arranges the photos; later size changes keep them where the user
        // left them.
        if (oldw == 0 && oldh == 0) {
            arrange(w, h);
        }
    }

    public void setCanvasBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public Frame getFrame() {
        return frame;
    }

    /** Lays the frame's picture over the canvas; null removes it. */
    public void setFrame(Frame frame) {
        this.frame = frame;
        // The picture is loaded once here and reused for every draw.
        frameBitmap = frame == null ? null : CollageFrameView.loadFramePicture(frame.getUnzipPath());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPhotos(canvas);
        if (frameBitmap != null) {
            // The frame is stretched over the whole view, on top of the photos.
            canvas.drawBitmap(frameBitmap, null, new RectF(0, 0, getWidth(), getHeight()), paint);
        }
    }

    private void drawPhotos(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        for (Item item : items) {
            canvas.save();
            canvas.concat(item.matrix);
            // Drawn in bitmap coordinates under the concatenated matrix, so the border turns and
            // scales with the photo; e.g. a 1000x800 bitmap gets 30 px on each side.
            float border = Math.max(item.bitmap.getWidth(), item.bitmap.getHeight()) * BORDER;
            canvas.drawRect(-border, -border, item.bitmap.getWidth() + border, item.bitmap.getHeight() + border, borderPaint);
            canvas.drawBitmap(item.bitmap, 0, 0, paint);
            canvas.restore();
        }
    }

    /** The canvas as laid out on screen, drawn at width x height. */
    public Bitmap getResult(int width, int height) {
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.save();
        if (getWidth() > 0 && getHeight() > 0) {
            // The scale maps view coordinates to output pixels, so matrices built for the screen
            // place the photos the same way; x and y scale separately if the proportions differ.
            canvas.scale(width / (float) getWidth(), height / (float) getHeight());
        }
        drawPhotos(canvas);
        canvas.restore();
        // The frame is drawn after the restore, at output size, by the shared frame helper.
        if (frameBitmap != null) {
            CollageFrameView.drawFramePicture(canvas, frameBitmap, width, height);
        }
        return out;
    }

    private Item findItem(float x, float y) {
        float[] point = new float[2];
        Matrix inverse = new Matrix();
        // Searched from last to first, so the topmost photo under the finger wins.
        for (int i = items.size() - 1; i >= 0; i--) {
            Item item = items.get(i);
            // A matrix that cannot be inverted (for example one scaled to zero) cannot be
            // hit-tested, so that photo is skipped.
            if (!item.matrix.invert(inverse)) {
                continue;
            }
            point[0] = x;
            point[1] = y;
            // The touch point is mapped into bitmap pixels and tested against the bitmap's bounds;
            // the border is not counted.
            inverse.mapPoints(point);
            if (point[0] >= 0 && point[1] >= 0 && point[0] <= item.bitmap.getWidth() && point[1] <= item.bitmap.getHeight()) {
                return item;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(boolean hasSecondPointer, float scaleFactor, float rotateAngle) {
        if (!hasSecondPointer) {
            // Only the first finger picks a photo; a second finger's down keeps the same one.
            touched = findItem(detector.getLastPoint().x, detector.getLastPoint().y);
            if (touched != null) {
                // The touched photo comes to the front.
                items.remove(touched);
                // Moving it to the end of the list makes it drawn last, so it lies on top.
                items.add(touched);
                invalidate();
            }
        }
        // Returns whether a photo is held.
        return touched != null;
    }

    @Override
    public void onMove(float moveX, float moveY, float scaleFactor, float rotateAngle, float lastFocusX, float lastFocusY) {
        if (touched == null) {
            return;
        }
        touched.matrix.postTranslate(moveX, moveY);
        invalidate();
    }

    @Override
    public void onScale(float scaleFactor, float scaleFocusX, float scaleFocusY, float angle) {
        if (touched == null) {
            return;
        }
        // Scaling, then rotating, about the gesture's focus keeps the point between the fingers in
        // place.
        touched.matrix.postScale(scaleFactor, scaleFactor, scaleFocusX, scaleFocusY);
        touched.matrix.postRotate(angle, scaleFocusX, scaleFocusY);
        invalidate();
    }

    @Override
    public void onMoveEnd() {
    }

    @Override
    public void onScaleBegin() {
    }

    @Override
    public void onUp() {
        // Released, so gesture callbacks without a new down change nothing.
        touched = null;
    }

    @Override
    public void onFling() {
    }

    @Override
    public void onLongPressed() {
    }

    @Override
    public void onSingleTap() {
    }

    @Override
    public void onDoubleTapped() {
    }
}
