package com.prisario.videoeditor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Loads theme, sticker and material pictures into image views with Glide. Paths may be URLs,
 * files or bundled assets; an asset path (flag set) is read from file:///android_asset/ and not
 * disk-cached. Nothing is loaded for a context whose activity is finishing or destroyed.
 */
public final class ImageLoader {

    private static final String ASSET_PREFIX = "file:///android_asset/";

    private ImageLoader() {
    }

    private static String assetPath(String path, boolean isAsset) {
        if (!isAsset || path.startsWith(ASSET_PREFIX)) {
            return path;
        }
        return ASSET_PREFIX + (path.startsWith("/") ? path.substring(1) : path);
    }

    private static RequestBuilder<Drawable> request(Context context, String path, boolean isAsset) {
        return Glide.with(context)
                .load(assetPath(path, isAsset))
                .diskCacheStrategy(isAsset ? DiskCacheStrategy.NONE : DiskCacheStrategy.DATA);
    }

    /** Loads the picture, showing {@code placeholderRes} while loading and on failure. */
    public static void load(Context context, String path, ImageView view, int placeholderRes) {
        load(context, path, view, placeholderRes, false);
    }

    public static void load(Context context, String path, ImageView view, int placeholderRes, boolean isAsset) {
        if (CoroutineUtils.isDestroyed(context)) {
            return;
        }
        request(context, path, isAsset).placeholder(placeholderRes).error(placeholderRes).into(view);
    }

    /** Loads the picture stretched over the view ({@code fitXY}) or centre-cropped. */
    public static void load(Context context, String path, ImageView view, boolean fitXY) {
        if (CoroutineUtils.isDestroyed(context)) {
            return;
        }
        view.setScaleType(fitXY ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
        RequestBuilder<Drawable> builder = request(context, path, false);
        if (!fitXY) {
            builder = builder.centerCrop();
        }
        builder.into(view);
    }

    public static void loadImage(Context context, String path, ImageView view, int placeholderRes) {
        load(context, path, view, placeholderRes, false);
    }

    public static void loadImage(Context context, String path, ImageView view, int placeholderRes, boolean isAsset) {
        load(context, path, view, placeholderRes, isAsset);
    }

    /**
     * Loads the picture and sets it only if the view's tag under {@code tagKey} still equals
     * {@code tagValue}, so a result for a recycled view is dropped.
     */
    public static void loadImage(Context context, String path, ImageView view, int tagKey, int tagValue, boolean isAsset) {
        if (CoroutineUtils.isDestroyed(context)) {
            return;
        }
        view.setTag(tagKey, tagValue);
        request(context, path, isAsset)
                .listener(new TagCheckListener(view, tagKey, tagValue))
                .into(view);
    }

    /**
     * Loads a material icon with {@code placeholderRes} shown meanwhile; the result is set only
     * while the view's tag under {@code tagKey} still equals {@code placeholderRes}. Premium
     * items are loaded the same way.
     */
    public static void loadMediaWithGlide(Context context, String path, ImageView view, int tagKey,
                                          int placeholderRes, boolean isPremium) {
        if (CoroutineUtils.isDestroyed(context)) {
            return;
        }
        request(context, path, false)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .listener(new TagCheckListener(view, tagKey, placeholderRes))
                .into(view);
    }

    /** A theme cover; the "none" theme's cover is a bundled asset. */
    public static void display(Context context, String path, ImageView view, int placeholderRes, boolean isAsset) {
        load(context, path, view, placeholderRes, isAsset);
    }

    private static final class TagCheckListener implements RequestListener<Drawable> {
        private final ImageView view;
        private final int tagKey;
        private final int tagValue;

        TagCheckListener(ImageView view, int tagKey, int tagValue) {
            this.view = view;
            this.tagKey = tagKey;
            this.tagValue = tagValue;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                       DataSource dataSource, boolean isFirstResource) {
            Object tag = view.getTag(tagKey);
            // true tells Glide the result was handled, so a stale result is not set on the view
            return !(tag instanceof Integer && (Integer) tag == tagValue);
        }
    }
}
