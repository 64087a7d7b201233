package task;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.prisario.mediasdk.module.ffmpeg.SingleCmdListener;
import com.prisario.mediasdk.module.mediacodec.BackroundTask;
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType;

import java.util.List;

/**
 * Background tasks of the video-trim screen (see {@link f5.AppSessionManager}); results go to a
 * {@link SingleCmdListener}: progress, {@code next()} on success, {@code error()} on failure.
 */
public class AppSessionManager extends f5.AppSessionManager {

    private static final AppSessionManager INSTANCE = new AppSessionManager();

    private volatile SingleCmdListener listener;

    public static AppSessionManager getInstance() {
        return INSTANCE;
    }

    public void init(Lifecycle lifecycle, Context context) { bindTo(lifecycle, context); }
    public void bind(LifecycleOwner owner) { bindTo(owner); }

    public void setListener(f5.AppSessionManager.LoadingCallback cb) { setLoadingCallback(cb); }

    public void submit(BackroundTask task, int durationMs, SingleCmdListener listener) {
        this.listener = listener;
        final long started = System.currentTimeMillis();
        start(task, durationMs, new Events() {
            @Override
            public void progress(int percent) {
                SingleCmdListener l = AppSessionManager.this.listener;
                if (l != null) l.onProgress(percent);
            }

            @Override
            public void success(String outputPath, String taskId) {
                SingleCmdListener l = AppSessionManager.this.listener;
                if (l != null) {
                    l.onNext();
                    l.onStop((int) (System.currentTimeMillis() - started));
                    l.onInnerFinish();
                }
            }

            @Override
            public void failure(String reason) {
                SingleCmdListener l = AppSessionManager.this.listener;
                if (l != null) l.error(reason);
            }

            @Override
            public void finish() {
            }
        });
    }

    /** Runs the command lines one after another as one task. */
    public void runList(List<String[]> commands, int durationMs, SingleCmdListener listener) {
        submit(new BackroundTask(commands, FfmpegTaskType.COMMON_TASK), durationMs, listener);
    }

    /** Cancels the running tasks; {@code listener} (may be null) replaces the one to report to. */
    public void cancelAll(SingleCmdListener listener) {
        this.listener = listener;
        cancelRunning();
    }

    /** Cancels the running tasks without reporting. */
    public void stop() {
        listener = null;
        cancelRunning();
    }
}
