/*
 * Decides on each run whether the config-download job and the notification job should be queued or
 * cancelled. It checks notification permission, the stored push config, and the times of the last
 * download and the last notification. The request value in the input picks which schedule to
 * recompute: flag 1 for the download, flag 2 for the notification, or both with the default 3.
 * Both jobs use unique names with REPLACE, so a run replaces any pending job instead of adding
 * another. The download and notification workers queue this worker again with request 1 or 2 and
 * their own timestamp, which keeps the two timed jobs chained.
 */
package com.prisario.push.work;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import bm.FilterHelper;

import java.util.concurrent.TimeUnit;

import no.Decoder;

import yl.DraftEditorState;
import yl.PushParams;

import yn.FlagUtils;
import app.util2.Logger;

import zl.PushConfig;

import am.PushConfigHelper;

public class PushInitWorker extends Worker {

    public PushInitWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    /**
     * The timestamp is the last config download for flag 1 and the last notification for flag 2.
     * doWork falls back to stored values when it is 0 or less.
     */
    public static Data createInputData(int request, long lastTime) {
        Data.Builder builder = new Data.Builder();
        builder.putInt("key_request", request);
        builder.putLong("key_last_time", lastTime);
        return builder.build();
    }

    /**
     * Used when notifications are off, so neither timed job keeps firing. The names match those
     * used when the jobs are enqueued.
     */
    private static void cancelAllWork(WorkManager workManager) {
        workManager.cancelUniqueWork("prisario_push_worker_load_config");
        workManager.cancelUniqueWork("prisario_push_worker_push");
    }

