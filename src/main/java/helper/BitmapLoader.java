package helper;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import android.graphics.drawable.Drawable;

import java.io.File;

/** Glide loading of thumbnails and photos from files and URLs. */
public final class BitmapLoader {

    private BitmapLoader() {
    }

    public static void loadFromFile(Context context, String path, ImageView view) {
        Glide.with(context).load(new File(path)).into(view);
    }

    public static void loadFromUrl(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    /** A local photo; {@code placeholderRes} 0 shows nothing while it loads. */
    public static void loadLocal(Context context, String path, int placeholderRes, ImageView view) {
        RequestBuilder<Drawable> builder = Glide.with(context).load(new File(path));
        if (placeholderRes != 0) {
            builder = builder.placeholder(placeholderRes);
        }
        builder.into(view);
    }
}
