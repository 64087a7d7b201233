package com.prisario.photoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;

import com.prisario.photoeditor.manager.params.BaseParams;
import com.prisario.photoeditor.manager.params.StitchParams;

import photo.music.video.maker.slideshow.R;

/**
 * Stitch (pic sew): the photos are joined edge to edge into one long image, top to bottom at a
 * common width, or left to right at a common height. The direction button switches between them.
 * A frame used on the frame panel (FrameFragment) lies over the joined image.
 */
public class StitchActivity extends PhotoComposeActivity {

    private boolean vertical = true;

    @Override
    protected Class<? extends BaseParams<?>> getParamsType() {
        return StitchParams.class;
    }

    @Override
    protected int getTitleRes() {
        return R.string.photo_title_stitch;
    }

    @Override
    protected int getActionRes() {
        return R.string.photo_direction;
    }

    @Override
    protected String getFilePrefix() {
        return "Stitch";
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        if (!isFinishing()) {
            showFramePanel();
        }
    }

    @Override
    protected void onAction() {
        vertical = !vertical;
    }

    @Override
    protected Bitmap render(int index) {
        if (bitmaps.isEmpty()) {
            Bitmap empty = Bitmap.createBitmap(OUTPUT_SIZE, OUTPUT_SIZE, Bitmap.Config.ARGB_8888);
            empty.eraseColor(Color.WHITE);
            return empty;
        }
        // Each photo is scaled to the common side; the long side is kept within a few screens.
        int side = OUTPUT_SIZE;
        float length = 0;
        for (Bitmap bitmap : bitmaps) {
            length += vertical ? side * bitmap.getHeight() / (float) bitmap.getWidth()
                    : side * bitmap.getWidth() / (float) bitmap.getHeight();
        }
        float shrink = Math.min(1f, OUTPUT_SIZE * 8f / length);
        side = Math.max(1, Math.round(side * shrink));
        int total = Math.max(1, Math.round(length * shrink));
        Bitmap out = vertical ? Bitmap.createBitmap(side, total, Bitmap.Config.ARGB_8888)
                : Bitmap.createBitmap(total, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        float offset = 0;
        for (Bitmap bitmap : bitmaps) {
            if (vertical) {
                float h = side * bitmap.getHeight() / (float) bitmap.getWidth();
                canvas.drawBitmap(bitmap, null, new RectF(0, offset, side, offset + h), paint);
                offset += h;
            } else {
                float w = side * bitmap.getWidth() / (float) bitmap.getHeight();
                canvas.drawBitmap(bitmap, null, new RectF(offset, 0, offset + w, side), paint);
                offset += w;
            }
        }
        return out;
    }
}
