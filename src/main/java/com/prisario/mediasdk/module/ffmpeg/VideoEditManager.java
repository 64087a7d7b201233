package com.prisario.mediasdk.module.ffmpeg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Builds the ffmpeg command lines (argument arrays, without the program name) of the video tools:
 * trim/cut, split, delete-middle, crop, compress. The callers run them through a background task
 * ({@code BackroundTask} / {@code AppSessionManager}) on {@link CommonTaskHandle}.
 *
 * Common arguments: time strings ({@code start}, {@code end}) are ffmpeg times as the callers format
 * them ("[HH:]MM:SS[.mmm]"); durations are in ms. {@code crop} &gt; 0 scales the picture to that (even)
 * width keeping its aspect with an even height, so the encoder gets even sizes; 0 keeps the size.
 * {@code copy} keeps the source streams as they are (fast, but cut points fall on key frames);
 * otherwise the video is encoded again (H.264) and the cut is frame accurate. The listener some
 * builders take is the caller's, which it also passes to the task that runs the command; building
 * the command does not use it.
 */
public final class VideoEditManager {

    private VideoEditManager() {
    }

    /** {@code durationMs} of {@code input} from {@code start}, frame accurate. */
    public static String[] cutVideoAccurate(String input, String output, String start, SingleCmdListener listener,
                                            long durationMs, int crop, boolean copy) {
        return cut(input, output, start, durationMs, crop, copy);
    }

    public static String[] cutVideoAccurate(String input, String output, String start, SingleCmdListener listener,
                                            int durationMs, int crop, boolean copy) {
        return cutVideoAccurate(input, output, start, listener, (long) durationMs, crop, copy);
    }

    /** From {@code start} to the end of {@code input}; {@code durationMs} is the length of that part. */
    public static String[] cutVideoFrom(String input, String output, String start, int durationMs,
                                        SingleCmdListener listener, boolean copy, int crop) {
        return cut(input, output, start, durationMs, crop, copy);
    }

    /** From the start of {@code input} to {@code end}. */
    public static String[] cutVideoTo(String input, String output, String end, int durationMs,
                                      SingleCmdListener listener, boolean copy, int crop) {
        return cutHead(input, output, end, crop, copy);
    }

    /** The first piece of a split: from the start of {@code input} to {@code end}. */
    public static String[] cutVideoToCopy(String input, String output, String end, int durationMs,
                                          SingleCmdListener listener, boolean copy, int crop) {
        return cutHead(input, output, end, crop, copy);
    }

    /**
     * Removes {@code cutStartMs}..{@code cutEndMs} from a clip of {@code durationMs} and joins what is
     * left before and after it. One command: frames and audio samples inside the range are dropped
     * and the time stamps closed up.
     */
    public static List<String[]> cutVideoDeleteMiddle(String input, String output, long cutStartMs, long cutEndMs,
                                                       long durationMs, int crop) {
        String s = seconds(Math.max(0L, Math.min(cutStartMs, cutEndMs)));
        String e = seconds(Math.min(durationMs, Math.max(cutStartMs, cutEndMs)));
        String keep = "not(between(t," + s + "," + e + "))";
        String video = "select='" + keep + "',setpts=N/FRAME_RATE/TB" + scaleFilter(crop, ",");
        String audio = "aselect='" + keep + "',asetpts=N/SR/TB";
        List<String> args = new ArrayList<>(Arrays.asList("-y", "-i", input, "-vf", video, "-af", audio));
        addEncoders(args);
        args.add(output);
        List<String[]> commands = new ArrayList<>();
        commands.add(args.toArray(new String[0]));
        return commands;
    }

    public static List<String[]> cutVideoDeleteMiddle(String input, String output, int cutStartMs, int cutEndMs,
                                                       int durationMs, int crop) {
        return cutVideoDeleteMiddle(input, output, (long) cutStartMs, (long) cutEndMs, (long) durationMs, crop);
    }

    /** Splits {@code input} at {@code splitMs}: [0, split) into {@code leftOutput}, [split, end] into {@code rightOutput}. */
    public static List<String[]> splitVideo(String input, String leftOutput, String rightOutput, int splitMs,
                                            int durationMs, int crop) {
        List<String[]> commands = new ArrayList<>();
        commands.add(cutHead(input, leftOutput, seconds(splitMs), crop, false));
        commands.add(cut(input, rightOutput, seconds(splitMs), Math.max(0, durationMs - splitMs), crop, false));
        return commands;
    }

