package media;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Glide loading of shop previews from URLs. */
public final class BitmapLoader {

    private BitmapLoader() {
    }

    public static void loadImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }
}
