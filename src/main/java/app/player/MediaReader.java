package app.player;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

/** Reads one media file's samples in order ({@link MediaExtractorReader}). */
public interface MediaReader {
    /** Presentation time (µs) of the current sample. */
    long getSampleTime();

    void advance();

    /** Reads the current sample into {@code buffer}; its size, or -1 at the end. */
    int readSample(ByteBuffer buffer);

    MediaFormat getFormat();

    void stop();
}
