package com.prisario.videoeditor.view;

import android.view.View;

/**
 * Redraw hook of the trim strip ({@link VideoTrimView}): its thumbnails come from the trim screen's
 * view model through the strip renderer, so after a layout or insets change the strip is only
 * redrawn with the frames it holds, and a detached strip leaves nothing running here.
 */
public final class MediaExtractor2 {
    private MediaExtractor2() {
    }

    public static void update(View view) {
        view.postInvalidateOnAnimation();
    }

    public static void remove(View view) {
    }
}
