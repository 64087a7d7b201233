package com.prisario.videoeditor.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loading of a picture from a URI for the crop view: a sampled decode sized to the request, then
 * the EXIF orientation applied.
 */
public final class ImageLoadUtils {

    private ImageLoadUtils() {
    }

    /** A sampled decode: the bitmap (named uri by its callers) and the sample size used (width). */
    public static final class SourceInfo {
        public final Bitmap uri;
        public final int width;

        SourceInfo(Bitmap bitmap, int sampleSize) {
            this.uri = bitmap;
            this.width = sampleSize;
        }
    }

    /** A bitmap after the EXIF rotation, with the degrees it was turned (height). */
    public static final class PlaybackEvent {
        public final Bitmap bitmap;
        public final int height;

        PlaybackEvent(Bitmap bitmap, int degrees) {
            this.bitmap = bitmap;
            this.height = degrees;
        }
    }

    /**
     * Decodes the picture at uri with the largest power-of-two sample size that keeps it at least
     * reqWidth x reqHeight.
     */
    public static SourceInfo decodeSource(Context context, Uri uri, int reqWidth, int reqHeight) {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(resolver, uri, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new RuntimeException("Failed to decode image bounds: " + uri);
        }
        int sampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            while (bounds.outWidth / (sampleSize * 2) >= reqWidth
                    && bounds.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = decode(resolver, uri, options);
        if (bitmap == null) {
            throw new RuntimeException("Failed to decode image: " + uri);
        }
        return new SourceInfo(bitmap, sampleSize);
    }

    /** Turns bitmap by the orientation the EXIF data of uri records; other pictures pass as they are. */
    public static PlaybackEvent decodeBitmap(Bitmap bitmap, Context context, Uri uri) {
        int degrees = 0;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in != null) {
                int orientation = new ExifInterface(in).getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    degrees = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    degrees = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    degrees = 270;
                }
            }
        } catch (IOException | RuntimeException ignored) {
            // No readable EXIF data: the picture is taken as it is stored.
        }
        if (degrees == 0 || bitmap == null) {
            return new PlaybackEvent(bitmap, 0);
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return new PlaybackEvent(rotated, degrees);
    }

    private static Bitmap decode(ContentResolver resolver, Uri uri, BitmapFactory.Options options) {
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (FileNotFoundException e) {
            throw new RuntimeException("File not found: " + uri, e);
        } catch (IOException e) {
            throw new RuntimeException("Failed to read image: " + uri, e);
        }
    }
}
