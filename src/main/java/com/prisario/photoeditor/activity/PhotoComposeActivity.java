package com.prisario.photoeditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.fragment.FrameFragment;
import com.prisario.photoeditor.manager.GoHomeDelegate;
import com.prisario.photoeditor.manager.GoShareDelegate;
import com.prisario.photoeditor.manager.params.BaseParams;
import com.prisario.photoeditor.manager.params.PhotosParams;
import com.prisario.photoeditor.ui.frame.FramePageFactory;
import com.prisario.photoeditor.view.collage.CollageFrameView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import photo.music.video.maker.slideshow.R;
import photoeditor.PhotoEditorLauncher;

/**
 * Common screen of the photo editors: loads the photos the screen was opened with, draws the
 * editor's result into a preview, and saves it as a JPEG under the editor's save folder; leaving
 * with unsaved edits asks first. The one
 * tool button (layout, shuffle, rotate, ...) is the subclass's, and so is the panel under the
 * preview (the tool's frame or template pages). After saving, the result path is
 * handed back to the caller ("path") and can be shared; home goes through the host's delegate.
 */
public abstract class PhotoComposeActivity extends BaseEditorActivity implements FrameFragment.FrameHost {

    public static final String EXTRA_PATH = "path";
    /** Longest side of a loaded photo, and the output size the editors draw at. */
    protected static final int OUTPUT_SIZE = 1080;

