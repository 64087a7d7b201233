/*
 * Lets the user draw over a screenshot taken from MediaDataRepository with four tools (pen,
 * eraser, mosaic, material), chosen by tabs whose fragments report changes through listeners and
 * the AppBus event bus. initDoodleView builds the DoodleCanvasView from screenShot, and every
 * mosaic or texture colour is derived from that canvas bitmap. Per-tool sizes live in fields and
 * are reapplied on each tab switch, while colour, mosaic and material choices persist under
 * SharedPreferencesUtil keys. Saving writes the drawn bitmap to a new image path and returns it as
 * the "doodle_bitmap_path" extra with RESULT_OK. Cached bitmaps and the mosaic helper are released
 * in onDestroy.
 */
package com.prisario.videoeditor.activity.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodleShape;

import com.google.android.material.tabs.TabLayout;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.PenSizeEvent;
import com.prisario.videoeditor.Event.DoodleColorEvent;
import com.prisario.videoeditor.adapter.TitlePagerViewAdapter;
import com.prisario.videoeditor.base.ViewBindingActivity;
import com.prisario.videoeditor.databinding.ActivityAddDoodleLayoutBinding;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.fragment.DoodleEraserFragment;
import com.prisario.videoeditor.fragment.DoodlePenSizeFragment;
import com.prisario.videoeditor.fragment.MaterialFragment;
import com.prisario.videoeditor.fragment.MosaicFragment;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.utils.FileUtil;
import com.prisario.videoeditor.utils.ProjectNames;
import com.prisario.videoeditor.utils.DecoderBinder;
import com.prisario.videoeditor.utils.StickerResources;
import com.prisario.videoeditor.utils.ScreenUtils;
import com.prisario.videoeditor.utils.CoroutineUtils;
import app.util2.Logger;
import com.prisario.videoeditor.utils.DensityUtils;
import com.prisario.videoeditor.view.doodle.DoodlePen;

import doodleview.DraftEditorState;
import doodleview.DoodleCanvasView;
import doodleview.DoodleViewListener;

import java.util.ArrayList;

import gesture.TouchGestureDetector;

import org.greenrobot.eventbus.Subscribe;

import photo.music.video.maker.slideshow.R;

public class EditAddDoodleActivity extends ViewBindingActivity<ActivityAddDoodleLayoutBinding> implements View.OnClickListener {


    /**
     * Created in initDoodleView and null before it, so every listener and bus handler that touches
     * it must run after initData finishes.
     */
    private DoodleCanvasView doodleView;


    /**
     * Source image for the canvas, filled by handleNewIntent from the repository singleton.
     */
    private Bitmap screenShot;


    /**
     * Pager pages in tab order pen, eraser, mosaic, material; positions must line up with tabNames
     * and the two icon arrays.
     */
    private ArrayList fragments = new ArrayList();

    private DraftEditorState touchListener;

    private MosaicFragment mosaicFragment;
    /**
     * Pixelated copy of the canvas bitmap from createMosaicColor(5), built lazily for mosaic
     * option 1 and recycled in onDestroy.
     */
    private DoodleColor eraserColor;
    private TitlePagerViewAdapter pagerAdapter;
    private DecoderBinder mosaicHelper;

    /**
     * Block-mosaic copy of the canvas bitmap from createBrushColor(30), cached for mosaic option 0
     * and recycled in onDestroy.
     */
    private DoodleColor brushColor;
    private MaterialFragment materialFragment;
    /**
     * Tool sizes in pixels, all starting at 15dp, kept so a tab switch can restore the size last
     * chosen for that tool.
     */
    private float mosaicSize;
    private float penSize;
    private float eraserSize;

    /**
     * Indexed by tab position; its length of four drives the styling loop in setupTabs.
     */
    int[] tabNames = {
            R.string.pen,
            R.string.eraser,
            R.string.mosaic,
            R.string.material
    };
    int[] tabIcons = {
            R.drawable.vector_pen,
            R.drawable.vector_eraser,
            R.drawable.vector_doodle_mosaic,
            R.drawable.vector_doodle_material
    };
    int[] tabIconsPressed = {
            R.drawable.vector_pen_press,
            R.drawable.vector_eraser_press,
            R.drawable.vector_doodle_mosaic_press,
            R.drawable.vector_doodle_material_press
    };


