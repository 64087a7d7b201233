/*
 * Loads an image URL into an ImageView with Glide, showing a placeholder drawable meanwhile and
 * skipping animation. Nothing is loaded once the context is reported destroyed. On success the
 * drawable is also set directly, but only while the view's tag under sceneKey still equals
 * viewSceneId.
 */
package com.prisario.videoeditor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public abstract class ImageLoader2 {

    public static void loadImage(Context context, final String imgUrl, @DrawableRes int call, ImageView targetView, int sceneKey, int viewSceneId) {
        if (CoroutineUtils.instance.isDestroyed(context)) {
            return;
        }
        // The URL is trimmed before loading, so leading or trailing spaces in imgUrl do not reach
        // Glide.
        final ImageView imageView = targetView;
        Glide.with(context)
                .load(imgUrl.trim())
                .placeholder(call)
                .dontAnimate()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide's normal path.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // When a reused view now carries another scene id in its tag, this branch
                        // leaves it alone, so a late result does not overwrite newer content here.
                        if (viewSceneId == ((Integer) imageView.getTag(sceneKey)).intValue()) {
                            imageView.setImageDrawable(resource);
                        }
                        // Returning false lets Glide go on and deliver the resource to the target
                        // given in into().
                        return false;
                    }
                }).into(imageView);
    }
}
