package com.prisario.photoeditor.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import yj.AdjustFilter;
import yj.AdjustItem;

/**
 * A photo in a collage: the picked photo, the bitmap loaded for its cell, and the colour
 * adjustments chosen for it (filter, adjust sliders, glitch), which the loader applies as one
 * colour matrix.
 */
public class CollagePhoto {

    private final Photo photo;
    private Bitmap bitmap;
    private AdjustItem filter;
    private int filterPosition;
    private AdjustFilter adjustFilter;
    private AdjustItem glitchFilter;

    public CollagePhoto(Photo photo) {
        this.photo = photo;
    }

    public Photo getPhoto() {
        return photo;
    }

    /** The file the cell's bitmap is loaded from. */
    public String getRealPath() {
        return photo.getData();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setFilter(Context context, AdjustItem filter, int position) {
        this.filter = filter;
        this.filterPosition = position;
    }

    public AdjustItem getFilter() {
        return filter;
    }

    public int getFilterPosition() {
        return filterPosition;
    }

    public void setAdjustFilter(Context context, AdjustFilter adjustFilter) {
        this.adjustFilter = adjustFilter;
    }

    public void setGlitchFilter(Context context, AdjustItem glitchFilter) {
        this.glitchFilter = glitchFilter;
    }

    /** The chosen adjustments as one colour matrix (filter, then adjust, then glitch), or null for none. */
    public ColorMatrix getTransformation() {
        if (filter == null && adjustFilter == null && glitchFilter == null) {
            return null;
        }
        ColorMatrix matrix = new ColorMatrix();
        if (filter != null) {
            matrix.postConcat(filter.getMatrix());
        }
        if (adjustFilter != null) {
            matrix.postConcat(adjustFilter.getMatrix());
        }
        if (glitchFilter != null) {
            matrix.postConcat(glitchFilter.getMatrix());
        }
        return matrix;
    }
}