    /**
     * Builds a repeating shader colour from a drawable, enlarged by screenWidth / bitmapWidth so
     * the texture keeps its on-screen size. Example: a 540 px wide bitmap on a 1080 px screen
     * gives scale 0.5 and a 2x matrix; a 2160 px bitmap gives 2, which is clamped to 1 so the
     * texture is never shrunk.
     */
    private DoodleColor createTextureColor(int textureBg) {
        float scale = (float) doodleView.getBitmap().getWidth()
                / ScreenUtils.getScreenWidth(EditAddDoodleActivity.this);
        if (scale > 1) {
            scale = 1;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), textureBg, options);

        Matrix matrix = new Matrix();
        matrix.setScale(1 / scale, 1 / scale);
        return new DoodleColor(bitmap, matrix, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }


    /**
     * Builds the four tool pages and wires tab selection plus the mosaic and material fragment
     * listeners to the canvas.
     */
    private void setupTabs() {
        // The stock indicator is hidden; selection is shown instead through each tab's custom icon
        // and text colour.
        binding.tabLayout.setSelectedTabIndicatorHeight(0);

        fragments.add(new DoodlePenSizeFragment());
        fragments.add(new DoodleEraserFragment());
        mosaicFragment = new MosaicFragment();
        materialFragment = new MaterialFragment();
        fragments.add(mosaicFragment);
        fragments.add(materialFragment);
        pagerAdapter = new TitlePagerViewAdapter(getSupportFragmentManager(), fragments, null);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.setEnableScroll(false);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // The selection listener is only added after this loop, so tab 0's selected look is set by
        // hand here.
        for (int i = 0; i < tabNames.length; i++) {
            TabLayout.Tab tab = binding.tabLayout.getTabAt(i).setCustomView(R.layout.tab_item_layout);
            TextView mTextView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            AppCompatImageView mImageView = (AppCompatImageView) tab.getCustomView().findViewById(androidx.media.R.id.icon);
            if (i == 0) {
                mTextView.setText(tabNames[i]);
                mTextView.setTextColor(getResources().getColor(R.color.tabIndicate_color));
                mImageView.setImageResource(tabIconsPressed[i]);
                tab.getCustomView().setSelected(true);
            } else {
                mTextView.setText(tabNames[i]);
                mTextView.setTextColor(getResources().getColor(R.color.white));
                mImageView.setImageResource(tabIcons[i]);
            }
        }

        // Selecting a tab switches the canvas pen and restores that tool's size, colour or
        // pattern; reselecting does nothing.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AppCompatImageView mImageView = (AppCompatImageView) tab.getCustomView().findViewById(androidx.media.R.id.icon);
                TextView mTextView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                int pos = tab.getPosition();

                mImageView.setImageResource(tabIconsPressed[pos]);
                mTextView.setTextColor(getResources().getColor(R.color.tabIndicate_color));
                if (pos == 0) {
                    doodleView.setPen(DoodlePen.BRUSH);
                    // Default -1 is the ARGB int for opaque white.
                    int color = SharedPreferencesUtil.getInt("doodle_color", -1);
                    doodleView.setColor(new DoodleColor(color));
                    doodleView.setSize(penSize);
                } else if (pos == 1) {
                    doodleView.setPen(DoodlePen.ERASER);
                    doodleView.setSize(eraserSize);
                } else if (pos == 2) {
                    // The size is set before applyMosaic, which picks the pen again depending on
                    // the stored option.
                    doodleView.setPen(DoodlePen.MOSAIC);
                    int mosaicIndex = SharedPreferencesUtil.getInt("doodle_mosaic", 0);
                    doodleView.setSize(mosaicSize);
                    applyMosaic(mosaicIndex);
                } else if (pos == 3) {
                    // No size is set here; the material size stays whatever setMaterialSize last
                    // gave the canvas.
                    doodleView.setPen(DoodlePen.MATERIAL);
                    int materialIndex = SharedPreferencesUtil.getInt("doodle_materials", 0);
                    applyMaterial(materialIndex);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                AppCompatImageView mImageView = (AppCompatImageView) tab.getCustomView().findViewById(androidx.media.R.id.icon);
                TextView mTextView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                int pos = tab.getPosition();
                mImageView.setImageResource(tabIcons[pos]);
                mTextView.setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mosaicFragment.setListener(new MosaicFragment.OnMosaicSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // The choice is persisted asynchronously, then applied at once.
                SharedPreferencesUtil.putIntAsync("doodle_mosaic", position);
                applyMosaic(position);
            }

            @Override
            public void onSizeChanged(float scale) {
                // Size is the 15dp base times the slider scale, e.g. if 15dp is 45 px, scale 2
                // gives 90 px.
                mosaicSize = DensityUtils.dp2px(EditAddDoodleActivity.this, 15f) * scale;
                doodleView.setSize(mosaicSize);
            }
        });

