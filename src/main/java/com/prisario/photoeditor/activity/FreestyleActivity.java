package com.prisario.photoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.prisario.photoeditor.manager.params.BaseParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;

import java.util.Random;

import photo.music.video.maker.slideshow.R;

/**
 * Freestyle: the photos lie scattered over a square canvas, each framed in white, turned a little
 * and overlapping its neighbours. Shuffle scatters them anew.
 */
public class FreestyleActivity extends PhotoComposeActivity {

    private long seed = 1;

    @Override
    protected Class<? extends BaseParams<?>> getParamsType() {
        return FreestyleParams.class;
    }

    @Override
    protected int getTitleRes() {
        return R.string.photo_title_freestyle;
    }

    @Override
    protected int getActionRes() {
        return R.string.photo_shuffle;
    }

    @Override
    protected String getFilePrefix() {
        return "Freestyle";
    }

    @Override
    protected void onAction() {
        seed = System.nanoTime();
    }

    @Override
    protected Bitmap render(int index) {
        Bitmap out = Bitmap.createBitmap(OUTPUT_SIZE, OUTPUT_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.rgb(238, 238, 238));
        int count = bitmaps.size();
        if (count == 0) {
            return out;
        }
        Random random = new Random(seed);
        int columns = (int) Math.ceil(Math.sqrt(count));
        int rows = (count + columns - 1) / columns;
        float cellW = OUTPUT_SIZE / (float) columns;
        float cellH = OUTPUT_SIZE / (float) rows;
        // Each photo is a bit larger than its cell so that neighbours overlap.
        float side = Math.min(cellW, cellH) * 0.85f + OUTPUT_SIZE * 0.08f;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        framePaint.setColor(Color.WHITE);
        framePaint.setShadowLayer(8, 0, 3, Color.argb(80, 0, 0, 0));
        float border = side * 0.04f;
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = bitmaps.get(i);
            float scale = side / Math.max(bitmap.getWidth(), bitmap.getHeight());
            float w = bitmap.getWidth() * scale;
            float h = bitmap.getHeight() * scale;
            float cx = (i % columns + 0.5f) * cellW + (random.nextFloat() - 0.5f) * cellW * 0.3f;
            float cy = (i / columns + 0.5f) * cellH + (random.nextFloat() - 0.5f) * cellH * 0.3f;
            canvas.save();
            canvas.rotate((random.nextFloat() - 0.5f) * 30f, cx, cy);
            RectF photoRect = new RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
            canvas.drawRect(photoRect.left - border, photoRect.top - border,
                    photoRect.right + border, photoRect.bottom + border, framePaint);
            drawFitCenter(canvas, bitmap, photoRect, paint);
            canvas.restore();
        }
        return out;
    }
}
