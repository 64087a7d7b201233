package com.prisario.photoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.photoeditor.manager.params.BaseParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.ui.frame.FreestyleFramePagerAdapter;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import photo.music.video.maker.slideshow.R;

/**
 * Freestyle: the photos lie over a square canvas, each framed in white and turned a little; the
 * user moves them with one finger and scales and turns them with two (FreeStyleView), and the
 * canvas is saved as laid out, with the frame picked on the frame pages (FreestyleFramePagerAdapter)
 * over it. Shuffle lays them out anew in another order.
 */
public class FreestyleActivity extends PhotoComposeActivity {

    private FreeStyleView freeStyleView;
    private int shownCount = -1;
    private long seed;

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
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        if (isFinishing()) {
            return;
        }
        // The canvas takes the preview's place and size.
        View preview = findViewById(R.id.photo_canvas);
        ViewGroup parent = (ViewGroup) preview.getParent();
        freeStyleView = new FreeStyleView(this);
        freeStyleView.setCanvasBackgroundColor(Color.rgb(238, 238, 238));
        parent.addView(freeStyleView, parent.indexOfChild(preview), preview.getLayoutParams());
        preview.setVisibility(View.GONE);
        showFramePages(showPanel(), frameBean -> new FreestyleFramePagerAdapter(this, freeStyleView, frameBean));
    }

    @Override
    protected void onAction() {
        seed = System.nanoTime();
        shownCount = -1;
    }

    @Override
    protected void refreshPreview() {
        // The canvas keeps what the user arranged; it is laid out again only for new photos or a shuffle.
        if (shownCount != bitmaps.size()) {
            shownCount = bitmaps.size();
            List<Bitmap> order = new ArrayList<>(bitmaps);
            if (seed != 0) {
                Collections.shuffle(order, new Random(seed));
            }
            freeStyleView.setPhotos(order);
        }
    }

    @Override
    protected Bitmap render(int index) {
        return freeStyleView.getResult(OUTPUT_SIZE, OUTPUT_SIZE);
    }
}