    /**
     * Crops {@code input} to {@code cropRect} = {width, height, x, y} in source pixels (width and height
     * made even). {@code durationSec} is the clip length.
     */
    public static String[] videoCrop(String input, String output, int[] cropRect, float durationSec) {
        int w = cropRect[0] & ~1;
        int h = cropRect[1] & ~1;
        int x = Math.max(0, cropRect[2]);
        int y = Math.max(0, cropRect[3]);
        List<String> args = new ArrayList<>(Arrays.asList("-y", "-i", input,
                "-vf", "crop=" + w + ":" + h + ":" + x + ":" + y));
        addEncoders(args);
        args.add(output);
        return args.toArray(new String[0]);
    }

    /**
     * Compresses {@code input}: scaled to {@code size} = {width, height}, video at {@code bitrateKbps}
     * kbit/s. {@code copyAudio} keeps the audio stream as it is, else it is encoded as AAC.
     */
    public static String[] videoBitResolution(String input, String output, long bitrateKbps, int[] size,
                                              boolean copyAudio, float durationSec, SingleCmdListener listener) {
        List<String> args = new ArrayList<>(Arrays.asList("-y", "-i", input,
                "-vf", "scale=" + (size[0] & ~1) + ":" + (size[1] & ~1),
                "-c:v", "libx264", "-preset", "veryfast", "-b:v", Math.max(1L, bitrateKbps) + "k",
                "-pix_fmt", "yuv420p"));
        if (copyAudio) {
            args.addAll(Arrays.asList("-c:a", "copy"));
        } else {
            args.addAll(Arrays.asList("-c:a", "aac", "-b:a", "128k"));
        }
        args.addAll(Arrays.asList("-movflags", "+faststart", output));
        return args.toArray(new String[0]);
    }

    /** Extracts the audio track of {@code input}: MP3 for a ".mp3" output (the video-to-audio tool), else AAC. */
    public static String[] videoToAudio(String input, String output) {
        String codec = output.toLowerCase(java.util.Locale.ROOT).endsWith(".mp3") ? "libmp3lame" : "aac";
        return new String[]{"-y", "-i", input, "-vn", "-c:a", codec, "-b:a", "192k", output};
    }

    // ---- helpers ----

    private static String[] cut(String input, String output, String start, long durationMs, int crop, boolean copy) {
        List<String> args = new ArrayList<>(Arrays.asList("-y", "-ss", start, "-i", input));
        if (durationMs > 0) {
            args.addAll(Arrays.asList("-t", seconds(durationMs)));
        }
        addCodec(args, crop, copy);
        args.add(output);
        return args.toArray(new String[0]);
    }

    private static String[] cutHead(String input, String output, String end, int crop, boolean copy) {
        List<String> args = new ArrayList<>(Arrays.asList("-y", "-i", input, "-to", end));
        addCodec(args, crop, copy);
        args.add(output);
        return args.toArray(new String[0]);
    }

    private static void addCodec(List<String> args, int crop, boolean copy) {
        if (copy) {
            args.addAll(Arrays.asList("-c", "copy", "-avoid_negative_ts", "make_zero"));
            return;
        }
        if (crop > 0) {
            args.addAll(Arrays.asList("-vf", scaleFilter(crop, "")));
        }
        addEncoders(args);
    }

    private static void addEncoders(List<String> args) {
        args.addAll(Arrays.asList("-c:v", "libx264", "-preset", "veryfast", "-crf", "23", "-pix_fmt", "yuv420p",
                "-c:a", "aac", "-b:a", "128k", "-movflags", "+faststart"));
    }

    private static String scaleFilter(int crop, String prefix) {
        return crop > 0 ? prefix + "scale=" + (crop & ~1) + ":-2" : "";
    }

    /** ms as an ffmpeg seconds value, e.g. 2500 -> "2.500". */
    static String seconds(long ms) {
        return String.format(Locale.US, "%.3f", ms / 1000.0);
    }
}
