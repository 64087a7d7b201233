/*
 * Runs the media jobs in this Robolectric shadow as ffmpeg and ffprobe processes through Ffmpeg.
 * Each export, conversion, video-to-audio or speed job runs one ffmpeg process, and the Java side
 * polls one static progress value. Audio clips are prepared one file each, mixed over a silent
 * track of the project's length, and muxed with the silent video when both paths are given.
 */
package nativestubs;

import com.prisario.mediasdk.module.entity.AVFrameInfo;
import com.prisario.mediasdk.module.ffmpeg.CommonTaskHandle;
import com.prisario.mediasdk.module.entity.AudioExportPlanInfo;
import com.prisario.mediasdk.module.entity.AudioInfo;
import com.prisario.mediasdk.module.entity.AudioMixClipInfo;
import com.prisario.mediasdk.module.entity.AudioPrepareInfo;
import com.prisario.mediasdk.module.entity.GetAudioInfo;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in (stubs/) for the native "aveditmodule" library behind {@link CommonTaskHandle}: a Robolectric shadow
 * (registered in robolectric.properties, with the class's package instrumented so that System.loadLibrary is a
 * no-op) whose native methods do the real work with Debian's ffmpeg: run a command, convert, video to audio,
 * speed, mux, prepare and mix the export's audio, with the progress the Java side polls.
 */
@Implements(CommonTaskHandle.class)
public class ShadowCommonTaskHandle {
    private static volatile int progress;

    @Implementation
    protected static long nativeInit() {
        // A fixed handle: every instance gets 1, and the stub ignores each nativePtr argument, so
        // all tasks share the one static progress.
        return 1L;
    }

    @Implementation
    protected void nativeaveditExport(long nativePtr, AVFrameInfo info) {
        runJob(Arrays.asList(info.cmd), info.duration > 0 ? info.duration : Ffmpeg.durationMs(info.input_file));
    }

    @Implementation
    protected void nativeVideoconversion(long nativePtr, AVFrameInfo info) {
        nativeaveditExport(nativePtr, info);
    }

    @Implementation
    protected void nativeVideoSynthesis(long nativePtr, AVFrameInfo info) {
        nativeaveditExport(nativePtr, info);
    }

    @Implementation
    protected void nativeVideoToAudio(long nativePtr, AudioInfo info) {
        runJob(Arrays.asList("-i", info.input_file, "-vn", "-map", "0:a:0", info.output_file), Ffmpeg.durationMs(info.input_file));
    }

    @Implementation
    protected void nativeUpdateplaybackspeed(long nativePtr, String input, float speed, String output) {
        runJob(Arrays.asList("-i", input, "-vn", "-filter:a", tempo(speed), output), Ffmpeg.durationMs(input));
    }

    private static void runJob(List<String> args, long durationMs) {
        Ffmpeg.run(args, durationMs, p -> progress = p);
        // Forced to 100 once ffmpeg exits, whether it succeeded, failed or was cancelled, so a
        // poller waiting for 100 stops.
        progress = 100;
    }

    @Implementation
    protected int nativeExportprogress(long nativePtr) {
        return progress;
    }

    @Implementation
    protected int nativeSetprogress(long nativePtr) {
        progress = 0;
        return 0;
    }

    @Implementation
    protected void nativeExitExport(long nativePtr) {
        Ffmpeg.cancel();
    }

    @Implementation
    protected void nativeCancelAudioExport() {
        Ffmpeg.cancel();
    }

    /**
     * Empty here: the stub holds no per-handle state to free.
     */
    @Implementation
    protected void nativeRelease(long nativePtr) {
    }

    @Implementation
    protected GetAudioInfo nativeGAInfo(long nativePtr, String file) {
        return audioInfo(file);
    }

    @Implementation
    protected static GetAudioInfo nativeGetMediafileAudioInfo(long nativePtr, String file) {
        return audioInfo(file);
    }

    @Implementation
    protected static String nativeGetMediafileInfo(long nativePtr, String file) {
        return Ffmpeg.probe(file, null, "format=duration,bit_rate:stream=codec_type,codec_name,width,height");
    }

