/*
 * The image is fitted to the view, and the crop frame is kept in view coordinates. imageRect maps
 * the drawable's bounds through the image matrix and padding, so every step can clamp against
 * where the image is actually drawn. The frame is reset to the largest centred rectangle of the
 * set ratio (or to the whole image) when the layout changes size, when a new drawable arrives, or
 * when the ratio settings change. A drag that starts near the bottom-right corner resizes the
 * frame, and any other drag moves it. getCroppedImage turns the frame back into bitmap pixels.
 */
package com.prisario.photoeditor.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image with a crop frame over it. The frame can be dragged, and resized from its bottom-right
 * corner; with a fixed aspect ratio it keeps that ratio. The crop result (in image pixels) is never
 * smaller than the minimum result size.
 */
public class CropImageView extends AppCompatImageView {

    /**
     * Held in view coordinates. While it is empty nothing is drawn over the image and
     * getCroppedImage returns null; onLayout fills it again.
     */
    private final RectF cropRect = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private boolean aspectRatioFixed;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    /**
     * Minimum crop in image (intrinsic) pixels; resizeBy turns it into view pixels through
     * imageScale.
     */
    private int minCropResultWidth = 40;
    private int minCropResultHeight = 40;
    /**
     * Position of the previous touch event, so each ACTION_MOVE applies only the change since
     * then.
     */
    private float lastX, lastY;
    /**
     * Decided on ACTION_DOWN and kept for the whole gesture.
     */
    private boolean resizing;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.WHITE);
        shadePaint.setColor(Color.argb(128, 0, 0, 0));
    }

    public boolean isAspectRatioFixed() {
        return aspectRatioFixed;
    }

    public void setFixedAspectRatio(boolean fixed) {
        aspectRatioFixed = fixed;
        resetCropRect();
    }

    public Pair<Integer, Integer> getAspectRatio() {
        return new Pair<>(aspectRatioX, aspectRatioY);
    }

    public void setAspectRatio(int x, int y) {
        aspectRatioX = x;
        aspectRatioY = y;
        aspectRatioFixed = true;
        resetCropRect();
    }

    public int getMinCropResultWidth() {
        return minCropResultWidth;
    }

    public int getMinCropResultHeight() {
        return minCropResultHeight;
    }

    public void setMinCropResultSize(int width, int height) {
        minCropResultWidth = width;
        minCropResultHeight = height;
    }

    /** Where the image is drawn in the view. */
    private RectF imageRect() {
        Drawable drawable = getDrawable();
        RectF rect = new RectF();
        if (drawable != null) {
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // mapRect gives the bounds after the fit matrix, relative to the content area, so the
            // padding is added after. Example: a 1000x500 drawable in a 500x500 content area maps
            // to 500x250 with top 125.
            getImageMatrix().mapRect(rect);
            rect.offset(getPaddingLeft(), getPaddingTop());
        }
        return rect;
    }

    private float imageScale() {
        Drawable drawable = getDrawable();
        RectF rect = imageRect();
        // View pixels per intrinsic pixel, e.g. 500 / 1000 = 0.5; it falls back to 1 when there is
        // no drawable or it has no width.
        return drawable == null || drawable.getIntrinsicWidth() <= 0 ? 1f : rect.width() / drawable.getIntrinsicWidth();
    }

    private void resetCropRect() {
        RectF image = imageRect();
        if (image.isEmpty()) {
            cropRect.setEmpty();
        } else if (aspectRatioFixed) {
            // The width is limited either by the image width or by the image height turned into a
            // width at the ratio. Example: image 500x250 at 1:1 gives w = min(500, 250) = 250 and
            // h = 250, centred.
            float w = Math.min(image.width(), image.height() * aspectRatioX / aspectRatioY);
            float h = w * aspectRatioY / aspectRatioX;
            cropRect.set(image.centerX() - w / 2, image.centerY() - h / 2, image.centerX() + w / 2, image.centerY() + h / 2);
        } else {
            cropRect.set(image);
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The image rectangle depends on the view size, so a size change recomputes the frame; an
        // emptied frame (after a new drawable) is also filled here.
        if (changed || cropRect.isEmpty()) {
            resetCropRect();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // If this runs from the superclass constructor, the field is not yet assigned, hence the
        // null check.
        if (cropRect != null) {
            cropRect.setEmpty();
        }
        // The new layout pass reaches onLayout, which sees the empty frame and fits it to the new
        // image.
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRect.isEmpty()) {
            return;
        }
        // Four bands shade everything outside the frame: above it, below it, then left and right
        // between its top and bottom, so no area is darkened twice.
        canvas.drawRect(0, 0, getWidth(), cropRect.top, shadePaint);
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The corner hit area reaches 48dp each way from the bottom-right corner,
                // converted to pixels by the screen density.
                float touch = 48 * getResources().getDisplayMetrics().density;
                resizing = Math.abs(x - cropRect.right) < touch && Math.abs(y - cropRect.bottom) < touch;
                lastX = x;
                lastY = y;
                // Returning true for the down event is what makes the view receive the MOVE events
                // that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;
                if (resizing) {
                    resizeBy(dx, dy);
                } else {
                    moveBy(dx, dy);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                // Up and cancel go to the superclass; resizing stays as it was until the next
                // down.
                return super.onTouchEvent(event);
        }
    }

    private void moveBy(float dx, float dy) {
        RectF image = imageRect();
        // dx is clamped to [image.left - frame left, image.right - frame right], so the frame
        // never leaves the image. Example: frame right 490, image right 500, dx 30 becomes 10.
        dx = Math.max(image.left - cropRect.left, Math.min(dx, image.right - cropRect.right));
        dy = Math.max(image.top - cropRect.top, Math.min(dy, image.bottom - cropRect.bottom));
        cropRect.offset(dx, dy);
    }

    private void resizeBy(float dx, float dy) {
        RectF image = imageRect();
        float scale = imageScale();
        // The minimum in view pixels is the minimum result size times imageScale; e.g. 40 px at
        // scale 0.5 is 20 view pixels.
        float w = Math.max(minCropResultWidth * scale, cropRect.width() + dx);
        float h = Math.max(minCropResultHeight * scale, cropRect.height() + dy);
        if (aspectRatioFixed) {
            // With a fixed ratio, the width must also be large enough for the derived height to
            // meet the minimum height. The height then follows the width, so dy has no effect in
            // this case.
            w = Math.max(w, minCropResultHeight * scale * aspectRatioX / aspectRatioY);
            h = w * aspectRatioY / aspectRatioX;
        }
        // The frame's left and top stay anchored; only the right and bottom are cut back to the
        // image's edges.
        w = Math.min(w, image.right - cropRect.left);
        h = Math.min(h, image.bottom - cropRect.top);
        if (aspectRatioFixed) {
            // Clamping may have broken the ratio, so the width shrinks to what the clamped height
            // allows and the height is derived again.
            w = Math.min(w, h * aspectRatioX / aspectRatioY);
            h = w * aspectRatioY / aspectRatioX;
        }
        cropRect.right = cropRect.left + w;
        cropRect.bottom = cropRect.top + h;
    }

    /** The part of the image inside the crop frame, in image pixels. */
    public Bitmap getCroppedImage() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || cropRect.isEmpty()) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        RectF image = imageRect();
        // View pixels per bitmap pixel: imageScale relates the view to the intrinsic size, and
        // intrinsic width over bitmap width accounts for a density-scaled drawable.
        float scale = imageScale() * drawable.getIntrinsicWidth() / bitmap.getWidth();
        // The frame's offset from the image's top-left corner, in bitmap pixels, kept at 0 or
        // more.
        int left = Math.max(0, Math.round((cropRect.left - image.left) / scale));
        int top = Math.max(0, Math.round((cropRect.top - image.top) / scale));
        // The size is cut to what remains of the bitmap past left and top, and the createBitmap
        // call keeps it at least 1 pixel.
        int width = Math.min(bitmap.getWidth() - left, Math.round(cropRect.width() / scale));
        int height = Math.min(bitmap.getHeight() - top, Math.round(cropRect.height() / scale));
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, width), Math.max(1, height));
    }
}
