/*
 * Sticker that draws a fixed bitmap, a drawable, or a list of bitmap frames shown one per draw
 * call. Constructors record the content width and height, set realBounds to that size, and may
 * compute initScale so the sticker covers a share of a content area. draw concatenates the sticker
 * matrix, mirrored about the sticker's centre when flipped, then draws the current source into
 * realBounds.
 */
package com.prisario.videoeditor.view.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.prisario.videoeditor.utils.Logger;

import java.util.List;

/**
 * A {@link Drawable} wrapper {@link Sticker}.
 */
public class DrawableSticker extends Sticker {

    private Drawable drawable;
    /**
     * Destination rectangle (0, 0, width, height) in the sticker's own coordinates.
     */
    private Rect realBounds;
    private int width, height;
    /**
     * When true, or for GIFs, getWidth and getHeight report the stored size instead of the
     * drawable's intrinsic size.
     */
    private boolean user = false;
    private Paint mPaint;
    /**
     * For GIFs, the frame that the next draw call paints.
     */
    private Bitmap mBitmap;
    private List<Bitmap> bitmaps;
    private int frameIndex;
    boolean isGif;
    BitmapDrawable bd;
    private String path;
    private int drawableId;

    /**
     * Stays 1 unless a positive content size is supplied.
     */
    private float initScale = 1f;

    public DrawableSticker(Bitmap bitmap) {
        this(bitmap, 0, 0);
    }

    public DrawableSticker(Bitmap bitmap, int contentWidth, int contentHeight) {
        super();
        mBitmap = bitmap;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        realBounds = new Rect(0, 0, width, height);
        user = true;
        // Example: a 200x100 bitmap in 1000x800 content gives max(1000*0.3/200, 800*0.3/100) =
        // max(1.5, 2.4) = 2.4.
        applyContentScale(contentWidth, contentHeight, 0.3f);
    }

    public DrawableSticker(Drawable drawable, boolean user) {
        this(drawable, user, true);
    }

    public DrawableSticker(Drawable drawable, boolean user, boolean setInitScale) {
        this(drawable, user, setInitScale, 0, 0);
    }

    public DrawableSticker(Drawable drawable, boolean user, boolean setInitScale, int contentWidth, int contentHeight) {
        super();
        this.drawable = drawable;
        float scale = setInitScale ? 0.3f : 1.0f;
        width = drawable.getIntrinsicWidth();
        height = drawable.getIntrinsicHeight();
        realBounds = new Rect(0, 0, width, height);
        Logger.logDebug("DrawableSticker", "width===" + getWidth() + ", height==" + getHeight());
        this.user = user;
        applyContentScale(contentWidth, contentHeight, scale);
    }

    public DrawableSticker(List<Bitmap> bitmaps) {
        super();
        this.isGif = true;
        this.bitmaps = bitmaps;
        // Starts on the middle frame, e.g. index 5 of 10; the list must be non-empty, since get
        // fails on an empty list.
        this.mBitmap = bitmaps.get(bitmaps.size() / 2);
        this.width = mBitmap.getWidth();
        this.height = mBitmap.getHeight();
        this.realBounds = new Rect(0, 0, width, height);
    }

    public DrawableSticker(int w, int h, boolean isGif, int contentWidth, int contentHeight) {
        super();
        // Clamping to 1 keeps the initScale divisions below from dividing by zero.
        this.width = Math.max(w, 1);
        this.height = Math.max(h, 1);
        this.realBounds = new Rect(0, 0, width, height);
        this.user = true;
        this.isGif = isGif;
        // GIF placeholders keep initScale at 1.
        if (!isGif && contentWidth > 0 && contentHeight > 0) {
            this.initScale = Math.max(contentWidth * 0.3f / (this.width * 1.0f), contentHeight * 0.3f / (this.height * 1.0f));
        }
    }

    private void applyContentScale(int contentWidth, int contentHeight, float scale) {
        // Skips when either size is unknown, which also covers a drawable whose intrinsic size is
        // -1.
        if (contentWidth > 0 && contentHeight > 0 && this.width > 0 && this.height > 0) {
            this.initScale = Math.max(contentWidth * scale / (this.width * 1.0f), contentHeight * scale / (this.height * 1.0f));
        }
    }

    @Override
    @NonNull
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public DrawableSticker setDrawable(@NonNull Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    @Override
    @NonNull
    public DrawableSticker setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        // The paint is created lazily; until setAlpha runs, bitmaps are drawn with a null paint.
        if (mPaint == null) {
            mPaint = new Paint();
        }
        mPaint.setAlpha(alpha);
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }

        return this;
    }

    @Override
    public int getWidth() {
        // For non-user drawables the size follows whatever drawable is current, while realBounds
        // keeps the size read in the constructor.
        return (user || isGif) ? width : drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return (user || isGif) ? height : drawable.getIntrinsicHeight();
    }

    @Override
    public void release() {
        super.release();

        if (drawable != null) {
            drawable = null;
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (isFlippedHorizontally() || isFlippedVertically()) {
            Matrix flip = new Matrix();
            flip.set(getMatrix());
            // The pivot at the sticker's centre mirrors it within its own bounds before the
            // sticker matrix applies.
            flip.preScale((isFlippedHorizontally() ? -1f : 1f),
                    (isFlippedVertically() ? -1f : 1f),
                    width / 2f,
                    height / 2f);
            canvas.concat(flip);
        } else {
            canvas.concat(getMatrix());
        }

        // Draws the current frame, then loads frame frameIndex for the next call and advances the
        // index. Example with three frames: the first draw shows frame 1, and later draws show 0,
        // 1, 2, 0 and so on.
        if (isGif && mBitmap != null && bitmaps != null && !bitmaps.isEmpty()) {//播放gif图
            canvas.drawBitmap(mBitmap, null, realBounds, mPaint);
            int index = getFrameIndex();
            mBitmap = bitmaps.get(index);
            setFrameIndex(index + 1);
        } else {
            // A static bitmap takes precedence over the drawable.
            if (mBitmap != null) {
                canvas.drawBitmap(mBitmap, null, realBounds, mPaint);
            } else if (drawable != null) {
                drawable.setBounds(realBounds);
                drawable.draw(canvas);
            }
        }
        canvas.restore();
    }


    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public void setFrameIndex(int frameIndex) {
        // Ignored when there are no frames; the modulo wraps the index, e.g. 3 becomes 0 for three
        // frames.
        if (bitmaps != null && bitmaps.size() > 0)
            this.frameIndex = frameIndex % bitmaps.size();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isGif() {
        return isGif;
    }

    public void setGif(boolean gif) {
        isGif = gif;
    }

    /**
     * Returns the current frame or fixed bitmap, else the bitmap of a BitmapDrawable, else null.
     */
    public Bitmap getShowBitmap() {
        if (mBitmap != null) {
            return mBitmap;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    public float getInitScale() {
        return initScale;
    }

    public void setInitScale(float initScale) {
        this.initScale = initScale;
    }
}
