package nativestubs;

import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import com.example.libvideoglsdk.GLShowSurfaceView;
import java.util.ArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Host stand-in (test side, as it builds on Robolectric's ShadowSurfaceView) for the window system's part of the
 * renderer's preview view: on a device a SurfaceView gets a Surface once it is attached and laid out
 * (surfaceCreated, then surfaceChanged with its size), a new size on each resize, and loses it when detached
 * (surfaceDestroyed). Robolectric's SurfaceView never creates one (its holder answers no Surface), so this gives
 * {@link GLShowSurfaceView} a valid Surface the same way and calls the view's own SurfaceHolder callbacks; it draws
 * nothing. Registered in robolectric.properties.
 */
@Implements(GLShowSurfaceView.class)
public class ShadowGLShowSurfaceView extends ShadowSurfaceView {
    @RealObject private GLShowSurfaceView view;
    private final Holder holder = new Holder();
    private boolean listening;

    /** The view's holder: its callbacks, and the Surface while one exists. */
    private final class Holder extends FakeSurfaceHolder {
        Surface surface;
        final Rect frame = new Rect();

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Rect getSurfaceFrame() {
            return frame;
        }
    }

    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** Attached: after the layout pass that attached it the Surface is created, as a device's first traversal does. */
    @Override
    @Implementation
    protected void onAttachedToWindow() {
        if (!listening) {
            listening = true;
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    destroySurface();
                }
            });
            view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
                if (holder.surface != null && (r - l != or - ol || b - t != ob - ot)) sizeChanged();
            });
        }
        view.post(this::createSurface);
    }

    private void createSurface() {
        if (holder.surface != null || !view.isAttachedToWindow()) return;
        holder.surface = new Surface(new SurfaceTexture(0));
        for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) c.surfaceCreated(holder);
        sizeChanged();
    }

    private void sizeChanged() {
        holder.frame.set(0, 0, view.getWidth(), view.getHeight());
        for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) {
            c.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
        }
    }

    private void destroySurface() {
        Surface surface = holder.surface;
        if (surface == null) return;
        for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) c.surfaceDestroyed(holder);
        holder.surface = null;
        surface.release();
    }
}
