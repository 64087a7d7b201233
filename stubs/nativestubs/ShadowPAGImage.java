/*
 * Keeps width, height and scale mode per handle in PagState.IMAGES, reading only the image bounds.
 */
package nativestubs;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import org.libpag.PAGImage;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in (stubs/) for the native part of libpag's {@link PAGImage}: a Robolectric shadow keeping the size of the
 * bitmap, file or texture it was made from, and its scale mode.
 */
@Implements(PAGImage.class)
public class ShadowPAGImage {
    @RealObject
    protected PAGImage realImage;

    /** width, height, scale mode */
    private int[] state() {
        return PagState.IMAGES.computeIfAbsent(PagState.longField(realImage, "nativeContext"), h -> new int[] {0, 0, 2});
    }

    private static long make(int width, int height) {
        long h = PagState.newHandle();
        PagState.IMAGES.put(h, new int[] {width, height, 2});
        return h;
    }

    @Implementation
    protected static void nativeInit() {
    }

    @Implementation
    protected void __constructor__(long nativeContext) {
        PagState.setLongField(realImage, "nativeContext", nativeContext);
    }

    @Implementation
    protected static long LoadFromBitmap(Bitmap bitmap) {
        return bitmap == null ? 0 : make(bitmap.getWidth(), bitmap.getHeight());
    }

    @Implementation
    protected static long LoadFromPath(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return o.outWidth <= 0 ? 0 : make(o.outWidth, o.outHeight);
    }

    @Implementation
    protected static long LoadFromBytes(byte[] bytes, int length) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, length, o);
        return o.outWidth <= 0 ? 0 : make(o.outWidth, o.outHeight);
    }

    @Implementation
    protected static long LoadFromAssets(AssetManager assets, String name) {
        try (java.io.InputStream in = assets.open(name)) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, o);
            return o.outWidth <= 0 ? 0 : make(o.outWidth, o.outHeight);
        } catch (java.io.IOException e) {
            return 0;
        }
    }

    @Implementation
    protected static long LoadFromTexture(int texture, int target, int width, int height, boolean flipY) {
        return make(width, height);
    }

    @Implementation
    protected void nativeGetMatrix(float[] out) {
        // Always the identity here, and nativeSetMatrix ignores its arguments, so a matrix that
        // was set is never given back, unlike libpag.
        float[] id = {1, 0, 0, 0, 1, 0, 0, 0, 1};
        System.arraycopy(id, 0, out, 0, Math.min(id.length, out.length));
    }

    @Implementation
    protected void nativeSetMatrix(float a, float b, float c, float d, float tx, float ty) {
    }

    @Implementation
    protected void nativeRelease() {
        PagState.IMAGES.remove(PagState.longField(realImage, "nativeContext"));
    }

    @Implementation
    protected void nativeFinalize() {
        nativeRelease();
    }

    @Implementation
    protected int width() {
        return state()[0];
    }

    @Implementation
    protected int height() {
        return state()[1];
    }

    @Implementation
    protected int scaleMode() {
        return state()[2];
    }

    @Implementation
    protected void setScaleMode(int mode) {
        state()[2] = mode;
    }
}
