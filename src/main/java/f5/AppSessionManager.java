package f5;

import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.prisario.mediasdk.module.mediacodec.BackroundTask;
import com.prisario.mediasdk.module.mediacodec.FfmpegBackgroundService;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the screens' background-task managers (session.*, manager.*, task.* AppSessionManager):
 * bound to one screen's lifecycle, it runs {@link BackroundTask}s on {@link FfmpegBackgroundService}
 * and cancels them when the screen is destroyed. {@link LoadingCallback} is the screen's "loading"
 * view (shown while an ad before a result loads); it is dismissed when the screen goes.
 */
public abstract class AppSessionManager implements DefaultLifecycleObserver {

    /** A screen's loading view. */
    public interface LoadingCallback {
        void show();

        void dismiss();
    }

    /** Task events as the subclasses pass them on; called on the main thread. */
    protected interface Events {
        void progress(int percent);

        void success(String outputPath, String taskId);

        void failure(String reason);

        void finish();
    }

    protected Context context;
    private Lifecycle lifecycle;
    private LoadingCallback loadingCallback;
    private final Set<String> running = ConcurrentHashMap.newKeySet();

    /** Binds to a screen: its tasks are cancelled when it is destroyed. */
    protected void bindTo(Lifecycle lifecycle, Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        if (this.lifecycle == lifecycle) {
            return;
        }
        if (this.lifecycle != null) {
            this.lifecycle.removeObserver(this);
        }
        this.lifecycle = lifecycle;
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    protected void bindTo(LifecycleOwner owner) {
        bindTo(owner.getLifecycle(), owner instanceof Context ? (Context) owner : null);
    }

    public LoadingCallback getLoadingCallback() {
        return loadingCallback;
    }

    public void setLoadingCallback(LoadingCallback loadingCallback) {
        this.loadingCallback = loadingCallback;
    }

    /** Runs {@code task} ({@code durationMs}: length of its output) and reports to {@code events}. */
    protected String start(BackroundTask task, long durationMs, Events events) {
        running.add(task.id);
        return FfmpegBackgroundService.getInstance().run(task, durationMs, new FfmpegBackgroundService.TaskObserver() {
            @Override
            public void onProgress(int percent) {
                events.progress(percent);
            }

            @Override
            public void onSuccess(String outputPath, String taskId) {
                running.remove(taskId);
                events.success(outputPath, taskId);
            }

            @Override
            public void onFailure(String reason) {
                running.remove(task.id);
                events.failure(reason);
            }

            @Override
            public void onFinish() {
                events.finish();
            }
        });
    }

    /** Cancels every task this manager started that is still running. */
    protected void cancelRunning() {
        for (String id : running) {
            FfmpegBackgroundService.getInstance().cancelExtract(id);
        }
        running.clear();
    }

    protected boolean hasRunning() {
        return !running.isEmpty();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        cancelRunning();
        LoadingCallback cb = loadingCallback;
        loadingCallback = null;
        if (cb != null) {
            cb.dismiss();
        }
        owner.getLifecycle().removeObserver(this);
        if (lifecycle == owner.getLifecycle()) {
            lifecycle = null;
        }
    }
}
