package image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/** Glide loading of icons and previews (paths or URLs). */
public final class BitmapLoader {

    private BitmapLoader() {
    }

    public static void load(Context context, String path, ImageView view) {
        Glide.with(context).load(path).into(view);
    }

    /** Centre-cropped with corners rounded by {@code radiusDp} dp. */
    public static void loadImage(Context context, String path, ImageView view, int radiusDp) {
        int radiusPx = Math.round(radiusDp * context.getResources().getDisplayMetrics().density);
        Glide.with(context).load(path).transform(new CenterCrop(), new RoundedCorners(radiusPx)).into(view);
    }
}
