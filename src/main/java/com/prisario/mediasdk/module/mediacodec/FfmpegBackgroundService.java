package com.prisario.mediasdk.module.mediacodec;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.prisario.mediasdk.module.entity.AVFrameInfo;
import com.prisario.mediasdk.module.ffmpeg.CallCmdListener;
import com.prisario.mediasdk.module.ffmpeg.CommonTaskHandle;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs the app's background ffmpeg tasks and shows the export's progress notification.
 *
 * Tasks: {@link #run} runs a task's command lines one after another on {@link CommonTaskHandle}
 * (one ffmpeg job at a time), reports overall progress 0..100 and, on the main thread, success (the
 * last command's output exists) or failure (a command wrote nothing, or the task was cancelled).
 *
 * Notification: while an export runs with the app in the background, an ongoing notification shows
 * its progress ({@link #showNotification}, {@link #updateProgress}); {@link #onComplete} turns it
 * into a "done" notification that opens the result.
 */
public final class FfmpegBackgroundService {

    /** What a task reports; all calls arrive on the main thread. */
    public interface TaskObserver {
        void onProgress(int percent);

        void onSuccess(String outputPath, String taskId);

        void onFailure(String reason);

        void onFinish();
    }

    private static final String CHANNEL_ID = "ffmpeg_export";
    private static final int NOTIFICATION_ID = 0x7f0e01;

    private static volatile FfmpegBackgroundService instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Run> runs = new ConcurrentHashMap<>();

    private Context context;
    private NotificationManager notificationManager;
    private volatile boolean enabled = true;
    private volatile boolean canceled;
    private volatile int progress;
    private boolean notificationShown;
    private Class<?> progressActivity;
    private Class<?> doneActivity;

    private FfmpegBackgroundService() {
    }

    public static FfmpegBackgroundService getInstance() {
        if (instance == null) {
            synchronized (FfmpegBackgroundService.class) {
                if (instance == null) {
                    instance = new FfmpegBackgroundService();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Export",
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /** Accept tasks again (the home screen is up). */
    public void start() {
        enabled = true;
        canceled = false;
    }

    /** Cancel every running task and refuse new ones until {@link #start()}. */
    public void stop() {
        enabled = false;
        cancelAll();
    }

    public void destroy() {
        cancelAll();
        dismissNotification();
    }

    // ---------------------------------------------------------------- tasks

    /** Runs {@code task}; {@code durationMs} is the length of its output. Returns the task id. */
    public String run(BackroundTask task, long durationMs, TaskObserver observer) {
        Run run = new Run(task, durationMs, observer);
        if (!enabled) {
            run.fail("service stopped");
            return task.id;
        }
        canceled = false;
        runs.put(task.id, run);
        run.startCommand(0);
        return task.id;
    }

    public String run(List<String[]> commands, long durationMs, TaskObserver observer) {
        return run(new BackroundTask(commands, FfmpegTaskType.COMMON_TASK), durationMs, observer);
    }

    /** Cancels the task with this id (e.g. a long video's audio extraction). */
    public void cancelExtract(String taskId) {
        if (taskId == null) return;
        Run run = runs.get(taskId);
        if (run != null) {
            run.cancel();
        }
    }

    public void cancelAll() {
        for (Run run : runs.values()) {
            run.cancel();
        }
    }

    public boolean isRunning() {
        return !runs.isEmpty();
    }

    /** Cancels the running export (user pressed cancel) and drops its notification. */
    public void setCancel(boolean cancel) {
        canceled = cancel;
        if (cancel) {
            cancelAll();
            dismissNotification();
        }
    }

    public void setCanceled(boolean cancel) {
        setCancel(cancel);
    }

    public boolean isCanceled() {
        return canceled;
    }

    // ---------------------------------------------------------------- notification

    public void setProgress(int progress) {
        updateProgress(progress);
    }

    public int getProgress() {
        return progress;
    }

    /** Records the export progress; the notification follows it while shown. */
    public void updateProgress(int progress) {
        this.progress = progress;
        if (notificationShown) {
            postProgressNotification();
        }
    }

    /**
     * Shows the ongoing progress notification (the export went to the background). Tapping it opens
     * {@code progressActivity}; when done, the notification opens {@code doneActivity}.
     */
    public void showNotification(Class<?> progressActivity, Class<?> doneActivity) {
        this.progressActivity = progressActivity;
        this.doneActivity = doneActivity;
        notificationShown = true;
        postProgressNotification();
    }

    /** The export wrote {@code outputPath}: the notification becomes a "done" one that opens it. */
    public void onComplete(String outputPath) {
        progress = 100;
        if (!notificationShown || notificationManager == null || context == null) {
            return;
        }
        notificationShown = false;
        Intent intent = null;
        if (doneActivity != null) {
            intent = new Intent(context, doneActivity);
            intent.putExtra("murge_path", outputPath);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Notification.Builder b = builder()
                .setContentTitle(appName())
                .setContentText("Export finished")
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setAutoCancel(true);
        if (intent != null) {
            b.setContentIntent(PendingIntent.getActivity(context, 1, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        notificationManager.notify(NOTIFICATION_ID, b.build());
    }

    public void dismissNotification() {
        notificationShown = false;
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    /** The app is in front again: the ongoing progress notification is no longer needed. */
    public void resume() {
        if (notificationShown) {
            dismissNotification();
        }
    }

    /** The result screen is in front: its "done" notification is no longer needed. */
    public void notifyResume() {
        dismissNotification();
    }

    private void postProgressNotification() {
        if (notificationManager == null || context == null) return;
        Notification.Builder b = builder()
                .setContentTitle(appName())
                .setContentText("Exporting " + progress + "%")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setProgress(100, progress, false);
        if (progressActivity != null) {
            Intent intent = new Intent(context, progressActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            b.setContentIntent(PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        notificationManager.notify(NOTIFICATION_ID, b.build());
    }

    private Notification.Builder builder() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, CHANNEL_ID)
                : new Notification.Builder(context);
    }

    private CharSequence appName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager());
    }

    // ---------------------------------------------------------------- one running task

    private final class Run {
        final BackroundTask task;
        final long durationMs;
        final TaskObserver observer;
        volatile boolean cancelled;
        volatile boolean ended;
        volatile int index;

        Run(BackroundTask task, long durationMs, TaskObserver observer) {
            this.task = task;
            this.durationMs = durationMs;
            this.observer = observer;
        }

        void startCommand(int i) {
            index = i;
            final String[] cmd = task.commands.get(i);
            final int count = task.commands.size();
            try {
                CommonTaskHandle.get().executeVideoCut(new AVFrameInfo(cmd, durationMs), new CallCmdListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(int p) {
                        int overall = (i * 100 + Math.max(0, Math.min(100, p))) / count;
                        if (!ended && observer != null) {
                            main.post(() -> {
                                if (!ended) observer.onProgress(Math.min(overall, 99));
                            });
                        }
                    }

                    @Override
                    public void onNext() {
                    }

                    @Override
                    public void onStop(int time) {
                    }

                    @Override
                    public void onInnerFinish() {
                        commandDone(i, cmd);
                    }

                    @Override
                    public void error(String message) {
                        fail(message);
                    }
                });
            } catch (LinkageError | RuntimeException e) {
                fail("ffmpeg unavailable: " + e);
            }
        }

        void commandDone(int i, String[] cmd) {
            if (ended) return;
            if (cancelled) {
                fail("cancelled");
                return;
            }
            String out = cmd.length == 0 ? null : cmd[cmd.length - 1];
            File f = out == null ? null : new File(out);
            if (f == null || !f.isFile() || f.length() == 0) {
                fail("no output: " + out);
                return;
            }
            if (i + 1 < task.commands.size()) {
                startCommand(i + 1);
                return;
            }
            ended = true;
            runs.remove(task.id);
            if (observer != null) {
                main.post(() -> {
                    observer.onProgress(100);
                    observer.onSuccess(out, task.id);
                    observer.onFinish();
                });
            }
        }

        void cancel() {
            cancelled = true;
            try {
                CommonTaskHandle.get().shutDownNow();
            } catch (LinkageError | RuntimeException ignored) {
                // no native handle: nothing is running
            }
            fail("cancelled");
        }

        void fail(String reason) {
            if (ended) return;
            ended = true;
            runs.remove(task.id);
            if (observer != null) {
                main.post(() -> {
                    observer.onFailure(reason);
                    observer.onFinish();
                });
            }
        }
    }
}
