package com.prisario.photoeditor.view.editor.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The transform (skew/rotate) editor's image: drawn through the image matrix the editor sets, with
 * a 3x3 guide grid over it, and a two-finger twist reported as a rotation in degrees. cropBitmap
 * renders what the view shows at the bitmap's resolution.
 */
public class GuideImageView extends AppCompatImageView {

    public interface OnRotateListener {
        /** The fingers turned by angle degrees since the last call (clockwise positive). */
        void onRotate(float angle);
    }

    private final Paint guidePaint = new Paint();
    private boolean showGuide;
    private OnRotateListener onRotateListener;
    private float lastAngle;
    private boolean rotating;

    public GuideImageView(Context context) {
        this(context, null);
    }

    public GuideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        guidePaint.setColor(Color.argb(160, 255, 255, 255));
        guidePaint.setStrokeWidth(2);
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
        invalidate();
    }

    public void setOnRotateListener(OnRotateListener listener) {
        this.onRotateListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showGuide) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(w * i / 3f, 0, w * i / 3f, h, guidePaint);
            canvas.drawLine(0, h * i / 3f, w, h * i / 3f, guidePaint);
        }
    }

    private static float angleOf(MotionEvent event) {
        double dx = event.getX(1) - event.getX(0);
        double dy = event.getY(1) - event.getY(0);
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    lastAngle = angleOf(event);
                    rotating = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (rotating && event.getPointerCount() >= 2) {
                    float angle = angleOf(event);
                    float delta = angle - lastAngle;
                    // atan2 wraps at +-180; take the short way round.
                    if (delta > 180) {
                        delta -= 360;
                    } else if (delta < -180) {
                        delta += 360;
                    }
                    lastAngle = angle;
                    if (onRotateListener != null && delta != 0) {
                        onRotateListener.onRotate(delta);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                rotating = false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The view's content (image drawn through the current matrix, no guide) scaled up by
     * inSampleSize, into a width x height bitmap.
     */
    public Bitmap cropBitmap(float inSampleSize, int width, int height) {
        Drawable drawable = getDrawable();
        Bitmap out = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        if (!(drawable instanceof BitmapDrawable)) {
            return out;
        }
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        Matrix matrix = new Matrix(getImageMatrix());
        // The drawable may be density-scaled; map bitmap pixels to drawable units first.
        matrix.preScale(drawable.getIntrinsicWidth() / (float) source.getWidth(),
                drawable.getIntrinsicHeight() / (float) source.getHeight());
        matrix.postScale(inSampleSize, inSampleSize);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return out;
    }
}