    private static void enqueueLoadConfigWork(long delayMillis, WorkManager workManager) {
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(PushLoadConfigWorker.class);
        // The download waits for a connected network, and retries wait linearly longer, starting
        // from 6 hours.
        builder.setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setBackoffCriteria(BackoffPolicy.LINEAR, 6, TimeUnit.HOURS)//失败后间隔6h
            .addTag("prisario_push_worker_load_config")
            .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS);
        // REPLACE drops any pending download job, so the newly computed delay is the one that
        // counts.
        workManager.enqueueUniqueWork("prisario_push_worker_load_config", ExistingWorkPolicy.REPLACE, builder.build());
    }

    private static void cancelLoadConfigWork(WorkManager workManager) {
        workManager.cancelUniqueWork("prisario_push_worker_load_config");
    }

    private static void enqueuePushWork(long delayMillis, WorkManager workManager) {
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(PushNotificationWorker.class);
        // This job has no constraints, unlike the download job, because it reads the local config
        // file and posts a notification.
        builder.setConstraints(new Constraints.Builder().build())
            .setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.HOURS)//失败后间隔1h
            .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
            .addTag("prisario_push_worker_push");
        workManager.enqueueUniqueWork("prisario_push_worker_push", ExistingWorkPolicy.REPLACE, builder.build());
    }

    private static void cancelPushWork(WorkManager workManager) {
        workManager.cancelUniqueWork("prisario_push_worker_push");
    }

    @NonNull
    @Override
    public Result doWork() {
        Logger.e("PushManager", "执行初始化任务");
        PushParams pushParams = DraftEditorState.getInstance().getParams();
        if (pushParams == null) {
            if (Logger.debug) {
                Log.e("PushManager", "PushInitWorker: pushParams is null!");
            }
            return Result.failure();
        }

        //判断通知权限，如果无权限，停止通知任务和拉取配置表任务
        Context context = getApplicationContext();
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        boolean notificationsEnabled = notificationManagerCompat.areNotificationsEnabled();
        if (!notificationsEnabled) {
            if (Logger.debug) {
                Log.e("PushManager", "PushInitWorker: notification permission is now allowed!");
            }
            DraftEditorState.getInstance().runWithWorkManager(context,
                PushInitWorker::cancelAllWork);
            return Result.success();
        }

        //获取配置表
        PushConfig pushConfig = PushConfigHelper.readConfig(context, pushParams.getAppId(),
            PushConfigHelper.getConfigPath());
        if (pushConfig == null) {
            if (Logger.debug) {
                Log.e("PushManager", "PushInitWorker: pushConfig is null!");
            }
            return Result.success();
        }
        if (Logger.debug) {
            Log.i("PushManager", "PushInitWorker: " + pushConfig);
        }
        if (!pushConfig.isEnabled()) {
            if (Logger.debug) {
                Log.e("PushManager", "PushInitWorker: pushConfig is not enable!");
            }
            return Result.success();
        }
        // With no input the value defaults to 3, so both schedules are recomputed.
        int request = getInputData().getInt("key_request", 3);
        Decoder pref = DraftEditorState.getInstance().getPrefs();
        if (FlagUtils.hasFlag(request, 1)) {
            //检测配置表是否是新版本
            int configLastVersion = pref.getInt("config_last_version", 0);
            // A newer config version forces the notification schedule to be recomputed by adding
            // flag 2. For example, stored version 3 and config version 4 turn request 1 into 3 and
            // store 4.
            if (configLastVersion < pushConfig.getVersion()) {
                request |= 2;
                pref.putInt("config_last_version", pushConfig.getVersion());
            }
            //上次配置表更新的时间
            long lastLoadTime = getInputData().getLong("key_last_time", 0);
            // A value of 0 or less means no download time was passed in, so the time saved by the
            // download worker is used.
            if (lastLoadTime <= 0) {
                lastLoadTime = pref.getLong("config_last_time", 0);
            }
            //计算下次拉取配置表的时间
            long loadConfigDelay = FilterHelper.computeLoadDelay("PushInitWorker: ", pushConfig, lastLoadTime);
            if (Logger.debug) {
                Log.i("PushManager", "PushInitWorker: loadConfigDelay:" + FilterHelper.formatDelay(loadConfigDelay));
            }
            // A negative delay means no further download is planned, so any pending download job
            // is cancelled.
            if (loadConfigDelay >= 0) {
                Logger.e("PushManager", "下一次拉取配置表任务时间：" + FilterHelper.formatTimestamp(System.currentTimeMillis() + loadConfigDelay));
                DraftEditorState.getInstance().runWithWorkManager(context,
                    workManager -> enqueueLoadConfigWork(loadConfigDelay, workManager));
            } else {
                Logger.e("PushManager", "取消拉取配置表任务");
                DraftEditorState.getInstance().runWithWorkManager(context,
                    PushInitWorker::cancelLoadConfigWork);
            }
        }
        // The input time counts as a notification time only if the caller itself asked for flag 2.
        // When flag 2 was added above for a new config version, the input time is a download time
        // and is ignored, and the stored notification_last_time is used instead.
        if (FlagUtils.hasFlag(request, 2)) {
            //上次通知时间
            long lastNotifyTime = FlagUtils.hasFlag(getInputData().getInt("key_request", 3), 2)
                ? getInputData().getLong("key_last_time", 0) : 0;
            if (lastNotifyTime <= 0) {
                lastNotifyTime = pref.getLong("notification_last_time", 0);
            }
            //计算下次通知的时间
            long notificationDelay = FilterHelper.computeNotificationDelay("PushInitWorker: ", pushConfig, lastNotifyTime);
            if (Logger.debug) {
                Log.i("PushManager", "PushInitWorker: notificationDelay:" + FilterHelper.formatDelay(notificationDelay));
            }
            // As with downloads, a negative delay cancels the pending notification job.
            if (notificationDelay >= 0) {
                Logger.e("PushManager", "下一次发送通知任务时间：" + FilterHelper.formatTimestamp(System.currentTimeMillis() + notificationDelay));
                DraftEditorState.getInstance().runWithWorkManager(context,
                    workManager -> enqueuePushWork(notificationDelay, workManager));
            } else {
                Logger.e("PushManager", "取消发送通知任务");
                DraftEditorState.getInstance().runWithWorkManager(context,
                    PushInitWorker::cancelPushWork);
            }
        }
        // Success is returned even after cancelling, because the other workers requeue this worker
        // rather than relying on retries.
        return Result.success();
    }
}
