package com.prisario.videoeditor.view.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

/**
 * Base of everything a StickerView shows: content of getWidth() x getHeight() placed on the view
 * by a matrix (translate, scale, rotate), optionally flipped, and shown from startShowMs to
 * endShowMs of the video, stacked by priority.
 */
public abstract class Sticker {

    private final float[] matrixValues = new float[9];
    private final float[] unrotatedWrapperCorner = new float[8];
    private final float[] unrotatedPoint = new float[2];
    private final float[] boundPoints = new float[8];
    private final float[] mappedBounds = new float[8];
    private final RectF trappedRect = new RectF();
    private final Matrix matrix = new Matrix();
    private boolean isFlippedHorizontally;
    private boolean isFlippedVertically;
    private long startShowMs;
    private long endShowMs;
    private int priority;

    public boolean isFlippedHorizontally() {
        return isFlippedHorizontally;
    }

    @NonNull
    public Sticker setFlippedHorizontally(boolean flippedHorizontally) {
        isFlippedHorizontally = flippedHorizontally;
        return this;
    }

    public boolean isFlippedVertically() {
        return isFlippedVertically;
    }

    @NonNull
    public Sticker setFlippedVertically(boolean flippedVertically) {
        isFlippedVertically = flippedVertically;
        return this;
    }

    @NonNull
    public Matrix getMatrix() {
        return matrix;
    }

    public Sticker setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
        return this;
    }

    public abstract void draw(@NonNull Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract Sticker setDrawable(@NonNull Drawable drawable);

    @NonNull
    public abstract Drawable getDrawable();

    @NonNull
    public abstract Sticker setAlpha(@IntRange(from = 0, to = 255) int alpha);

    public long getStartShowMs() {
        return startShowMs;
    }

    public void setStartShowMs(long startShowMs) {
        this.startShowMs = startShowMs;
    }

    public long getEndShowMs() {
        return endShowMs;
    }

    public void setEndShowMs(long endShowMs) {
        this.endShowMs = endShowMs;
    }

    /** Whether the sticker is on screen at the given play time (an end of 0 means no end). */
    public boolean isShowAt(long timeMs) {
        return timeMs >= startShowMs && (endShowMs <= 0 || timeMs <= endShowMs);
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /** The four corners of the content, unmapped: x0,y0 (top-left), x1,y1, x2,y2, x3,y3. */
    public float[] getBoundPoints() {
        float[] points = new float[8];
        getBoundPoints(points);
        return points;
    }

    public void getBoundPoints(@NonNull float[] points) {
        if (!isFlippedHorizontally) {
            if (!isFlippedVertically) {
                points[0] = 0f; points[1] = 0f;
                points[2] = getWidth(); points[3] = 0f;
                points[4] = 0f; points[5] = getHeight();
                points[6] = getWidth(); points[7] = getHeight();
            } else {
                points[0] = 0f; points[1] = getHeight();
                points[2] = getWidth(); points[3] = getHeight();
                points[4] = 0f; points[5] = 0f;
                points[6] = getWidth(); points[7] = 0f;
            }
        } else {
            if (!isFlippedVertically) {
                points[0] = getWidth(); points[1] = 0f;
                points[2] = 0f; points[3] = 0f;
                points[4] = getWidth(); points[5] = getHeight();
                points[6] = 0f; points[7] = getHeight();
            } else {
                points[0] = getWidth(); points[1] = getHeight();
                points[2] = 0f; points[3] = getHeight();
                points[4] = getWidth(); points[5] = 0f;
                points[6] = 0f; points[7] = 0f;
            }
        }
    }

    @NonNull
    public float[] getMappedBoundPoints() {
        float[] dst = new float[8];
        getMappedPoints(dst, getBoundPoints());
        return dst;
    }

    public void getMappedPoints(@NonNull float[] dst, @NonNull float[] src) {
        matrix.mapPoints(dst, src);
    }

    @NonNull
    public RectF getBound() {
        RectF bound = new RectF();
        getBound(bound);
        return bound;
    }

    public void getBound(@NonNull RectF dst) {
        dst.set(0, 0, getWidth(), getHeight());
    }

    @NonNull
    public RectF getMappedBound() {
        RectF dst = new RectF();
        getMappedBound(dst, getBound());
        return dst;
    }

    public void getMappedBound(@NonNull RectF dst, @NonNull RectF bound) {
        matrix.mapRect(dst, bound);
    }

    @NonNull
    public PointF getCenterPoint() {
        return new PointF(getWidth() / 2f, getHeight() / 2f);
    }

    @NonNull
    public PointF getMappedCenterPoint() {
        PointF center = getCenterPoint();
        float[] point = {center.x, center.y};
        matrix.mapPoints(point);
        center.set(point[0], point[1]);
        return center;
    }

    public float getCurrentScale() {
        return getMatrixScale(matrix);
    }

    public float getCurrentHeight() {
        return getMatrixScale(matrix) * getHeight();
    }

    public float getCurrentWidth() {
        return getMatrixScale(matrix) * getWidth();
    }

    /** Scale of a matrix made of uniform scale + rotation (+ translation). */
    public float getMatrixScale(@NonNull Matrix matrix) {
        return (float) Math.sqrt(Math.pow(getMatrixValue(matrix, Matrix.MSCALE_X), 2)
                + Math.pow(getMatrixValue(matrix, Matrix.MSKEW_Y), 2));
    }

    /** Rotation in degrees, -180..180. */
    public float getCurrentAngle() {
        return getMatrixAngle(matrix);
    }

    public float getMatrixAngle(@NonNull Matrix matrix) {
        return (float) Math.toDegrees(-Math.atan2(getMatrixValue(matrix, Matrix.MSKEW_X),
                getMatrixValue(matrix, Matrix.MSCALE_X)));
    }

    public float getMatrixValue(@NonNull Matrix matrix, @IntRange(from = 0, to = 9) int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    /** Whether a view point lies on the sticker (its rotated content rectangle). */
    public boolean contains(float x, float y) {
        return contains(new float[]{x, y});
    }

    public boolean contains(@NonNull float[] point) {
        Matrix tempMatrix = new Matrix();
        tempMatrix.setRotate(-getCurrentAngle());
        getBoundPoints(boundPoints);
        getMappedPoints(mappedBounds, boundPoints);
        tempMatrix.mapPoints(unrotatedWrapperCorner, mappedBounds);
        tempMatrix.mapPoints(unrotatedPoint, point);
        trapToRect(trappedRect, unrotatedWrapperCorner);
        return trappedRect.contains(unrotatedPoint[0], unrotatedPoint[1]);
    }

    private static void trapToRect(@NonNull RectF r, @NonNull float[] array) {
        r.set(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        for (int i = 1; i < array.length; i += 2) {
            float x = Math.round(array[i - 1] * 10) / 10.f;
            float y = Math.round(array[i] * 10) / 10.f;
            r.left = Math.min(x, r.left);
            r.top = Math.min(y, r.top);
            r.right = Math.max(x, r.right);
            r.bottom = Math.max(y, r.bottom);
        }
        r.sort();
    }

    public void release() {
    }
}
