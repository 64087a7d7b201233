/*
 * Background colour and photo both live in one MultiFitView, which the preview and the saved
 * images share. The colour list reports and changes the background through getSelectedColor and
 * setSelectedColor. For saving, render swaps each photo into the view in turn, takes its result,
 * then puts the first photo back for the preview.
 */
package com.prisario.photoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.DrawColorAdapter;
import com.prisario.photoeditor.manager.params.BaseParams;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.ui.frame.MultiFitFramePagerAdapter;
import com.prisario.photoeditor.view.multifit.MultiFitView;

import photo.music.video.maker.slideshow.R;

/**
 * Multi-fit: every photo is fitted whole into a square on a plain background (MultiFitView), one
 * image each, for posting uncropped. The panel offers the background colours (DrawColorAdapter)
 * and the frame pages (MultiFitFramePagerAdapter); the preview shows the first photo and saving
 * writes all of them.
 */
public class MultiFitActivity extends PhotoComposeActivity implements DrawColorAdapter.ColorSelectionListener {

    /**
     * The colours offered in the panel's list; the first is the starting background.
     */
    private static final int[] BACKGROUNDS = {Color.WHITE, Color.BLACK, Color.rgb(238, 238, 238), Color.rgb(255, 221, 225)};
    private MultiFitView multiFitView;
    /**
     * Kept here so initView can apply it before the view is shown and the colour list can mark the
     * current pick.
     */
    private int background = BACKGROUNDS[0];

    @Override
    protected Class<? extends BaseParams<?>> getParamsType() {
        return MultiFitParams.class;
    }

    @Override
    protected int getTitleRes() {
        return R.string.photo_title_multifit;
    }

    /** The background is picked in the panel's colour list. */
    @Override
    protected int getActionRes() {
        // 0 makes the base screen hide the tool button.
        return 0;
    }

    @Override
    protected String getFilePrefix() {
        return "MultiFit";
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        if (isFinishing()) {
            return;
        }
        // The square takes the preview's place.
        View preview = findViewById(R.id.photo_canvas);
        ViewGroup parent = (ViewGroup) preview.getParent();
        multiFitView = new MultiFitView(this);
        multiFitView.setCanvasBackgroundColor(background);
        parent.addView(multiFitView, parent.indexOfChild(preview), preview.getLayoutParams());
        preview.setVisibility(View.GONE);

        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        showPanel().addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        RecyclerView colors = new RecyclerView(this);
        colors.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        colors.setAdapter(new DrawColorAdapter(this, BACKGROUNDS, this));
        panel.addView(colors, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout frames = new LinearLayout(this);
        // Height 0 with weight 1 lets the frame pages fill whatever height the colour row leaves.
        panel.addView(frames, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        showFramePages(frames, frameBean -> new MultiFitFramePagerAdapter(this, multiFitView, frameBean));
    }

    @Override
    public int getSelectedColor() {
        return background;
    }

    @Override
    public void setSelectedColor(int color) {
        background = color;
        multiFitView.setCanvasBackgroundColor(color);
        // Marks the edit so leaving before a save asks first.
        modified = true;
    }

    @Override
    protected void refreshPreview() {
        // No photo is set when none loaded, as when every file failed to decode.
        multiFitView.setPhoto(bitmaps.isEmpty() ? null : bitmaps.get(0));
    }

    @Override
    protected int getOutputCount() {
        // At least one image is saved, even with no photos; with 3 photos the base writes 3 files,
        // suffixed _1 to _3.
        return Math.max(1, bitmaps.size());
    }

    /** Photo number index in the square, as the preview shows the first. */
    @Override
    protected Bitmap render(int index) {
        // An index past the loaded photos draws the background alone.
        multiFitView.setPhoto(index < bitmaps.size() ? bitmaps.get(index) : null);
        Bitmap out = multiFitView.getResult(OUTPUT_SIZE);
        // Rendering left photo number index in the shared view; this restores the first so the
        // preview is unchanged after saving.
        refreshPreview();
        return out;
    }
}
