package com.prisario.photoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.prisario.photoeditor.manager.params.BaseParams;
import com.prisario.photoeditor.manager.params.CollageParams;

import photo.music.video.maker.slideshow.R;

/**
 * Collage: the photos fill the cells of a grid on a square canvas, each cropped to its cell, with
 * a white border between cells. The layout button steps through the column counts.
 */
public class CollageActivity extends PhotoComposeActivity {

    private int columns;
    private final int spacePx = 12;

    @Override
    protected Class<? extends BaseParams<?>> getParamsType() {
        return CollageParams.class;
    }

    @Override
    protected int getTitleRes() {
        return R.string.photo_title_collage;
    }

    @Override
    protected int getActionRes() {
        return R.string.photo_layout;
    }

    @Override
    protected String getFilePrefix() {
        return "Collage";
    }

    @Override
    protected void onAction() {
        int count = Math.max(1, bitmaps.size());
        columns = columns % count + 1;
    }

    @Override
    protected Bitmap render(int index) {
        int count = bitmaps.size();
        Bitmap out = Bitmap.createBitmap(OUTPUT_SIZE, OUTPUT_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        if (count == 0) {
            return out;
        }
        if (columns <= 0 || columns > count) {
            // Start with the squarest grid.
            columns = (int) Math.ceil(Math.sqrt(count));
        }
        int rows = (count + columns - 1) / columns;
        float cellH = (OUTPUT_SIZE - spacePx) / (float) rows;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            int col = i % columns;
            // The last row spreads its cells over the full width.
            int inRow = row == rows - 1 ? count - row * columns : columns;
            float cellW = (OUTPUT_SIZE - spacePx) / (float) inRow;
            RectF cell = new RectF(col * cellW + spacePx, row * cellH + spacePx,
                    (col + 1) * cellW, (row + 1) * cellH);
            drawCenterCrop(canvas, bitmaps.get(i), cell, paint);
        }
        return out;
    }
}
