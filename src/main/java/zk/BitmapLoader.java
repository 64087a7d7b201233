package zk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import java.io.File;
import java.util.concurrent.ExecutionException;

/** Glide loading of font and sticker thumbnails from files and URLs, and of a collage's photos. */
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

    /**
     * The photo at path as a collage of count photos shows it: its longer side at most 1080 pixels
     * for one or two photos, 720 up to four, else 480; the colour matrix applied when one is given.
     * Blocks until loaded: call it off the UI thread.
     */
    public static Bitmap loadBitmap(Context context, int count, String path, ColorMatrix transformation)
            throws ExecutionException, InterruptedException {
        int side = count <= 2 ? 1080 : count <= 4 ? 720 : 480;
        Bitmap bitmap = Glide.with(context.getApplicationContext()).asBitmap().load(new File(path))
                .downsample(DownsampleStrategy.AT_MOST).submit(side, side).get();
        if (transformation == null) {
            return bitmap;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(transformation));
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        return out;
    }
}
