package overlay;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;

/**
 * A picture laid over the whole frame on top of a theme's layers (a cover or frame with
 * transparent parts). The GL program is made at the first draw, on the GL thread; the bitmap is
 * uploaded at the next draw after setBitmap.
 */
public class CoverOverlay {

    private final BackgroundFilter filter = new BackgroundFilter();
    private boolean created;

    public void setBitmap(Bitmap bitmap) {
        filter.setBackgroundTexture(bitmap);
    }

    public void draw() {
        if (!created) {
            filter.create();
            created = true;
        }
        filter.draw();
    }

    public void onDestroy() {
        if (created) {
            filter.onDestroy();
            created = false;
        }
    }
}
