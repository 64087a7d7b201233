package com.prisario.photoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.prisario.photoeditor.manager.params.BaseParams;
import com.prisario.photoeditor.manager.params.MultiFitParams;

import photo.music.video.maker.slideshow.R;

/**
 * Multi-fit: every photo is fitted whole into a square on a plain background, one image each, for
 * posting uncropped. The background button steps through the colours; the preview shows the first
 * photo and saving writes all of them.
 */
public class MultiFitActivity extends PhotoComposeActivity {

    private static final int[] BACKGROUNDS = {Color.WHITE, Color.BLACK, Color.rgb(238, 238, 238), Color.rgb(255, 221, 225)};
    private int background;

    @Override
    protected Class<? extends BaseParams<?>> getParamsType() {
        return MultiFitParams.class;
    }

    @Override
    protected int getTitleRes() {
        return R.string.photo_title_multifit;
    }

    @Override
    protected int getActionRes() {
        return R.string.photo_background;
    }

    @Override
    protected String getFilePrefix() {
        return "MultiFit";
    }

    @Override
    protected void onAction() {
        background = (background + 1) % BACKGROUNDS.length;
    }

    @Override
    protected int getOutputCount() {
        return Math.max(1, bitmaps.size());
    }

    @Override
    protected Bitmap render(int index) {
        Bitmap out = Bitmap.createBitmap(OUTPUT_SIZE, OUTPUT_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(BACKGROUNDS[background]);
        if (index < bitmaps.size()) {
            float margin = OUTPUT_SIZE * 0.04f;
            drawFitCenter(canvas, bitmaps.get(index), new RectF(margin, margin, OUTPUT_SIZE - margin, OUTPUT_SIZE - margin),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return out;
    }
}
