package doodleview;

import android.graphics.Bitmap;

import drawing.DoodleCanvas;

/**
 * Stand-in for the hzw doodle library's IDoodleListener (the library is not served here): what the
 * doodle view reports to its screen.
 */
public interface DoodleViewListener {
    /** The view has its size and is ready to draw. */
    void onInit(DoodleCanvas canvas);

    /** save() rendered the picture with every stroke into {@code bitmap}. */
    void onSaved(DoodleCanvas canvas, Bitmap bitmap, Runnable callback);

    /** A stroke was added, undone or redone. */
    void onItemCountChanged();

    /** The number of strokes that can be redone changed. */
    void onResumeCountChanged();
}
