package com.prisario.mediasdk.module.mediacodec;

import android.app.Activity;
import android.graphics.SurfaceTexture;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.playControl.MediaConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Joins clips into one video (the multi-clip trim/split of the video tools): runs the clips' cut
 * commands, then concatenates the clips' files, in order, into the target file with ffmpeg.
 * Reports progress 0..100 and the end (finished, cancelled, or nothing to join) to its
 * {@link ProgressCallback}.
 */
public class MediaClipper {

    /** Result of a clipping run. */
    public interface ProgressCallback {
        void progress(int progress);

        void onFinish();

        void onCancel();

        /** There was nothing to join. */
        void onEmpty();
    }

    /** Frames of the clip player while the clipper drives it. */
    public interface FrameListener {
        default void onInitFailed() {
        }

        default void onSeekStart() {
        }

        default void onFrameTime(long time) {
        }

        default void onFrameAvailable(SurfaceTexture texture) {
        }
    }

    private final MediaConfig mediaConfig;
    private volatile ProgressCallback callback;
    private String runningTaskId;
    private final List<File> cacheFiles = new ArrayList<>();
    private List<MediaItem> mergeItems = new ArrayList<>();

    public MediaClipper(MediaConfig mediaConfig) {
        this.mediaConfig = mediaConfig;
    }

    public MediaConfig getMediaConfig() {
        return mediaConfig;
    }

    public void setListener(ProgressCallback callback) {
        this.callback = callback;
    }

    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs {@code cutCommands} (which write the trimmed pieces the items point at), then joins the
     * items' files into {@code targetPath}.
     */
    public void startClipping(Activity activity, List<String[]> cutCommands, List<? extends MediaItem> items,
                              String targetPath) {
        List<String> files = new ArrayList<>();
        for (MediaItem item : items) {
            String p = item.getFinalPath();
            if (p != null && !p.isEmpty()) files.add(p);
        }
        if (files.isEmpty() || targetPath == null) {
            ProgressCallback cb = callback;
            if (cb != null) cb.onEmpty();
            return;
        }
        List<String[]> commands = new ArrayList<>(cutCommands == null ? new ArrayList<>() : cutCommands);
        File target = new File(targetPath);
        File list = new File(target.getParentFile(), "." + target.getName() + ".concat.txt");
        try {
            writeConcatList(list, files);
        } catch (IOException e) {
            ProgressCallback cb = callback;
            if (cb != null) cb.onCancel();
            return;
        }
        cacheFiles.add(list);
        commands.add(new String[]{"-y", "-f", "concat", "-safe", "0", "-i", list.getAbsolutePath(),
                "-c:v", "libx264", "-preset", "veryfast", "-crf", "23", "-pix_fmt", "yuv420p",
                "-c:a", "aac", "-b:a", "128k", "-movflags", "+faststart", targetPath});
        long total = 0;
        for (MediaItem item : items) total += item.getFinalDuration();
        runningTaskId = FfmpegBackgroundService.getInstance().run(commands, total,
                new FfmpegBackgroundService.TaskObserver() {
                    @Override
                    public void onProgress(int percent) {
                        ProgressCallback cb = callback;
                        if (cb != null) cb.progress(percent);
                    }

                    @Override
                    public void onSuccess(String outputPath, String taskId) {
                        ProgressCallback cb = callback;
                        if (cb != null) cb.onFinish();
                    }

                    @Override
                    public void onFailure(String reason) {
                        ProgressCallback cb = callback;
                        if (cb != null) cb.onCancel();
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    private static void writeConcatList(File list, List<String> files) throws IOException {
        try (Writer w = new FileWriter(list)) {
            for (String f : files) {
                w.write("file '" + f.replace("'", "'\\''") + "'\n");
            }
        }
    }

    /**
     * The draft to merge by {@link #startMerge}: its clips in play order. Doodles, music and the
     * theme widget pictures are drawn by the native renderer, which this joiner lacks, so only the
     * clips' files are joined.
     */
    public void initData(List<? extends MediaItem> items, List<?> doodles, List<?> audios, List<Object> extras,
                         List<?> widgets) {
        mergeItems = items != null ? new ArrayList<>(items) : new ArrayList<>();
    }

    /** Joins the clips given to {@link #initData} into {@code targetPath}. */
    public void startMerge(Activity activity, String targetPath) {
        startClipping(activity, null, mergeItems, targetPath);
    }

    /** Stops the running join. */
    public void cancel() {
        String id = runningTaskId;
        if (id != null) {
            FfmpegBackgroundService.getInstance().cancelExtract(id);
        }
    }

    public void cancelMerge() {
        cancel();
    }

    /** Deletes the clipper's working files. */
    public void clearCacheFiles() {
        for (File f : cacheFiles) {
            //noinspection ResultOfMethodCallIgnored
            f.delete();
        }
        cacheFiles.clear();
    }
}
