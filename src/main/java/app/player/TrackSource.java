package app.player;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * One track's compressed samples, read in order, as a decoder consumes them. Sources name two calls
 * in two ways (getSampleTime / getSampleTimeUs, advanceToNext / advance); each source implements one
 * of each pair and the other forwards to it.
 */
public interface TrackSource {
    /** Format of the track, or null when the file has none. */
    MediaFormat getFormat();

    /** Reads the current sample into {@code buffer}; its size, or -1 at the end. */
    int readSample(ByteBuffer buffer);

    void stop();

    /** Presentation time (µs) of the current sample. */
    default long getSampleTimeUs() {
        return getSampleTime();
    }

    default long getSampleTime() {
        return getSampleTimeUs();
    }

    /** Moves to the next sample. */
    default void advance() {
        advanceToNext();
    }

    default void advanceToNext() {
        advance();
    }
}
