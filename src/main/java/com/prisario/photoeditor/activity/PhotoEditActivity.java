package com.prisario.photoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.BaseParams;
import com.prisario.photoeditor.manager.params.EditorParams;

import java.util.ArrayList;
import java.util.List;

import photo.music.video.maker.slideshow.R;

/**
 * Single-photo editor: the photo opened from the picker, turned in quarter turns with the rotate
 * button; a frame used on the frame panel (FrameFragment) lies over it.
 */
public class PhotoEditActivity extends PhotoComposeActivity {

    private int degrees;

    @Override
    protected Class<? extends BaseParams<?>> getParamsType() {
        return EditorParams.class;
    }

    @Override
    protected List<String> getSourcePaths(List<Photo> photos) {
        List<String> paths = new ArrayList<>();
        paths.add(((EditorParams) params).getPath());
        return paths;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        if (!isFinishing()) {
            showFramePanel();
        }
    }

    @Override
    protected int getTitleRes() {
        return R.string.photo_title_edit;
    }

    @Override
    protected int getActionRes() {
        return R.string.p_rotate;
    }

    @Override
    protected String getFilePrefix() {
        return "Photo";
    }

    @Override
    protected void onAction() {
        degrees = (degrees + 90) % 360;
    }

    @Override
    protected Bitmap render(int index) {
        if (bitmaps.isEmpty()) {
            Bitmap empty = Bitmap.createBitmap(OUTPUT_SIZE, OUTPUT_SIZE, Bitmap.Config.ARGB_8888);
            empty.eraseColor(Color.WHITE);
            return empty;
        }
        Bitmap source = bitmaps.get(0);
        if (degrees == 0) {
            return source.copy(Bitmap.Config.ARGB_8888, false);
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
