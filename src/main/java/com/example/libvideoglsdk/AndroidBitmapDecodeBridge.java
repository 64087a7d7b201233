/*
 * Static helpers for native callers that read image bounds and EXIF orientation and decode a file
 * into an ARGB_8888 bitmap of an exact size. decodeScaled first reads bounds only, picks a
 * power-of-two sample with computeSampleSize and decodes at that sample. It then passes the result
 * to scaleDecoded, which converts to ARGB_8888 and stretches to the target, recycling each
 * intermediate it replaces. Failures are logged and returned as null rather than thrown.
 */
package com.example.libvideoglsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.util.Log;

import com.prisario.mediasdk.module.entity.PhotoMediaItem;

/**
 * 供 native 调用：探测图片尺寸、方向，并解码图片。
 */
public final class AndroidBitmapDecodeBridge {

    private static final String TAG = "SPlay";

    private AndroidBitmapDecodeBridge() {
    }

    /**
     * Doubles the sample while one more halving still leaves both sides at least the target size.
     * Example: 4000x3000 to 1000x750 goes from 1 to 2 (2000x1500) to 4 (1000x750), then stops
     * because 4000/8 = 500 is below 1000. A target larger than the source gives 1.
     */
    private static int computeSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        int sampleSize = 1;
        while ((srcWidth / (sampleSize * 2)) >= dstWidth && (srcHeight / (sampleSize * 2)) >= dstHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    public static Bitmap createDefault() {
        try {
            return PhotoMediaItem.createDefaultBitmap();
        } catch (Throwable throwable) {
            Log.e(TAG, "createDefault 失败", throwable);
            return null;
        }
    }

    private static Bitmap decodeFileSampled(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // With inScaled false, density scaling is not applied, so only the sample size sets the
        // decoded size.
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 先整数采样缩小内存，再 Bitmap.createScaledBitmap 精确到目标尺寸。
     * 失败时以更大的采样重试一次，仍失败则返回 null。
     */
    public static Bitmap decodeScaled(String path, int dstWidth, int dstHeight) {
        if (path == null || path.isEmpty() || dstWidth <= 0 || dstHeight <= 0) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            bounds.inScaled = false;
            BitmapFactory.decodeFile(path, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            int sampleSize = computeSampleSize(bounds.outWidth, bounds.outHeight, dstWidth, dstHeight);
            Bitmap scaled = null;
            try {
                scaled = scaleDecoded(decodeFileSampled(path, sampleSize), dstWidth, dstHeight);
            } catch (OutOfMemoryError oom) {
                Log.w(TAG, "decodeScaled 首次解码内存不足 path=" + path + " sample=" + sampleSize, oom);
            }
            if (scaled != null) {
                return scaled;
            }
            // A first attempt that returns null or runs out of memory is retried once at four
            // times the sample. This happens only for samples 1, 2 and 4, which become 4, 8 and
            // 16. An error during the retry reaches the outer catch.
            if (sampleSize < 8) {
                scaled = scaleDecoded(decodeFileSampled(path, sampleSize * 4), dstWidth, dstHeight);
                if (scaled != null) {
                    return scaled;
                }
            }
            return null;
        } catch (Throwable throwable) {
            Log.e(TAG, "decodeScaled 失败 path=" + path + " dst=" + dstWidth + "x" + dstHeight, throwable);
            return null;
        }
    }

    private static Bitmap ensureSoftwareArgb8888(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap.Config config = bitmap.getConfig();
        if (config == Bitmap.Config.ARGB_8888) {
            return bitmap;
        }
        // Any other config, including null, is copied to an immutable ARGB_8888 bitmap and the
        // original is recycled, so the argument must not be used afterwards.
        Bitmap converted = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        recycleQuietly(bitmap);
        return converted;
    }

    /**
     * 返回 int[]{width, height, exifOrientation}；失败返回 null
     */
    public static int[] probe(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inScaled = false;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int orientation = readOrientation(path);
        return new int[]{options.outWidth, options.outHeight, orientation};
    }

    private static int readOrientation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only values from ORIENTATION_NORMAL through ORIENTATION_ROTATE_270 pass through;
            // missing, out-of-range or unreadable EXIF data becomes ORIENTATION_NORMAL.
            if (orientation >= ExifInterface.ORIENTATION_NORMAL && orientation <= ExifInterface.ORIENTATION_ROTATE_270) {
                return orientation;
            }
        } catch (Throwable ignored) {
        }
        return ExifInterface.ORIENTATION_NORMAL;
    }

    private static void recycleQuietly(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        bitmap.recycle();
    }

    private static Bitmap scaleDecoded(Bitmap sampled, int dstWidth, int dstHeight) {
        if (sampled == null) {
            return null;
        }
        Bitmap workingBitmap = null;
        try {
            workingBitmap = ensureSoftwareArgb8888(sampled);
            if (workingBitmap == null) {
                return null;
            }
            // The scale is exact in both directions, so the aspect ratio is not kept; a bitmap
            // already at the target size is returned as is.
            if (workingBitmap.getWidth() == dstWidth && workingBitmap.getHeight() == dstHeight) {
                return workingBitmap;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(workingBitmap, dstWidth, dstHeight, true);
            // createScaledBitmap can return its input unchanged, and recycling it then would
            // destroy the result.
            if (scaled != workingBitmap) {
                recycleQuietly(workingBitmap);
            }
            return ensureSoftwareArgb8888(scaled);
        } catch (Throwable throwable) {
            Log.e(TAG, "scaleDecoded 失败 dst=" + dstWidth + "x" + dstHeight, throwable);
            // On failure, the working bitmap is recycled, and so is the sampled one when it was a
            // separate object.
            recycleQuietly(workingBitmap);
            if (workingBitmap != sampled) {
                recycleQuietly(sampled);
            }
            return null;
        }
    }
}
