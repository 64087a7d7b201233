package app.player;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A {@link MediaExtractor} over one file that reads either its video or its audio track: asking for
 * {@link #getVideoFormat()} or {@link #getAudioFormat()} selects that track.
 */
public class ExtractorTrackSource {

    private MediaExtractor extractor;
    private int videoTrack = -1;
    private int audioTrack = -1;
    private int selected = -1;

    public ExtractorTrackSource(String path) throws IOException {
        extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
        } catch (IOException e) {
            extractor.release();
            extractor = null;
            throw e;
        }
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime == null) continue;
            if (videoTrack < 0 && mime.startsWith("video/")) videoTrack = i;
            if (audioTrack < 0 && mime.startsWith("audio/")) audioTrack = i;
        }
    }

    private MediaFormat select(int track) {
        if (extractor == null || track < 0) return null;
        if (selected != track) {
            if (selected >= 0) extractor.unselectTrack(selected);
            extractor.selectTrack(track);
            selected = track;
        }
        return extractor.getTrackFormat(track);
    }

    public MediaFormat getVideoFormat() {
        return select(videoTrack);
    }

    public MediaFormat getAudioFormat() {
        return select(audioTrack);
    }

    /** Presentation time (µs) of the current sample, -1 at the end. */
    public long getSampleTime() {
        return extractor == null ? -1 : extractor.getSampleTime();
    }

    public void advanceToNext() {
        if (extractor != null) extractor.advance();
    }

    /** Reads the current sample into {@code buffer}; its size, or -1 at the end (or after stop). */
    public int readSample(ByteBuffer buffer) {
        if (extractor == null) return -1;
        buffer.clear();
        int size = extractor.readSampleData(buffer, 0);
        return size < 0 ? -1 : size;
    }

    public void stop() {
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }
}