    private static GetAudioInfo audioInfo(String file) {
        GetAudioInfo info = new GetAudioInfo();
        String[] a = Ffmpeg.probe(file, "a:0", "stream=codec_name,sample_rate,channels,bit_rate").split("\n");
        info.hasAudio = a.length >= 3 && !a[0].isEmpty();
        if (info.hasAudio) {
            info.codecName = a[0];
            info.sampleRate = parseInt(a[1]);
            info.channels = parseInt(a[2]);
            info.bitRate = a.length > 3 ? parseInt(a[3]) : 0;
        }
        info.duration = Ffmpeg.durationMs(file);
        return info;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Implementation
    protected boolean nativeMuxVideoCopyAudio(String videoPath, String audioPath, String outputPath) {
        return Ffmpeg.run(Arrays.asList("-i", videoPath, "-i", audioPath, "-map", "0:v:0", "-map", "1:a:0",
                "-c:v", "copy", "-c:a", "aac", "-shortest", outputPath), 0, null);
    }

    /** Cuts, loops or trims to the target length, changes speed and volume: one audio file for the mix. */
    @Implementation
    protected boolean nativePrepareAudioClip(AudioPrepareInfo info) {
        String input = info.inputPath;
        List<String> filters = new ArrayList<>();
        if (info.speed > 0 && info.speed != 1f) filters.add(tempo(info.speed));
        if (info.volumePercent != 100f) filters.add("volume=" + info.volumePercent / 100f);
        File cut = null;
        List<String> args = new ArrayList<>();
        boolean loop = info.targetDurationMs > 0;
        if (info.cutStartMs > 0 || info.cutDurationMs > 0) {
            if (loop) {
                // the cut part is what loops: cut it first
                cut = new File(new File(info.outputPath).getParentFile(), "prepare_cut_" + System.nanoTime() + ".wav");
                List<String> cutArgs = new ArrayList<>(Arrays.asList("-ss", Ffmpeg.seconds(info.cutStartMs)));
                if (info.cutDurationMs > 0) cutArgs.addAll(Arrays.asList("-t", Ffmpeg.seconds(info.cutDurationMs)));
                cutArgs.addAll(Arrays.asList("-i", input, "-vn", cut.getPath()));
                if (!Ffmpeg.run(cutArgs, 0, null)) return false;
                input = cut.getPath();
            } else {
                args.addAll(Arrays.asList("-ss", Ffmpeg.seconds(info.cutStartMs)));
                if (info.cutDurationMs > 0) args.addAll(Arrays.asList("-t", Ffmpeg.seconds(info.cutDurationMs)));
            }
        }
        if (loop) args.addAll(Arrays.asList("-stream_loop", "-1"));
        args.addAll(Arrays.asList("-i", input, "-vn"));
        if (!filters.isEmpty()) args.addAll(Arrays.asList("-filter:a", String.join(",", filters)));
        if (loop) args.addAll(Arrays.asList("-t", Ffmpeg.seconds(info.targetDurationMs)));
        args.add(info.outputPath);
        boolean ok = Ffmpeg.run(args, 0, null);
        if (cut != null) cut.delete();
        return ok && new File(info.outputPath).length() > 0;
    }

    /** Mixes the clips at their places on a silent timeline of the project's length, with the fades. */
    @Implementation
    protected boolean nativeRunAudioExportPlan(AudioExportPlanInfo plan) {
        List<String> args = new ArrayList<>(Arrays.asList("-f", "lavfi", "-t", Ffmpeg.seconds(plan.projectDurationMs),
                "-i", "anullsrc=r=44100:cl=stereo"));
        StringBuilder graph = new StringBuilder();
        StringBuilder mix = new StringBuilder("[0:a]");
        int n = 1;
        for (AudioMixClipInfo clip : plan.clips) {
            if (clip.endMs <= clip.startMs) continue;
            if (clip.loop) args.addAll(Arrays.asList("-stream_loop", "-1"));
            args.addAll(Arrays.asList("-i", clip.path));
            graph.append('[').append(n).append(":a]atrim=0:").append(Ffmpeg.seconds(clip.endMs - clip.startMs))
                    .append(",asetpts=PTS-STARTPTS,aresample=44100,adelay=").append(clip.startMs).append(":all=1[c")
                    .append(n).append("];");
            mix.append("[c").append(n).append(']');
            n++;
        }
        graph.append(mix).append("amix=inputs=").append(n).append(":duration=first:normalize=0");
        if (plan.fadingEnabled && plan.projectDurationMs >= plan.fadeMinIntervalMs && plan.fadeSecond > 0) {
            double end = plan.projectDurationMs / 1000.0 - plan.fadeSecond;
            graph.append(",afade=t=in:d=").append(plan.fadeSecond)
                    .append(",afade=t=out:st=").append(String.format(java.util.Locale.US, "%.3f", end)).append(":d=").append(plan.fadeSecond);
        }
        graph.append("[out]");
        args.addAll(Arrays.asList("-filter_complex", graph.toString(), "-map", "[out]", plan.mixedAudioPath));
        if (!Ffmpeg.run(args, plan.projectDurationMs, p -> progress = p)) return false;
        if (plan.videoSilentPath != null && plan.finalOutputPath != null) {
            return nativeMuxVideoCopyAudio(plan.videoSilentPath, plan.mixedAudioPath, plan.finalOutputPath);
        }
        return new File(plan.mixedAudioPath).length() > 0;
    }

    /** atempo takes 0.5..2 per stage: chain stages for other speeds. */
    private static String tempo(float speed) {
        List<String> stages = new ArrayList<>();
        double s = speed;
        while (s > 2.0) {
            stages.add("atempo=2.0");
            s /= 2.0;
        }
        while (s < 0.5) {
            stages.add("atempo=0.5");
            s /= 0.5;
        }
        stages.add(String.format(java.util.Locale.US, "atempo=%.4f", s));
        return String.join(",", stages);
    }
}
