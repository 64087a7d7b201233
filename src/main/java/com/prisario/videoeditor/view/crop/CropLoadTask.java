/*
 * Decodes an image from a Uri on a background thread, at a size derived from the screen, and hands
 * the result to a CropImageView on the main thread. The constructor captures the application
 * context, the target size and a weak reference to the view. doInBackground runs loadCropImage,
 * and onPostExecute passes its result to deliverResult. Failures travel inside CropLoadResult
 * instead of being thrown, and a null result marks a cancelled load.
 */
package com.prisario.videoeditor.view.crop;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.prisario.videoeditor.utils.ImageLoadUtils;

import java.lang.ref.WeakReference;

public class CropLoadTask extends AsyncTask {
    private final Application application;
    /**
     * Weak, so a running task does not keep the view alive; deliverResult checks that the view
     * still exists.
     */
    private final WeakReference viewRef;
    private final int reqHeight;
    private final int reqWidth;
    private final Uri uri;

    /**
     * Holds either a decoded bitmap with its size or the exception that stopped the load; the
     * error form has a null bitmap and a zero size.
     */
    public static final class CropLoadResult {
        public final Bitmap bitmap;
        public final Exception exception;
        public final int height;
        public final int width;
        public final Uri uri;


        CropLoadResult(Uri uri, Exception exception) {
            this.uri = uri;
            bitmap = null;
            width = 0;
            height = 0;
            this.exception = exception;
        }

        CropLoadResult(Uri uri, Bitmap bitmap, int width, int height) {
            this.uri = uri;
            this.bitmap = bitmap;
            this.width = width;
            this.height = height;
            exception = null;
        }
    }

    public CropLoadTask(CropImageView view, Uri uri) {
        this.uri = uri;
        viewRef = new WeakReference(view);
        application = (Application) view.getContext().getApplicationContext();
        DisplayMetrics displayMetrics = view.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        // When density exceeds 1, screen pixels are divided by density: a 1080x2340 screen at
        // density 3.0 gives reqWidth 360 and reqHeight 780. A density of 1.0 or less keeps the raw
        // pixel counts.
        double density2 = density > 1.0f ? 1.0f / density : 1.0d;
        reqWidth = (int) (((double) displayMetrics.widthPixels) * density2);
        reqHeight = (int) (((double) displayMetrics.heightPixels) * density2);
    }

    protected CropLoadResult loadCropImage(Void... voidArr) {
        try {
            // Cancellation is checked before each decode step; a cancelled task returns null,
            // which deliverResult ignores.
            if (!isCancelled()) {
                ImageLoadUtils.SourceInfo decodeSource = ImageLoadUtils.decodeSource(application, uri, reqWidth, reqHeight);
                if (!isCancelled()) {
                    ImageLoadUtils.PlaybackEvent decodeBitmap = ImageLoadUtils.decodeBitmap(decodeSource.uri, application, uri);
                    return new CropLoadResult(uri, decodeBitmap.bitmap, decodeSource.width, decodeBitmap.height);
                }
            }
            return null;
        } catch (Exception e) {
            return new CropLoadResult(uri, e);
        }
    }

    public Uri getUri() {
        return uri;
    }

    protected void deliverResult(CropLoadResult cropLoadResult) {
        if (cropLoadResult != null) {
            if (!isCancelled()) {
                CropImageView cropImageView = (CropImageView) viewRef.get();
                if (cropImageView != null) {
                    cropImageView.onCropLoaded(cropLoadResult);
                    return;
                }
            }
            // Either the task was cancelled or no view is left to take the bitmap, so its memory
            // is released here.
            if (cropLoadResult.bitmap != null) {
                cropLoadResult.bitmap.recycle();
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return loadCropImage((Void[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((CropLoadResult) o);
    }
}