        materialFragment.setListener(new MaterialFragment.OnMaterialSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                SharedPreferencesUtil.putIntAsync("doodle_materials", position);
                applyMaterial(position);
            }

            @Override
            public void onSizeChanged(float scale) {
                app.util2.DebugLog.log("EditAddDoodleActivity", "scale:" + scale);
                // Material size is half the slider scale, so scale 1 sets 0.5.
                doodleView.setMaterialSize(scale * 0.5f);
            }
        });
    }

    /**
     * Creates the canvas over screenShot, wires its callbacks and gesture handling, applies the
     * pen defaults and adds it to the layout.
     */
    private void initDoodleView() {
        doodleView = new DoodleCanvasView(this, screenShot, false, new DoodleViewListener() {
            @Override
            public void onInit(drawing.DoodleCanvas currentItem) {
                // Each new item starts at the current pen size.
                currentItem.setSize(penSize);
            }

            @Override
            public void onSaved(final drawing.DoodleCanvas currentItem, final Bitmap bitmap, final Runnable runnable) {
                // Writes the result to a fresh image path, returns that path to the caller and
                // closes the screen.
                Logger.log("initDoodleView", "initDoodleView====" + bitmap.getWidth() + ",  height===" + bitmap.getHeight());
                String path = ProjectNames.createImagePath();
                // The file is ensured to exist before saveBitmap writes into it.
                FileUtil.ensureFile(path, true);
                FileUtil.saveBitmap(bitmap, path);
                Intent intent = new Intent();
                intent.putExtra("doodle_bitmap_path", path);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onItemCountChanged() {
                // Undo is enabled only while items exist; otherwise its label is dimmed.
                if (doodleView.getItemCount() == 0) {
                    binding.ivUndo.setEnabled(false);
                    binding.tvUndo.setTextColor(getResources().getColor(R.color.white_alpha_50));
                } else {
                    binding.ivUndo.setEnabled(true);
                    binding.tvUndo.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onResumeCountChanged() {
                // Redo follows the same rule, using the canvas's resume count.
                if (doodleView.getResumeCount() == 0) {
                    binding.ivResume.setEnabled(false);
                    binding.tvResume.setTextColor(getResources().getColor(R.color.white_alpha_50));
                } else {
                    binding.ivResume.setEnabled(true);
                    binding.tvResume.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });

        // Both callbacks are empty, so touch drawing is handled entirely by DraftEditorState and
        // the gesture detector.
        touchListener = new DraftEditorState(doodleView, new DraftEditorState.Callback() {
            @Override
            public void onTouchCreate(drawing.DoodleCanvas item, float touchX, float touchY) {
            }

            @Override
            public void onItemSelected(drawing.DoodleCanvas item, drawing.DoodleElement operation, boolean doneDrawing) {

            }
        });

        final TouchGestureDetector detector = new TouchGestureDetector(getApplicationContext(),
                touchListener);
        doodleView.setDefaultTouchDetector(detector);

        // Starts on the pen tool so the canvas matches tab 0, which is selected at start.
        setupBrush();

        binding.doodleContainer.addView(doodleView);
    }

    private void applyEraserColor() {
        doodleView.setColor(eraserColor);
    }

    /**
     * Builds the pixelated colour, then applies it through runOnUiThread so the canvas is changed
     * on the UI thread.
     */
    private void loadEraserColor() {
        eraserColor = createMosaicColor(5);
        runOnUiThread(this::applyEraserColor);
    }

    /**
     * Looks up a row of drawable ids in the material table and hands all of its drawables to the
     * canvas; an index beyond the table throws ArrayIndexOutOfBoundsException.
     */
    private void applyMaterial(int index) {
        int[] materials = StickerResources.getDoodleMaterialIds()[index];
        Drawable[] materialDrawables = new Drawable[materials.length];
        for (int i = 0; i < materials.length; i++) {
            materialDrawables[i] = getDrawable(materials[i]);
        }
        doodleView.setPen(DoodlePen.MATERIAL);
        doodleView.setMaterialDrawables(materialDrawables);
    }

    /**
     * First syncs the fragment's highlighted item. Option 0 uses the cached block mosaic and
     * option 1 the pixelated colour, both with the BRUSH pen. From 2 on, the MOSAIC pen gets a
     * flower texture at position - 2, e.g. position 3 uses texture index 1.
     */
    private void applyMosaic(int position) {
        if (mosaicFragment != null) {
            mosaicFragment.setSelectedIndex(position);
            mosaicFragment.refreshAdapter();
        }
        if (position == 0) {
            if (brushColor == null) {
                brushColor = createBrushColor(30);
            }
            doodleView.setPen(DoodlePen.BRUSH);
            doodleView.setColor(brushColor);
        } else if (position == 1) {
            doodleView.setPen(DoodlePen.BRUSH);
            if (eraserColor == null) {
                // built off the main thread, then applied on the UI thread
                CoroutineUtils.instance.launch(
                        this,
                        CoroutineUtils.DispatcherHolder.instance.getMainImmediateDispatcher(),
                        () -> loadEraserColor()
                );
            } else {
                doodleView.setColor(eraserColor);
            }

        } else {
            doodleView.setPen(DoodlePen.MOSAIC);
            // The texture colour is rebuilt on every call and not cached.
            doodleView.setColor(createTextureColor(StickerResources.getMosaicFlowerIds()[position - 2]));
        }
    }

    /**
     * Pen, freehand shape and the saved colour, defaulting to white.
     */
    private void setupBrush() {
        doodleView.setPen(DoodlePen.BRUSH);
        doodleView.setShape(DoodleShape.HAND_WRITE);
        int color = SharedPreferencesUtil.getInt("doodle_color", -1);
        doodleView.setColor(new DoodleColor(color));
    }

    /**
     * Reuses one DecoderBinder across calls; it is released in onDestroy.
     */
    private DoodleColor createMosaicColor(int size) {
        if (mosaicHelper == null) {
            mosaicHelper = new DecoderBinder(this);
        }
        return new DoodleColor(mosaicHelper.process(doodleView.getBitmap(), size, 6));
    }

    /**
     * Shrinks the canvas bitmap by mosaicLevel and draws it back scaled up by the same factor,
     * giving square blocks. mosaicLevel = bitmapWidth / screenWidth * thin, e.g. a 2160 px bitmap
     * on a 1080 px screen with thin 30 gives 60 px blocks.
     */
    private DoodleColor createBrushColor(int thin) {
        int bitmapWidth = doodleView.getBitmap().getWidth();
        int bitmapHeight = doodleView.getBitmap().getHeight();
        int mosaicLevel = (int) ((float) bitmapWidth / ScreenUtils.getScreenWidth(
                EditAddDoodleActivity.this) * thin);

        Matrix matrix = new Matrix();
        matrix.setScale(1f / mosaicLevel, 1f / mosaicLevel);
        Bitmap mosaicBitmap = Bitmap.createBitmap(doodleView.getBitmap(), 0, 0,
                bitmapWidth, bitmapHeight, matrix, false);
        // The downscale matrix has already been used by createBitmap, so it is reused for the
        // upscale that DoodleColor draws with.
        matrix.reset();
        matrix.setScale(mosaicLevel, mosaicLevel);
        DoodleColor mColor = new DoodleColor(mosaicBitmap, matrix);
        mColor.setLevel(mosaicLevel);
        return mColor;
    }

    @Override
    protected void handleNewIntent(Intent intent) {
        this.screenShot = MediaDataRepository.getInstance().getmScreenShotBitmap();
    }

    @Override
    public ActivityAddDoodleLayoutBinding createBinding() {
        return ActivityAddDoodleLayoutBinding.inflate(this.getLayoutInflater());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        binding.llUndo.setOnClickListener(this);
        binding.llResume.setOnClickListener(this);



        // Closing returns RESULT_OK with no path extra, so the caller must handle a result without
        // "doodle_bitmap_path".
        binding.titleBar.initWithClickListener(this, getResources().getString(R.string.add_doodle), R.drawable.vector_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        try {
            // A failure is only printed; colour and size events would then not reach the
            // @Subscribe handlers.
            AppBus.getInstance().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mosaicSize = eraserSize = penSize = DensityUtils.dp2px(this, 15f);

        // The listeners installed here dereference doodleView, which initDoodleView creates on the
        // next line.
        setupTabs();
        initDoodleView();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_undo) {
            doodleView.undo();
            // Disables undo once the last item is undone.
            if (doodleView.getItemCount() == 0) {
                binding.ivUndo.setEnabled(false);
            }
        } else if (i == R.id.ll_resume) {
            doodleView.redo();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.subtitle_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Unregisters from the bus, clears the canvas, releases the helper and recycles the cached
     * bitmaps unless they are already recycled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppBus.getInstance().unregister(this);
        doodleView.clear();
        if (mosaicHelper != null) {
            mosaicHelper.release();
        }

        if (brushColor != null && !brushColor.getBitmap().isRecycled()) {
            brushColor.getBitmap().recycle();
            brushColor = null;
        }

        if (eraserColor != null && !eraserColor.getBitmap().isRecycled()) {
            eraserColor.getBitmap().recycle();
            eraserColor = null;
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int selectId = item.getItemId();
        if (selectId == R.id.agree_save) {
            // With nothing drawn, acts like back and saves nothing; otherwise the saved bitmap is
            // handled by onSaved in initDoodleView.
            if (doodleView.getItemCount() == 0) {
                onBackPressed();
                return super.onOptionsItemSelected(item);
            }
            doodleView.save();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (doodleView.getItemCount() == 0) {
            binding.ivUndo.setEnabled(false);
            binding.tvUndo.setTextColor(getResources().getColor(R.color.white_alpha_50));
        } else {
            binding.ivUndo.setEnabled(true);
            binding.tvUndo.setTextColor(getResources().getColor(R.color.white));
        }

        if (doodleView.getResumeCount() == 0) {
            binding.ivResume.setEnabled(false);
            binding.tvResume.setTextColor(getResources().getColor(R.color.white_alpha_50));
        } else {
            binding.ivResume.setEnabled(true);
            binding.tvResume.setTextColor(getResources().getColor(R.color.white));
        }
    }


    @Subscribe
    public void selectColor(DoodleColorEvent colorData) {
        // Applies a plain colour from the bus event; it is not persisted here.
        int color = colorData.getColor();
        doodleView.setColor(new DoodleColor(color));
    }

    /**
     * Scales the 15dp base for pen or eraser and stores it for later tab switches, e.g. scale 0.5
     * gives half of 15dp. For any other pen the size stays 0, and 0 is passed to setSize.
     */
    @Subscribe
    public void selectSize(PenSizeEvent penSize) {
        float scale = penSize.getScale();
        float size = 0;
        DoodlePen pen = penSize.getPen();
        if (pen == DoodlePen.BRUSH) {
            size = this.penSize = DensityUtils.dp2px(this, 15f) * scale;
        } else if (pen == DoodlePen.ERASER) {
            size = this.eraserSize = DensityUtils.dp2px(this, 15f) * scale;
        }
        Logger.log("scale", "scale==" + scale + ", size===" + size + ", pensize==" + this.penSize);
        doodleView.setSize(size);
    }

}
