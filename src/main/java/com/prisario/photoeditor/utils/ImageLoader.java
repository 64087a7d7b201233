package com.prisario.photoeditor.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.prisario.photoeditor.entity.Photo;

import java.io.File;

/** Glide loading for the photo editor's sticker and background pickers. */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void loadFile(Context context, String path, ImageView view) {
        Glide.with(context).load(new File(path)).into(view);
    }

    public static void loadUrl(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public static void loadResource(Context context, int resId, ImageView view) {
        Glide.with(context).load(resId).into(view);
    }

    /** Loads a picked photo from its file. */
    public static void loadPhoto(Context context, Photo photo, ImageView view) {
        loadFile(context, photo.getData(), view);
    }

    /** Cancels any pending load into the view, so the caller can set the "pick image" icon itself. */
    public static void loadPickImage(Context context, ImageView view) {
        Glide.with(context).clear(view);
    }

    /** Loads a URL centre-cropped with corners rounded by {@code radiusDp} dp. */
    public static void loadImage(Context context, String url, ImageView view, int radiusDp) {
        int radiusPx = Math.round(radiusDp * context.getResources().getDisplayMetrics().density);
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(radiusPx)).into(view);
    }
}
