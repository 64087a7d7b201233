package dl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * A cell of a collage view: its rectangle and outline (item.CollageCell, laid out by
 * TemplateLayoutHelper), the index of the photo it shows (-1 for none) and that photo's bitmap.
 * The bitmap first fills the cell (centre crop); getMatrix() is what the user's moves, zooms and
 * turns added on top of that, in view coordinates.
 */
public abstract class CollageCell extends item.CollageCell {

    private int photoIndex = -1;
    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Matrix bitmapMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderColor;
    private int borderWidth;

    protected CollageCell() {
        emptyPaint.setColor(Color.rgb(224, 224, 224));
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /** The corner radius, in pixels, that the cell's outline gets from the collage's settings. */
    protected abstract float getRadiusPx();

    public abstract boolean canAdjustLeft();

    public abstract boolean canAdjustTop();

    public abstract boolean canAdjustRight();

    public abstract boolean canAdjustBottom();

    public int getPhotoIndex() {
        return photoIndex;
    }

    public void setPhotoIndex(int photoIndex) {
        this.photoIndex = photoIndex;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public RectF getBounds() {
        return getRect();
    }

    /** The user's transform of the photo, applied after it was fitted to the cell. */
    public Matrix getMatrix() {
        return matrix;
    }

    /** Bitmap to view: the photo centred and cropped to fill the cell, then the user's transform. */
    public Matrix getBitmapMatrix() {
        bitmapMatrix.reset();
        RectF bounds = getBounds();
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            float scale = Math.max(bounds.width() / bitmap.getWidth(), bounds.height() / bitmap.getHeight());
            bitmapMatrix.postScale(scale, scale);
            bitmapMatrix.postTranslate(bounds.centerX() - bitmap.getWidth() * scale / 2f,
                    bounds.centerY() - bitmap.getHeight() * scale / 2f);
        }
        bitmapMatrix.postConcat(matrix);
        return bitmapMatrix;
    }

    /** The area a touch hits the cell in. */
    public Region getRegion() {
        Rect rect = new Rect();
        getBounds().round(rect);
        return new Region(rect);
    }

    public PointF getLeftHandlePoint() {
        return new PointF(getBounds().left, getBounds().centerY());
    }

    public PointF getTopHandlePoint() {
        return new PointF(getBounds().centerX(), getBounds().top);
    }

    public PointF getRightHandlePoint() {
        return new PointF(getBounds().right, getBounds().centerY());
    }

    public PointF getBottomHandlePoint() {
        return new PointF(getBounds().centerX(), getBounds().bottom);
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    /** Ready for drawing once laid out: the outline follows the rectangle. */
    public void prepare() {
        updatePath();
    }

    public void onViewSizeChanged(int width, int height) {
        updatePath();
    }

    /** Rebuilds the outline from the rectangle and the current corner radius. */
    public void updatePath() {
        setCornerRadius(getRadiusPx());
    }

    public void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
    }

    public void scale(float scale, float px, float py) {
        matrix.postScale(scale, scale, px, py);
    }

    public void rotate(float degrees, float px, float py) {
        matrix.postRotate(degrees, px, py);
    }

    /** A double tap fits the photo to the cell again. */
    public void onDoubleTap() {
        reset();
    }

    /** Drops the user's transform. */
    public void reset() {
        matrix.reset();
    }

    /** Lets go of the bitmap (the photo list keeps it). */
    public void recycle() {
        bitmap = null;
    }

    /** Draws the photo (or the empty cell's fill), clipped to the outline when clip is set, and the border. */
    public void draw(Canvas canvas, boolean clip) {
        canvas.save();
        if (clip) {
            canvas.clipPath(getPath());
        }
        if (bitmap == null) {
            canvas.drawPath(getPath(), emptyPaint);
        } else {
            canvas.drawBitmap(bitmap, getBitmapMatrix(), bitmapPaint);
        }
        canvas.restore();
        if (borderWidth > 0 && Color.alpha(borderColor) != 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawPath(getPath(), borderPaint);
        }
    }
}
