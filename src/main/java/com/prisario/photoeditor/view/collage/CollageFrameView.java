package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.prisario.photoeditor.entity.FrameBean.Frame;

import java.io.File;
import java.util.Arrays;

/**
 * The frame laid over a collage: the picture of the chosen (downloaded and unpacked) frame,
 * stretched over the whole view. No frame draws nothing.
 */
public class CollageFrameView extends View {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private Frame frame;
    private Bitmap frameBitmap;

    public CollageFrameView(Context context) {
        super(context);
    }

    public CollageFrameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Frame getFrame() {
        return frame;
    }

    /** Shows the frame's picture (the first image in its unpacked folder); null removes the frame. */
    public void setFrame(Frame frame) {
        this.frame = frame;
        frameBitmap = frame == null ? null : loadFramePicture(frame.getUnzipPath());
        invalidate();
    }

    public Bitmap getFrameBitmap() {
        return frameBitmap;
    }

    /** The first picture (png, webp, jpg; by name) in an unpacked frame folder, or null. */
    public static Bitmap loadFramePicture(String dir) {
        if (dir == null) {
            return null;
        }
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return null;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".png") || name.endsWith(".webp") || name.endsWith(".jpg"))) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }
        return null;
    }

    /** Lays a frame picture over a finished picture of width x height: the frame scaled to that size, drawn at the origin. */
    public static void drawFramePicture(Canvas canvas, Bitmap frame, int width, int height) {
        canvas.drawBitmap(Bitmap.createScaledBitmap(frame, width, height, true), 0, 0,
                new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frameBitmap != null) {
            bounds.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(frameBitmap, null, bounds, paint);
        }
    }
}
