package com.prisario.photoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.prisario.photoeditor.manager.params.BaseParams;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;

import java.util.ArrayList;
import java.util.List;

import collage.layout.TemplateLayoutHelper;
import item.CollageCell;

import photo.music.video.maker.slideshow.R;

/**
 * Collage: the photos fill the cells of one of the collage layouts for their count (rows or columns
 * of cells, from TemplateHelper), laid out on a square canvas by TemplateLayoutHelper with a white
 * border between cells; each photo is cropped to its cell. The layout button steps through the
 * layouts.
 */
public class CollageActivity extends PhotoComposeActivity {

    private int layoutIndex;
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

    private List<Template> templates() {
        int count = Math.min(Math.max(1, bitmaps.size()), TemplateHelper.MAX_PHOTOS);
        return TemplateHelper.get().getTemplates(count);
    }

    @Override
    protected void onAction() {
        layoutIndex = (layoutIndex + 1) % templates().size();
    }

    @Override
    protected Bitmap render(int index) {
        int count = Math.min(bitmaps.size(), TemplateHelper.MAX_PHOTOS);
        Bitmap out = Bitmap.createBitmap(OUTPUT_SIZE, OUTPUT_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        if (count == 0) {
            return out;
        }
        List<Template> templates = templates();
        Template template = templates.get(layoutIndex % templates.size());
        List<CollageCell> cells = new ArrayList<>();
        for (int i = 0; i < template.getLayoutInfo().size(); i++) {
            cells.add(new CollageCell());
        }
        TemplateLayoutHelper.layoutCells(this, template, cells, OUTPUT_SIZE, OUTPUT_SIZE, spacePx, spacePx);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < count; i++) {
            drawCenterCrop(canvas, bitmaps.get(i), cells.get(i).getRect(), paint);
        }
        return out;
    }
}
