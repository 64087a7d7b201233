/*
 * Wraps f5.AppSessionManager as one shared instance that runs a background task and forwards its
 * events to a single TaskCallback. A caller binds it to a lifecycle through attach, register or
 * init, may set a loading callback, then starts work with executeTask or executeTasks. Each
 * progress, success, failure or finish event goes to whatever callback is stored when that event
 * arrives, so setTaskCallback can swap or clear it mid-task.
 */
package manager;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.prisario.mediasdk.module.mediacodec.BackroundTask;
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType;

import java.util.List;

/** Background tasks of the clip-trim and compress screens (see {@link f5.AppSessionManager}). */
public class AppSessionManager extends f5.AppSessionManager {

    public interface TaskCallback {
        void progress(int progress);

        void onFailed();

        void onResult(String outputPath);

        void finish();
    }

    private static final AppSessionManager INSTANCE = new AppSessionManager();

    /**
     * Only one callback is held and each event reads it afresh, so starting a second task also
     * redirects a still running first task's events.
     */
    private TaskCallback taskCallback;

    public static AppSessionManager getInstance() {
        return INSTANCE;
    }

    public void attach(LifecycleOwner owner) { bindTo(owner); }
    /**
     * Both go through the same bindTo overload as init.
     */
    public void register(Lifecycle lifecycle, Context context) { bindTo(lifecycle, context); }
    public void init(Lifecycle lifecycle, Context context) { bindTo(lifecycle, context); }

    /**
     * Both setters store the same loading callback, so the later call replaces the earlier one.
     */
    public void setLoadingListener(f5.AppSessionManager.LoadingCallback cb) { setLoadingCallback(cb); }
    public void setAdListener(f5.AppSessionManager.LoadingCallback cb) { setLoadingCallback(cb); }

    /** Replaces (or with null drops) the callback of the running task. */
    public void setTaskCallback(TaskCallback callback) {
        this.taskCallback = callback;
    }

    public void executeTask(BackroundTask task, int durationMs, TaskCallback callback) {
        this.taskCallback = callback;
        start(task, durationMs, new Events() {
            @Override
            public void progress(int percent) {
                // Copied to a local so the null check and the call see the same callback even if
                // setTaskCallback runs in between.
                TaskCallback cb = taskCallback;
                if (cb != null) cb.progress(percent);
            }

            @Override
            public void success(String outputPath, String taskId) {
                // The task id is dropped; the callback only gets the output path.
                TaskCallback cb = taskCallback;
                if (cb != null) cb.onResult(outputPath);
            }

            @Override
            public void failure(String reason) {
                TaskCallback cb = taskCallback;
                if (cb != null) cb.onFailed();
            }

            @Override
            public void finish() {
                TaskCallback cb = taskCallback;
                if (cb != null) cb.finish();
            }
        });
    }

    /** Runs the command lines one after another as one task. */
    public void executeTasks(List<String[]> commands, int durationMs, TaskCallback callback) {
        executeTask(new BackroundTask(commands, FfmpegTaskType.COMMON_TASK), durationMs, callback);
    }

    public void cancelTask() {
        cancelRunning();
    }
}
