package zk;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/** Glide loading of font and sticker thumbnails from files and URLs. */
public final class BitmapLoader {

    private BitmapLoader() {
    }

    public static void loadFile(Context context, String path, ImageView view) {
        Glide.with(context).load(new File(path)).into(view);
    }

    public static void loadLocalImage(Context context, String path, ImageView view) {
        loadFile(context, path, view);
    }

    public static void loadUrl(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        loadUrl(context, url, view);
    }
}
