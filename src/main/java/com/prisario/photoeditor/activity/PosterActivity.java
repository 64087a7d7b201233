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
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.prisario.photoeditor.adapter.TemplatePagerAdapter;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.params.BaseParams;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.model.download.DownloadTask;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import app.model.holder.TemplateHolder;
import download.DownloadListener;
import download.DownloadManager;
import mainthread.MainThreadPoster;
import photo.music.video.maker.slideshow.R;

/**
 * Poster: a portrait template (its picture, or a theme-coloured gradient before one is picked, a
 * framed photo area and the caption band) into which the user picks a photo with the editor's photo
 * picker. The templates of the catalogue (assets template.json) are offered by type on the template
 * pages (TemplatePagerAdapter); a picked template's picture is downloaded, then drawn.
 */
public class PosterActivity extends PhotoComposeActivity {

    private static final int REQUEST_PICK = 1001;
    private static final int POSTER_HEIGHT = OUTPUT_SIZE * 4 / 3;
    private Bitmap templateBitmap;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        if (isFinishing()) {
            return;
        }
        ViewPager pager = new ViewPager(this);
        showPanel().addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TemplatePagerAdapter adapter = new TemplatePagerAdapter(this);
        pager.setAdapter(adapter);
        MainThreadPoster.getInstance().register(this);
        worker.execute(() -> {
            TemplateBean templateBean = loadTemplateBean();
            runOnUiThread(() -> {
                if (templateBean != null && !isFinishing() && !isDestroyed()) {
                    adapter.setTemplateBean(templateBean);
                }
            });
        });
    }

    /** The template catalogue in the assets (template.json), or null when it cannot be read. */
    private TemplateBean loadTemplateBean() {
        try (InputStream in = getAssets().open("template.json");
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, TemplateBean.class);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** A template was tapped on a template page: its picture is fetched (once) and becomes the poster's. */
    @Subscribe
    public void onTemplatePicked(TemplateHolder holder) {
        String url = holder.getTemplate().getPath();
        String path = DownloadManager.getDownloadPath(url);
        if (new File(path).isFile()) {
            applyTemplate(path);
            return;
        }
        showLoading(true);
        DownloadTask.start(url, path, false, new DownloadListener() {
            @Override
            public void onSuccess(String key) {
                runOnUiThread(() -> {
                    showLoading(false);
                    applyTemplate(path);
                });
            }

            @Override
            public void onError(String key, int code) {
                runOnUiThread(() -> showLoading(false));
            }
        });
    }

    private void applyTemplate(String path) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        templateBitmap = decode(path, POSTER_HEIGHT);
        modified = true;
        refreshPreview();
    }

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
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
        options.inSampleSize = sampleSize(options, OUTPUT_SIZE);
        options.inJustDecodeBounds = false;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected Bitmap render(int index) {
        Bitmap out = Bitmap.createBitmap(OUTPUT_SIZE, POSTER_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        if (templateBitmap != null) {
            canvas.drawBitmap(Bitmap.createScaledBitmap(templateBitmap, OUTPUT_SIZE, POSTER_HEIGHT, true), 0, 0,
                    new Paint(Paint.FILTER_BITMAP_FLAG));
        } else {
            Paint background = new Paint();
            background.setShader(new LinearGradient(0, 0, 0, POSTER_HEIGHT, getThemeColor(), Color.WHITE, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, OUTPUT_SIZE, POSTER_HEIGHT, background);
        }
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

    @Override
    protected void onDestroy() {
        MainThreadPoster.getInstance().unregister(this);
        super.onDestroy();
    }
}
