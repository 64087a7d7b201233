package app.player;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.playControl.MediaConfig;
import com.prisario.mediasdk.module.playControl.PlayCallback;
import com.prisario.mediasdk.module.playControl.ThemeRenderer;

import java.util.List;

import player.Decoder;

/**
 * What a clip source/player reports to the preview, and what the preview gives it (its clips and the
 * clip to show). Every call has a do-nothing default, so a listener overrides only what it needs.
 */
public interface DataSource2 {

    // ---- decoder events ----
    default void onPrepared(Decoder decoder) {
    }

    default void onOpenFailed() {
    }

    default void onInitFailed() {
    }

    /** Ready to show frames; {@code autoPlay} says whether playback starts by itself. */
    default void onReady(boolean autoPlay) {
        onReady();
    }

    default void onReady() {
    }

    default void onDecoding(Decoder decoder) {
    }

    default void onSeekStart(Decoder decoder) {
    }

    /** A frame with this presentation time (ms) was decoded. */
    default void onFrameTime(long time) {
    }

    default void onPlayingChanged(boolean isPlaying) {
    }

    default void onNotify() {
    }

    default void onComplete(Decoder decoder) {
    }

    default void onRelease(Decoder decoder) {
    }

    default void onError(Decoder decoder, String message) {
    }

    // ---- the preview's side ----
    default void init(ThemeRenderer bus, PlayCallback playCallback) {
    }

    default void setItems(List<MediaItem> items, MediaConfig config) {
    }

    default void onItemsChanged(List<MediaItem> items) {
    }

    default void setCurrentMediaItem(MediaItem item) {
    }

    /** The widgets laid over the whole slideshow; a source that draws none ignores them. */
    default void setGlobalWidgets(List<?> widgets) {
    }

    default int getSecondTextureId() {
        return 0;
    }

    /** Position (ms) in the current clip. */
    default int getCurrentPosition() {
        return 0;
    }

    default void pause() {
    }

    /** Events of the audio decoder and the first video frame. */
    interface Listener {
        default void onPrepared(boolean prepared) {
        }

        default void onInitFailed() {
        }

        /** The first frame is on screen; {@code autoPlay} says whether playback goes on by itself. */
        default void onFirstFrame(boolean autoPlay) {
        }
    }
}
