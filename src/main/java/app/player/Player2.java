package app.player;

import android.view.Surface;

/**
 * A clip player ({@link CompositePlayer}, {@link IjkPlayer}, {@link PlayerController}): prepare,
 * start/pause/stop, position, output surface and crop, and the events it raises. Players implement
 * the calls they support; the rest do nothing.
 */
public interface Player2 {
    default void prepare() {
    }

    default void prepareAsync() {
        prepare();
    }

    default void start() {
    }

    default void pause() {
    }

    default void pausePlayback() {
        pause();
    }

    default void stopPlayback() {
        onStop();
    }

    default void release() {
    }

    /** Position in ms. */
    default long getCurrentPosition() {
        return 0L;
    }

    default boolean isPlaying() {
        return false;
    }

    default void setSurface(Surface surface) {
    }

    /** Shows the part {@code x, y, w, h} of the video, with the scale mode and step of the preview. */
    default void setCrop(int x, int y, int w, int h, int scaleMode, int scaleStep) {
    }

    default void onProgress(int progress) {
    }

    default void onPrepared() {
    }

    default void onCompletion() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }
}
