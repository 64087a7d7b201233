package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Decodes theme and photo bitmaps from files: plain decodes, decodes scaled to a target size
 * (with the photo's rotation applied), a simple blur for blurred backgrounds and a drawn dot
 * bitmap for particles. Every loader answers null when the file cannot be decoded.
 */
public final class BitmapLoader {

    private BitmapLoader() {
    }

    /** Decodes the file at {@code path} as it is; null when it is missing or not an image. */
    public static Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Decodes the file turned by {@code rotation} degrees, sampled down towards width x height. */
    public static Bitmap loadBitmap(String path, int rotation, int width, int height) {
        Bitmap bitmap = decodeSampled(path, width, height);
        if (bitmap == null || rotation % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Crops the centre square of {@code source} and scales it to side x side; null for null.
     * The source is not recycled.
     */
    public static Bitmap centerSquareScaleBitmap(Bitmap source, int side) {
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int edge = Math.min(w, h);
        Bitmap square = Bitmap.createBitmap(source, (w - edge) / 2, (h - edge) / 2, edge, edge);
        if (edge == side) {
            return square;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(square, side, side, true);
        if (square != source && square != scaled) {
            square.recycle();
        }
        return scaled;
    }

    /** Scales {@code source} to fit inside width x height, keeping its aspect; null for null. */
    /** The bitmap turned clockwise by {@code degrees}; the same bitmap when there is nothing to turn. */
    public static Bitmap rotateBitmap(Bitmap source, int degrees) {
        if (source == null || degrees % 360 == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
        if (source == null) {
            return null;
        }
        float scale = Math.min(width / (float) source.getWidth(), height / (float) source.getHeight());
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, w, h, true);
        if (scaled != source) {
            source.recycle();
        }
        return scaled;
    }

    public static Bitmap load(String path) {
        return loadBitmap(path);
    }

    public static Bitmap decodeFile(String path) {
        return loadBitmap(path);
    }

    public static Bitmap loadBitmaps(String path) {
        return loadBitmap(path);
    }

    /**
     * Theme border art that the original app stored in an encoded form. No decoder is provided
     * here: the file is decoded as an ordinary image, so encoded art answers null.
     */
    public static Bitmap decryptBitmap(String path) {
        return loadBitmap(path);
    }

    /** Decodes with a sample size so that the bitmap is not much larger than width x height. */
    private static Bitmap decodeSampled(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Decodes the file scaled to exactly width x height. */
    public static Bitmap decodeFixed(String path, int width, int height) {
        Bitmap bitmap = decodeSampled(path, width, height);
        if (bitmap == null || width <= 0 || height <= 0
                || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * Decodes the file, turns it by {@code rotation} degrees and scales it to the target box:
     * {@code fill} true covers the whole box (the caller crops the overflow), false fits inside it.
     */
    public static Bitmap loadScaled(String path, int rotation, int width, int height, boolean fill) {
        Bitmap bitmap = decodeSampled(path, width, height);
        if (bitmap == null) {
            return null;
        }
        int srcW = bitmap.getWidth();
        int srcH = bitmap.getHeight();
        if (rotation % 180 != 0) {
            srcW = bitmap.getHeight();
            srcH = bitmap.getWidth();
        }
        float scale = 1f;
        if (width > 0 && height > 0) {
            float sx = width / (float) srcW;
            float sy = height / (float) srcH;
            scale = fill ? Math.max(sx, sy) : Math.min(sx, sy);
        }
        if (rotation % 360 == 0 && scale == 1f) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        matrix.postScale(scale, scale);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /** Decodes the file turned by {@code rotation} degrees, fitted inside maxWidth x maxHeight. */
    public static Bitmap loadRotatedBitmap(String path, int rotation, int maxWidth, int maxHeight) {
        Bitmap bitmap = decodeSampled(path, maxWidth, maxHeight);
        if (bitmap == null) {
            return null;
        }
        int srcW = rotation % 180 != 0 ? bitmap.getHeight() : bitmap.getWidth();
        int srcH = rotation % 180 != 0 ? bitmap.getWidth() : bitmap.getHeight();
        float scale = 1f;
        if (maxWidth > 0 && maxHeight > 0) {
            scale = Math.min(1f, Math.min(maxWidth / (float) srcW, maxHeight / (float) srcH));
        }
        if (rotation % 360 == 0 && scale == 1f) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        matrix.postScale(scale, scale);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Returns a blurred copy of {@code source} (box blur, three passes each way); radius 0 gives
     * a plain copy. The source is left as it is.
     */
    public static Bitmap blur(Context context, int radius, Bitmap source) {
        Bitmap out = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius <= 0) {
            return out;
        }
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pixels = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, radius, true);
            boxBlur(tmp, pixels, w, h, radius, false);
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            int count = 0;
            for (int i = -r; i <= r; i++) {
                if (i >= 0 && i < len) {
                    int c = src[index(line, i, w, horizontal)];
                    a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                    count++;
                }
            }
            for (int i = 0; i < len; i++) {
                dst[index(line, i, w, horizontal)] = (int) (a / count) << 24 | (int) (red / count) << 16
                        | (int) (g / count) << 8 | (int) (b / count);
                int out = i - r;
                if (out >= 0) {
                    int c = src[index(line, out, w, horizontal)];
                    a -= c >>> 24; red -= (c >> 16) & 0xff; g -= (c >> 8) & 0xff; b -= c & 0xff;
                    count--;
                }
                int in = i + r + 1;
                if (in < len) {
                    int c = src[index(line, in, w, horizontal)];
                    a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                    count++;
                }
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }

    /** A size x size bitmap holding a round dot of the given color, filled or outlined. */
    public static Bitmap createBitmap(int size, int color, Paint.Style style) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(style);
        float stroke = style == Paint.Style.FILL ? 0f : Math.max(1f, size / 16f);
        paint.setStrokeWidth(stroke);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f - stroke, paint);
        return bitmap;
    }
}
