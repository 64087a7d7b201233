package nativestubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntConsumer;

/**
 * Stand-in part (stubs/): runs Debian's ffmpeg/ffprobe in a child process for the native editor stand-ins
 * (the aveditmodule and videoglsdk libraries do not exist for this JVM). Progress is read from ffmpeg's
 * -progress output against the expected length.
 */
public final class Ffmpeg {
    private static volatile Process current;

    private Ffmpeg() {
    }

    /** Runs ffmpeg with args (no program name); percent gets 0..99 while it runs. True on exit code 0. */
    public static boolean run(List<String> args, long durationMs, IntConsumer percent) {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-hide_banner", "-nostdin", "-loglevel", "error",
                "-progress", "pipe:1", "-nostats"));
        cmd.addAll(args);
        try {
            Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            current = p;
            try (BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                for (String line; (line = out.readLine()) != null; ) {
                    if (line.startsWith("out_time_us=") && durationMs > 0 && percent != null) {
                        try {
                            long us = Long.parseLong(line.substring(12).trim());
                            percent.accept((int) Math.max(0, Math.min(99, us / 10 / durationMs)));
                        } catch (NumberFormatException ignored) {
                            // "N/A" before the first frame
                        }
                    }
                }
            }
            return p.waitFor() == 0;
        } catch (Exception e) {
            return false;
        } finally {
            current = null;
        }
    }

    public static boolean run(String... args) {
        return run(Arrays.asList(args), 0, null);
    }

    /** Stops the running ffmpeg, if any. */
    public static void cancel() {
        Process p = current;
        if (p != null) {
            p.destroy();
        }
    }

    /** ffprobe's answer for one entry of one stream or the format, or "" (e.g. "format=duration"). */
    public static String probe(String file, String select, String entries) {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error"));
        if (select != null) {
            cmd.add("-select_streams");
            cmd.add(select);
        }
        cmd.addAll(Arrays.asList("-show_entries", entries, "-of", "default=noprint_wrappers=1:nokey=1", file));
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(false).start();
            StringBuilder sb = new StringBuilder();
            try (BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                for (String line; (line = out.readLine()) != null; ) {
                    if (sb.length() > 0) sb.append('\n');
                    sb.append(line.trim());
                }
            }
            p.waitFor();
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Length of a media file in ms, 0 if unknown. */
    public static long durationMs(String file) {
        if (file == null || !new File(file).exists()) return 0;
        try {
            return (long) (Double.parseDouble(probe(file, null, "format=duration").split("\n")[0]) * 1000);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String seconds(long ms) {
        return String.format(java.util.Locale.US, "%.3f", ms / 1000.0);
    }
}
