package nativestubs;

import android.graphics.Bitmap;
import android.view.Surface;
import org.libpag.PAGSurface;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in (stubs/) for the native part of libpag's {@link PAGSurface}: a Robolectric shadow keeping the size the
 * surface was made with (nothing is drawn to the texture or buffer).
 */
@Implements(PAGSurface.class)
public class ShadowPAGSurface {
    @RealObject
    protected PAGSurface realSurface;

    private int[] size() {
        int[] s = PagState.SURFACES.get(PagState.longField(realSurface, "nativeSurface"));
        return s != null ? s : new int[] {0, 0};
    }

    private static long make(int width, int height) {
        long h = PagState.newHandle();
        PagState.SURFACES.put(h, new int[] {width, height});
        return h;
    }

    @Implementation
    protected static void nativeInit() {
    }

    @Implementation
    protected void __constructor__(long nativeSurface) {
        PagState.setLongField(realSurface, "nativeSurface", nativeSurface);
    }

    @Implementation
    protected static long SetupOffscreen(int width, int height) {
        return make(width, height);
    }

    @Implementation
    protected static long SetupFromSurfaceWithGLContext(Surface surface, long context) {
        // Unlike libpag, which takes the size from the given Surface, width and height read 0
        // here.
        return make(0, 0);
    }

    @Implementation
    protected static long SetupFromTexture(int texture, int width, int height, boolean flipY, boolean forAsyncThread) {
        return make(width, height);
    }

    @Implementation
    protected void nativeRelease() {
        PagState.SURFACES.remove(PagState.longField(realSurface, "nativeSurface"));
    }

    @Implementation
    protected void nativeFinalize() {
        nativeRelease();
    }

    @Implementation
    protected int width() {
        return size()[0];
    }

    @Implementation
    protected int height() {
        return size()[1];
    }

    @Implementation
    protected void updateSize() {
    }

    @Implementation
    protected boolean clearAll() {
        return true;
    }

    @Implementation
    protected void freeCache() {
    }

    @Implementation
    protected boolean copyPixelsTo(Bitmap bitmap) {
        if (bitmap == null) return false;
        // Unlike libpag, which copies the rendered frame, this clears the bitmap to transparent
        // and reports success.
        bitmap.eraseColor(0);
        return true;
    }
}
