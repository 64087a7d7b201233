package com.un4seen.bass;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the BASS audio library's Java API (com.un4seen.bass.BASS), whose native part
 * (libbass.so) does not exist for this JVM. Only the members the app calls are here. A file stream is
 * decoded for real: Debian's ffmpeg turns the file into 16-bit (or, with BASS_SAMPLE_FLOAT, 32-bit
 * float) PCM at the file's own rate and channels, kept in a temporary file, so lengths and positions
 * in bytes are those of the decoded samples. Nothing is played: a decoding channel (BASS_STREAM_DECODE)
 * is active while its position is before the end, any other channel is stopped.
 */
public class BASS {

    public static final int BASS_OK = 0;
    public static final int BASS_ERROR_FILEOPEN = 2;
    public static final int BASS_ERROR_HANDLE = 5;
    public static final int BASS_ERROR_POSITION = 7;
    public static final int BASS_ERROR_INIT = 8;
    public static final int BASS_ERROR_ALREADY = 14;
    public static final int BASS_ERROR_FILEFORM = 41;

    public static final int BASS_POS_BYTE = 0;

    public static final int BASS_ACTIVE_STOPPED = 0;
    public static final int BASS_ACTIVE_PLAYING = 1;

    public static final int BASS_SAMPLE_FLOAT = 0x100;
    public static final int BASS_STREAM_DECODE = 0x200000;

    private static volatile int lastError = BASS_OK;
    private static volatile boolean initialized;

    /** A decoded file stream: its PCM, format and position. */
    private static final class Stream {
        final File pcm;
        final int freq;
        final int chans;
        final int bytesPerSample;
        final boolean decode;
        volatile long position;

        Stream(File pcm, int freq, int chans, int bytesPerSample, boolean decode) {
            this.pcm = pcm;
            this.freq = freq;
            this.chans = chans;
            this.bytesPerSample = bytesPerSample;
            this.decode = decode;
        }

        long length() {
            return pcm.length();
        }

        int frameBytes() {
            return chans * bytesPerSample;
        }
    }

    private static final AtomicInteger NEXT_HANDLE = new AtomicInteger(0x10000);
    private static final Map<Integer, Stream> STREAMS = new ConcurrentHashMap<>();

    static void setError(int code) {
        lastError = code;
    }

    public static int BASS_ErrorGetCode() {
        return lastError;
    }

    public static boolean BASS_Init(int device, int freq, int flags) {
        if (initialized) {
            setError(BASS_ERROR_ALREADY);
            return false;
        }
        initialized = true;
        setError(BASS_OK);
        return true;
    }

    public static int BASS_StreamCreateFile(String file, long offset, long length, int flags) {
        return createFileStream(file, offset, length, flags);
    }

    /**
     * Decodes the file (from offset, length bytes of it when length is not 0) to PCM with ffmpeg.
     * The add-ons (BASSFLAC, BASSAPE, BASSOPUS, BASS_AAC) create their streams here too.
     */
    static int createFileStream(String file, long offset, long length, int flags) {
        if (!initialized) {
            setError(BASS_ERROR_INIT);
            return 0;
        }
        if (file == null || !new File(file).isFile()) {
            setError(BASS_ERROR_FILEOPEN);
            return 0;
        }
        int[] format = probe(file);
        if (format == null) {
            setError(BASS_ERROR_FILEFORM);
            return 0;
        }
        int freq = format[0];
        int chans = format[1];
        boolean isFloat = (flags & BASS_SAMPLE_FLOAT) != 0;
        File pcm;
        try {
            pcm = File.createTempFile("bass", ".pcm");
            pcm.deleteOnExit();
            List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-hide_banner", "-nostdin",
                    "-loglevel", "error"));
            String input = file;
            if (offset > 0 || length > 0) {
                input = "subfile,,start," + offset + ",end," + (length > 0 ? offset + length : 0) + ",,:" + file;
            }
            cmd.addAll(Arrays.asList("-i", input, "-vn", "-map", "0:a:0",
                    "-f", isFloat ? "f32le" : "s16le", "-acodec", isFloat ? "pcm_f32le" : "pcm_s16le",
                    pcm.getPath()));
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (p.waitFor() != 0) {
                pcm.delete();
                setError(BASS_ERROR_FILEFORM);
                return 0;
            }
        } catch (Exception e) {
            setError(BASS_ERROR_FILEFORM);
            return 0;
        }
        int handle = NEXT_HANDLE.incrementAndGet();
        STREAMS.put(handle, new Stream(pcm, freq, chans, isFloat ? 4 : 2, (flags & BASS_STREAM_DECODE) != 0));
        setError(BASS_OK);
        return handle;
    }

    /** The first audio stream's sample rate and channels, or null if the file has no audio ffmpeg reads. */
    private static int[] probe(String file) {
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "a:0", "-show_entries",
                    "stream=sample_rate,channels", "-of", "default=noprint_wrappers=1:nokey=1", file).start();
            String out = new String(p.getInputStream().readAllBytes()).trim();
            p.waitFor();
            String[] v = out.split("\\s+");
            if (v.length < 2) return null;
            return new int[] {Integer.parseInt(v[0]), Integer.parseInt(v[1])};
        } catch (Exception e) {
            return null;
        }
    }

    private static Stream stream(int handle) {
        Stream s = STREAMS.get(handle);
        setError(s == null ? BASS_ERROR_HANDLE : BASS_OK);
        return s;
    }

    public static long BASS_ChannelGetLength(int handle, int mode) {
        Stream s = stream(handle);
        return s == null ? -1 : s.length();
    }

    public static long BASS_ChannelGetPosition(int handle, int mode) {
        Stream s = stream(handle);
        return s == null ? -1 : s.position;
    }

    public static boolean BASS_ChannelSetPosition(int handle, long pos, int mode) {
        Stream s = stream(handle);
        if (s == null) return false;
        if (pos < 0 || pos > s.length()) {
            setError(BASS_ERROR_POSITION);
            return false;
        }
        s.position = pos - pos % s.frameBytes();
        return true;
    }

    public static int BASS_ChannelIsActive(int handle) {
        Stream s = stream(handle);
        if (s == null) return BASS_ACTIVE_STOPPED;
        return s.decode && s.position < s.length() ? BASS_ACTIVE_PLAYING : BASS_ACTIVE_STOPPED;
    }

    public static double BASS_ChannelBytes2Seconds(int handle, long pos) {
        Stream s = stream(handle);
        if (s == null) return -1;
        return pos / (double) (s.freq * s.frameBytes());
    }

    public static long BASS_ChannelSeconds2Bytes(int handle, double pos) {
        Stream s = stream(handle);
        if (s == null) return -1;
        long frames = (long) (pos * s.freq);
        return frames * s.frameBytes();
    }
}
