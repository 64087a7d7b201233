package com.prisario.photoeditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;

import com.prisario.photoeditor.manager.params.BaseParams;
import com.prisario.photoeditor.manager.params.PosterParams;

import java.io.IOException;
import java.io.InputStream;

import photo.music.video.maker.slideshow.R;

/**
 * Poster: a portrait template (theme-coloured gradient, a framed photo area and the caption band)
 * into which the user picks a photo with the editor's photo picker.
 */
public class PosterActivity extends PhotoComposeActivity {

    private static final int REQUEST_PICK = 1001;
    private static final int POSTER_HEIGHT = OUTPUT_SIZE * 4 / 3;

    @Override
    protected Class<? extends BaseParams<?>> getParamsType() {
        return PosterParams.class;
    }

    @Override
    protected int getTitleRes() {
        return R.string.photo_title_poster;
    }

    @Override
    protected int getActionRes() {
        return R.string.photo_pick;
    }

    @Override
    protected String getFilePrefix() {
        return "Poster";
    }

    @Override
    protected void onAction() {
        startActivityForResult(new Intent(this, PhotoSelectActivity.class), REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The editor's own picker answers with a file path; a gallery app with a content URI.
        String path = data.getStringExtra(PhotoSelectActivity.EXTRA_PATH);
        Bitmap picked = path != null ? decode(path, OUTPUT_SIZE) : data.getData() != null ? load(data.getData()) : null;
        if (picked != null) {
            bitmaps.clear();
            bitmaps.add(picked);
            refreshPreview();
        }
    }

    private Bitmap load(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return decode(uri.getPath(), OUTPUT_SIZE);
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected Bitmap render(int index) {
        Bitmap out = Bitmap.createBitmap(OUTPUT_SIZE, POSTER_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint background = new Paint();
        background.setShader(new LinearGradient(0, 0, 0, POSTER_HEIGHT, getThemeColor(), Color.WHITE, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, OUTPUT_SIZE, POSTER_HEIGHT, background);
        float margin = OUTPUT_SIZE * 0.08f;
        RectF frame = new RectF(margin, margin, OUTPUT_SIZE - margin, POSTER_HEIGHT - OUTPUT_SIZE * 0.3f);
        Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        framePaint.setColor(Color.WHITE);
        canvas.drawRect(frame.left - 16, frame.top - 16, frame.right + 16, frame.bottom + 16, framePaint);
        if (bitmaps.isEmpty()) {
            framePaint.setColor(Color.LTGRAY);
            canvas.drawRect(frame, framePaint);
        } else {
            drawCenterCrop(canvas, bitmaps.get(0), frame, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.DKGRAY);
        text.setTextSize(OUTPUT_SIZE * 0.07f);
        text.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
        text.setTextAlign(Paint.Align.CENTER);
        CharSequence caption = getApplicationInfo().loadLabel(getPackageManager());
        canvas.drawText(caption.toString(), OUTPUT_SIZE / 2f, POSTER_HEIGHT - OUTPUT_SIZE * 0.12f, text);
        return out;
    }
}
