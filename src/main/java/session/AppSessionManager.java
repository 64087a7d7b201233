/*
 * Adapts background tasks to two callback shapes: execute reports to a TaskCallback with the
 * output path, and addTask reports to a TaskListener with the task id. Each method stores its
 * receiver in a field and gives start an Events object that rereads that field on every event, so
 * the receiver can be swapped or dropped while a task runs. The static setters change only
 * INSTANCE's fields, so they reach a running task only when it was started on the instance from
 * getInstance or current.
 */
package session;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.prisario.mediasdk.module.mediacodec.BackroundTask;

/**
 * Background tasks of the crop, compress and music screens (see {@link f5.AppSessionManager}).
 * {@link TaskCallback} gets the output path; {@link TaskListener} gets the task id.
 */
public class AppSessionManager extends f5.AppSessionManager {

    /**
     * Receiver for execute: progress is relayed as given, onSuccess gets the output path, and
     * onFail gets no reason because the failure text is dropped. It has no finish event.
     */
    public interface TaskCallback {
        void progress(int progress);

        void onFail();

        void onSuccess(String path);
    }

    /**
     * Receiver for addTask: like TaskCallback, except onSuccess gets the task id and finish is
     * relayed too.
     */
    public interface TaskListener {
        void progress(int percent);

        void onFailure();

        void onSuccess(String taskId);

        void finish();
    }

    /**
     * The instance that getInstance and current both return; init and the static setters act on
     * it.
     */
    private static final AppSessionManager INSTANCE = new AppSessionManager();

    private TaskCallback callback;
    private TaskListener taskListener;

    public static AppSessionManager getInstance() {
        return INSTANCE;
    }

    public static AppSessionManager current() {
        return INSTANCE;
    }

    /** Gives the manager the application context. */
    public static void init(Context application) {
        // Keeps the application context instead of the passed one, so a passed Activity is not
        // held.
        INSTANCE.context = application.getApplicationContext();
    }

    /** Replaces (or with null drops) the callback of the running {@link #execute} task. */
    public static void setCallback(TaskCallback callback) {
        INSTANCE.callback = callback;
    }

    /** Replaces (or with null drops) the listener of the running {@link #addTask} task. */
    public static void setTaskListener(TaskListener listener) {
        INSTANCE.taskListener = listener;
    }

    /**
     * All five bind variants forward to bindTo and differ only in the overload they reach.
     */
    public void attach(LifecycleOwner owner) { bindTo(owner); }
    public void attach(Lifecycle lifecycle, Context context) { bindTo(lifecycle, context); }
    public void bind(Lifecycle lifecycle, Context context) { bindTo(lifecycle, context); }
    public void bindLifecycle(Lifecycle lifecycle, Context context) { bindTo(lifecycle, context); }
    public void attachLifecycle(Lifecycle lifecycle, Context context) { bindTo(lifecycle, context); }

    public f5.AppSessionManager.LoadingCallback getAdLoadingListener() { return getLoadingCallback(); }
    public void setAdLoadingListener(f5.AppSessionManager.LoadingCallback cb) { setLoadingCallback(cb); }
    public void setListener(f5.AppSessionManager.LoadingCallback cb) { setLoadingCallback(cb); }

    /** Runs {@code task}; {@code durationMs} is the length of its output. */
    public void execute(BackroundTask task, int durationMs, TaskCallback callback) {
        // Set before start so that events from the task find it. A later execute overwrites it,
        // and the earlier task's events then go to the new callback.
        this.callback = callback;
        start(task, durationMs, new Events() {
            @Override
            public void progress(int percent) {
                // Copied into a local once, so a concurrent setCallback(null) between the check
                // and the call cannot cause a NullPointerException.
                TaskCallback cb = AppSessionManager.this.callback;
                if (cb != null) cb.progress(percent);
            }

            @Override
            public void success(String outputPath, String taskId) {
                TaskCallback cb = AppSessionManager.this.callback;
                if (cb != null) cb.onSuccess(outputPath);
            }

            @Override
            public void failure(String reason) {
                TaskCallback cb = AppSessionManager.this.callback;
                if (cb != null) cb.onFail();
            }

            // Ignored here because TaskCallback has no matching method.
            @Override
            public void finish() {
            }
        });
    }

    /** Runs {@code task}; the listener's onSuccess gets the task id. */
    public void addTask(BackroundTask task, int durationMs, TaskListener listener) {
        // One field is shared in the same way as in execute, so a second addTask redirects the
        // first task's events to the new listener.
        this.taskListener = listener;
        start(task, durationMs, new Events() {
            @Override
            public void progress(int percent) {
                TaskListener l = taskListener;
                if (l != null) l.progress(percent);
            }

            @Override
            public void success(String outputPath, String taskId) {
                TaskListener l = taskListener;
                if (l != null) l.onSuccess(taskId);
            }

            @Override
            public void failure(String reason) {
                TaskListener l = taskListener;
                if (l != null) l.onFailure();
            }

            @Override
            public void finish() {
                TaskListener l = taskListener;
                if (l != null) l.finish();
            }
        });
    }

    /**
     * cancelTask and stopAll both only call cancelRunning; the stored callback and listener stay
     * in place.
     */
    public void cancelTask() {
        cancelRunning();
    }

    public void stopAll() {
        cancelRunning();
    }
}