    protected final ExecutorService worker = Executors.newSingleThreadExecutor();
    protected final List<Bitmap> bitmaps = new ArrayList<>();
    protected BaseParams<?> params;
    private ImageView canvasView;
    private Button shareButton;
    private Bitmap preview;
    /** The frame used on the editors' frame panel (FrameFragment), laid over the saved picture. */
    private Bitmap frameBitmap;
    private final List<String> savedPaths = new ArrayList<>();
    private boolean saving;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_compose;
    }

    /** Params class the screen is opened with. */
    protected abstract Class<? extends BaseParams<?>> getParamsType();

    protected abstract int getTitleRes();

    /** Text of the tool button; 0 hides it. */
    protected abstract int getActionRes();

    /** The tool button was pressed: change the editor's state; the preview is redrawn after. */
    protected void onAction() {
    }

    /** How many images the editor saves. */
    protected int getOutputCount() {
        return 1;
    }

    /** Draws output number index from the loaded bitmaps. */
    protected abstract Bitmap render(int index);

    /** Name prefix of the saved files. */
    protected abstract String getFilePrefix();

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        params = PhotoEditorLauncher.getInstance().getParams(getParamsType());
        if (params == null) {
            // Reopened after the process died: the params (and the host's delegates) are gone.
            finish();
            return;
        }
        ((TextView) findViewById(R.id.photo_title)).setText(getTitleRes());
        canvasView = findViewById(R.id.photo_canvas);
        shareButton = findViewById(R.id.photo_share);
        Button actionButton = findViewById(R.id.photo_action);
        if (getActionRes() == 0) {
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setText(getActionRes());
            actionButton.setOnClickListener(v -> {
                onAction();
                modified = true;
                refreshPreview();
            });
        }
        findViewById(R.id.photo_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.photo_save).setOnClickListener(v -> save());
        shareButton.setOnClickListener(v -> share());
        findViewById(R.id.photo_home).setOnClickListener(v -> goHome());
        loadPhotos(params instanceof PhotosParams ? ((PhotosParams<?>) params).getPhotos() : new ArrayList<>());
    }

    /** Paths of the images to load; the single-photo editor overrides this. */
    protected List<String> getSourcePaths(List<Photo> photos) {
        List<String> paths = new ArrayList<>();
        for (Photo photo : photos) {
            paths.add(photo.getData());
        }
        return paths;
    }

    private void loadPhotos(List<Photo> photos) {
        List<String> paths = getSourcePaths(photos);
        showLoading(true);
        worker.execute(() -> {
            List<Bitmap> loaded = new ArrayList<>();
            for (String path : paths) {
                Bitmap bitmap = decode(path, OUTPUT_SIZE);
                // A file that cannot be read is left out; the others are still edited.
                if (bitmap != null) {
                    loaded.add(bitmap);
                }
            }
            runOnUiThread(() -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                bitmaps.addAll(loaded);
                showLoading(false);
                refreshPreview();
            });
        });
    }

    protected void refreshPreview() {
        preview = compose(0);
        canvasView.setImageBitmap(preview);
    }

    /** Output number index: what render draws, with the frame of the frame panel laid over it. */
    private Bitmap compose(int index) {
        Bitmap out = render(index);
        if (frameBitmap != null) {
            if (!out.isMutable()) {
                out = out.copy(Bitmap.Config.ARGB_8888, true);
            }
            CollageFrameView.drawFramePicture(new Canvas(out), frameBitmap, out.getWidth(), out.getHeight());
        }
        return out;
    }

    /** The panel under the preview, shown. */
    protected FrameLayout showPanel() {
        FrameLayout panel = findViewById(R.id.photo_panel);
        panel.setVisibility(View.VISIBLE);
        return panel;
    }

    /**
     * Pages of the frame catalogue (one a frame type) in parent, made by the tool's frame pager
     * adapter once the catalogue is read.
     */
    protected void showFramePages(ViewGroup parent, Function<FrameBean, PagerAdapter> adapterFactory) {
        ViewPager pager = new ViewPager(this);
        parent.addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        worker.execute(() -> {
            FrameBean frameBean = FramePageFactory.loadFrameBean(this);
            runOnUiThread(() -> {
                if (frameBean != null && !isFinishing() && !isDestroyed()) {
                    pager.setAdapter(adapterFactory.apply(frameBean));
                }
            });
        });
    }

    /** The editors' frame panel (FrameFragment) under the preview: a frame used there is laid over the picture. */
    protected void showFramePanel() {
        showPanel();
        getSupportFragmentManager().beginTransaction().replace(R.id.photo_panel, new FrameFragment()).commitNow();
    }

    @Override
    public void onFrameApplied(FrameBean.Frame frame) {
        frameBitmap = CollageFrameView.loadFramePicture(frame.getUnzipPath());
        modified = true;
        refreshPreview();
    }

    public static Bitmap decode(String path, int maxSide) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeStream(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize(options, maxSide);
        return decodeStream(path, options);
    }

    /** The power of two that brings the decoded bounds in options below twice maxSide on each side. */
    static int sampleSize(BitmapFactory.Options options, int maxSide) {
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxSide || options.outHeight / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        return sample;
    }

    /** Decodes from a stream this method opens and closes itself. */
    private static Bitmap decodeStream(String path, BitmapFactory.Options options) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /** Draws src cropped to fill dst (centre crop). */
    protected static void drawCenterCrop(Canvas canvas, Bitmap src, RectF dst, Paint paint) {
        float scale = Math.max(dst.width() / src.getWidth(), dst.height() / src.getHeight());
        float w = dst.width() / scale;
        float h = dst.height() / scale;
        int left = Math.round((src.getWidth() - w) / 2f);
        int top = Math.round((src.getHeight() - h) / 2f);
        Rect from = new Rect(left, top, left + Math.round(w), top + Math.round(h));
        canvas.drawBitmap(src, from, dst, paint);
    }

    /** Draws src whole inside dst, centred (fit centre). */
    protected static void drawFitCenter(Canvas canvas, Bitmap src, RectF dst, Paint paint) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, src.getWidth(), src.getHeight()), dst, Matrix.ScaleToFit.CENTER);
        canvas.drawBitmap(src, matrix, paint);
    }

    protected void save() {
        if (saving || isLoading()) {
            return;
        }
        saving = true;
        // The host may show an ad first; the save goes on when the ad is done (or none shows).
        if (params.getShowAdsDelegate() != null && PhotoEditorLauncher.isAdEnabled) {
            params.getShowAdsDelegate().showAds(this, this::writeOutputs);
        } else {
            writeOutputs();
        }
    }

    private void writeOutputs() {
        showLoading(true);
        List<Bitmap> outputs = new ArrayList<>();
        for (int i = 0; i < getOutputCount(); i++) {
            outputs.add(i == 0 && preview != null ? preview : compose(i));
        }
        worker.execute(() -> {
            List<String> paths = new ArrayList<>();
            String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            File dir = PhotoEditorLauncher.getSaveDir();
            try {
                for (int i = 0; i < outputs.size(); i++) {
                    String suffix = outputs.size() > 1 ? "_" + (i + 1) : "";
                    File file = new File(dir, getFilePrefix() + "_" + stamp + suffix + ".jpg");
                    try (OutputStream out = new FileOutputStream(file)) {
                        outputs.get(i).compress(Bitmap.CompressFormat.JPEG, 95, out);
                    }
                    paths.add(file.getAbsolutePath());
                }
            } catch (IOException e) {
                paths.clear();
            }
            runOnUiThread(() -> onSaved(paths));
        });
    }

    private void onSaved(List<String> paths) {
        saving = false;
        showLoading(false);
        if (paths.isEmpty()) {
            Toast.makeText(this, R.string.photo_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        savedPaths.clear();
        savedPaths.addAll(paths);
        modified = false;
        MediaScannerConnection.scanFile(getApplicationContext(), paths.toArray(new String[0]), null, null);
        Toast.makeText(this, getString(R.string.photo_saved, paths.get(0)), Toast.LENGTH_SHORT).show();
        shareButton.setEnabled(true);
        Intent data = new Intent();
        data.putExtra(EXTRA_PATH, paths.get(0));
        data.putStringArrayListExtra(EXTRA_PATH + "s", new ArrayList<>(paths));
        setResult(RESULT_OK, data);
    }

    /** Leaving with edits not saved yet asks first (DialogExit). */
    @Override
    public void onBackPressed() {
        if (modified) {
            showExitDialog(true, this::finish);
        } else {
            super.onBackPressed();
        }
    }

    public List<String> getSavedPaths() {
        return savedPaths;
    }

    private void share() {
        if (savedPaths.isEmpty()) {
            return;
        }
        GoShareDelegate delegate = params.getGoShareDelegate();
        (delegate != null ? delegate : new GoShareDelegate()).share(this, savedPaths.get(0));
    }

    private void goHome() {
        GoHomeDelegate delegate = params.getGoHomeDelegate();
        (delegate != null ? delegate : new GoHomeDelegate()).goHome(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        worker.shutdown();
    }
}
