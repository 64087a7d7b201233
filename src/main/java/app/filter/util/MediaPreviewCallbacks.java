/*
 * Every method here is a static no-op with an empty body that takes a
 * MediaPreviewView.MediaPreviewCallback plus optional int arguments, so calling any of them
 * neither invokes nor stores the callback and has no effect.
 */
package app.filter.util;

import com.prisario.mediasdk.view.MediaPreviewView;

public abstract class MediaPreviewCallbacks {

    public static void onSizeChanged(MediaPreviewView.MediaPreviewCallback mediaPreviewCallback, int i, int i2) {
    }

    public static void onStart(MediaPreviewView.MediaPreviewCallback mediaPreviewCallback) {
    }

    /**
     * Overload of onStart with an int; it ignores the value just as the one-argument form does.
     */
    public static void onStart(MediaPreviewView.MediaPreviewCallback mediaPreviewCallback, int i) {
    }

    public static void onProgressAndIndex(MediaPreviewView.MediaPreviewCallback mediaPreviewCallback, int i, int i2) {
    }

    public static void onPageSelected(MediaPreviewView.MediaPreviewCallback mediaPreviewCallback, int i) {
    }

    public static void onScrollChanged(MediaPreviewView.MediaPreviewCallback mediaPreviewCallback, int i) {
    }

    public static void onStop(MediaPreviewView.MediaPreviewCallback mediaPreviewCallback) {
    }

    public static void onRefresh(MediaPreviewView.MediaPreviewCallback mediaPreviewCallback) {
    }
}
