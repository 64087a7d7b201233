/*
 * Posts at most one push notification per run, picked from the config's messages, then always
 * hands control back to the init worker to schedule the next one. A run posts nothing while an
 * activity is open, when params or config are missing, when notifications are off, when there are
 * no messages, or during the config's silent range. Past the config's end time the notification
 * job is also cancelled. Messages and notification ids advance in turn through a count kept in
 * prefs, and the count restarts whenever the config version changes. Titles and contents may carry
 * hex code points in square brackets, which are turned into characters before display.
 */
package com.prisario.push.work;

import android.app.ActivityOptions;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import bm.FilterHelper;

import com.lb.library.ActivityLifecycle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.Decoder;

import yl.DraftEditorState;
import yl.PushParams;

import yn.CoroutineScopes;
import yn.DialogFactory;
import app.util2.Logger;
import yn.ParseUtils;

import zl.PushConfig;
import zl.PushMessage;

import am.PushConfigHelper;

public class PushNotificationWorker extends Worker {

    public PushNotificationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    /**
     * Turns each bracketed hex number into the character it codes, so "A[41]B" becomes "AAB".
     * Characters after a '[' are held back until the matching ']' arrives.
     */
    private static String decodeUnicodeEscapes(String content) {
        try {
            //尝试解析unicode
            StringBuilder builder = new StringBuilder();
            StringBuilder unicode = new StringBuilder();
            boolean unicodeStart = false;
            int length = content.length();
            for (int i = 0; i < length; i++) {
                char ch = content.charAt(i);
                if (ch == '[') {
                    // A second '[' before a ']' writes the held text out literally and starts a
                    // new group, so "[[41]" gives "[A".
                    if (unicodeStart) {
                        builder.append(unicode);
                        unicode.delete(0, unicode.length());
                    } else {
                        unicodeStart = true;
                    }
                    unicode.append(ch);
                } else if (ch == ']') {
                    if (unicodeStart) {
                        unicode.append(ch);
                        String unicodeStr = unicode.toString();
                        String nmUnicode = unicodeStr.substring(1, unicodeStr.length() - 1);
                        int unicodeInt = ParseUtils.parseIntOr(nmUnicode, 16, 0);
                        // 0 is the fallback passed to the parser, so text that does not parse as
                        // hex, and "[0]" itself, are kept as written. For example, "[zz]" stays
                        // "[zz]".
                        if (unicodeInt != 0) {
                            builder.append(Character.toChars(unicodeInt));
                        } else {
                            builder.append(unicodeStr);
                        }
                        unicode.delete(0, unicode.length());
                        unicodeStart = false;
                    } else {
                        builder.append(ch);
                    }
                } else {
                    if (unicodeStart) {
                        unicode.append(ch);
                    } else {
                        builder.append(ch);
                    }
                }
            }
            // An unclosed group at the end, such as "a[41", is kept as written.
            if (unicodeStart) {
                builder.append(unicode);
            }
            return builder.toString();
        } catch (Exception e) {
            Logger.exception("PushManager", e);
            return content;
        }
    }

    private static void cancelPushWork(WorkManager workManager) {
        workManager.cancelUniqueWork("prisario_push_worker_push");
    }

    private static void enqueueInitWork(long currentTime, WorkManager workManager) {
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(PushInitWorker.class);
        // Request 2 tells the init worker to schedule only the next notification, using
        // currentTime as the last notification time.
        builder.setInputData(PushInitWorker.createInputData(2, currentTime))
            .addTag("prisario_push_worker_init");
        workManager.enqueue(builder.build());
    }

    /**
     * Builds a launcher intent, aimed at the given activity if one is set. Its extras let the
     * activity tell that it was opened from a push and which action to take.
     */
    private static PendingIntent createPendingIntent(Context context, Class activityClass, String action) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        if (activityClass != null) {
            intent.setClass(context, activityClass);
        }
        if (action != null) {
            intent.putExtra("push_intent_action", action);
        }
        intent.putExtra("push_intent_from", "from_push");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        Bundle options = null;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            //Android 14 设置后台PendingIntent拉起Activity权限
            options = ActivityOptions.makeBasic()
                .setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED)
                .toBundle();
        }
        // The current time, cut to an int, serves as the request code. Notifications posted at
        // different times therefore get separate PendingIntents instead of sharing one.
        return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, DialogFactory.getPendingFlags(), options);
    }

    /**
     * Returns null for resource id 0 or when decoding throws, and the caller then sets no large
     * icon.
     */
    private static Bitmap loadBitmap(Context context, @DrawableRes int resId) {
        if (resId != 0) {
            try {
                return BitmapFactory.decodeResource(context.getResources(), resId);
            } catch (Exception e) {
                Logger.exception("PushManager", e);
            }
        }
        return null;
    }

    /**
     * On Android 8 and later it creates the low-importance channel the first time it is needed. It
     * then builds the notification and posts it under the given id. It returns true once notify
     * has been called, and any exception from the system goes to the caller.
     */
    public static boolean showNotification(Context context, int notificationId, PushParams pushParams, PushMessage pushMessage) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The package name is only the initial channel id, and setChannelId below switches it to
        // push_channel_1.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only if it is absent, so the settings of an existing channel
            // are left as they are.
            if (notificationManager.getNotificationChannel("push_channel_1") == null) {
                NotificationChannel notificationChannel = new NotificationChannel("push_channel_1", "AppPushNotification", NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                notificationChannel.setShowBadge(false);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        // A null title or content is skipped, leaving that field unset.
        if (pushMessage.getTitle() != null) {
            String title = decodeUnicodeEscapes(pushMessage.getTitle());
            builder.setContentTitle(title);
            builder.setTicker(title);
        }
        if (pushMessage.getContent() != null) {
            builder.setContentText(decodeUnicodeEscapes(pushMessage.getContent()));
        }
        int smallIconRes = pushParams.getSmallIconRes();
        if (smallIconRes != 0) {
            builder.setSmallIcon(smallIconRes);
        }
        Bitmap largeIcon = loadBitmap(context, pushParams.getLargeIconRes());
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        PendingIntent pendingIntent = createPendingIntent(context, pushParams.getActivityClass(), pushMessage.getAction());
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }

        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setChannelId("push_channel_1");
        builder.setOnlyAlertOnce(true);
        builder.setOngoing(false);
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
        builder.setNumber(0); //设置角标
        builder.setGroup("AppPushGroup");
        // Posting with an id already in use replaces that notification, which is how the id
        // cycling in doWork limits how many stay visible.
        notificationManager.notify(notificationId, builder.build());
        return true;
    }

    @NonNull
    @Override
    public Result doWork() {
        Logger.e("PushManager", "执行通知任务");
        Context context = getApplicationContext();
        long currentTime = System.currentTimeMillis();
        // The finally block runs on every exit, including each early success. So the init worker
        // is always queued with request 2 and this run's start time, and the next notification is
        // scheduled from it.
        try {
            // Nothing is posted while the activity count is above 0, but the next run is still
            // scheduled.
            if (ActivityLifecycle.getInstance().getActivityCount() > 0) {
                if (Logger.debug) {
                    Log.e("PushManager", "PushNotificationWorker: activity is running!");
                }
                return Result.success();
            }

            PushParams pushParams = DraftEditorState.getInstance().getParams();
            if (pushParams == null) {
                if (Logger.debug) {
                    Log.e("PushManager", "PushNotificationWorker: pushParams is null!");
                }
                return Result.success();
            }

            //校验通知权限
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            boolean notificationsEnabled = notificationManagerCompat.areNotificationsEnabled();
            if (!notificationsEnabled) {
                if (Logger.debug) {
                    Log.e("PushManager", "PushNotificationWorker: notification permission is not allowed!");
                }
                return Result.success();
            }

            //获取配置表
            PushConfig pushConfig = PushConfigHelper.readConfig(context, pushParams.getAppId(),
                PushConfigHelper.getConfigPath());
            if (pushConfig == null) {
                if (Logger.debug) {
                    Log.e("PushManager", "PushNotificationWorker: pushConfig is null!");
                }
                return Result.success();
            }

            List<PushMessage> pushMessages = pushConfig.getMessages();
            if (pushMessages.isEmpty()) {
                return Result.success();
            }

            //检测是否在推送结束日期范围内
            long endTime = FilterHelper.getEndTimeMillis(pushConfig.getEndTime());
            // Past the end time the unique notification job is cancelled. The init worker queued
            // in finally then computes the next delay itself.
            if (currentTime > endTime) {
                if (Logger.debug) {
                    Log.e("PushManager", "PushNotificationWorker: push is out of end time "
                        + CoroutineScopes.formatDateTime(endTime, null));
                }
                DraftEditorState.getInstance().runWithWorkManager(context,
                    PushNotificationWorker::cancelPushWork);
                return Result.success();
            }
            //静默区间
            long silentStartTime = FilterHelper.toAbsoluteTime(currentTime, pushConfig.getSilentStart());
            long silentEndTime = FilterHelper.toAbsoluteTime(currentTime, pushConfig.getSilentEnd());
            // The silent start and end from the config are placed on absolute times relative to
            // now before the range check. A run inside the range posts nothing and leaves the
            // count unchanged.
            boolean inSilentRange = FilterHelper.inSilentRange(currentTime, silentStartTime, silentEndTime);
            if (inSilentRange) {
                if (Logger.debug) {
                    Log.e("PushManager", "PushNotificationWorker: now is in silent time range"
                        + " - silentStartTime:"
                        + CoroutineScopes.formatDateTime(silentStartTime, null)
                        + " silentEndTime:"
                        + CoroutineScopes.formatDateTime(silentEndTime, null));
                }
                return Result.success();
            }
            // Pending pref writes are collected here and saved together only after
            // showNotification returns. If posting throws, the count, version and time stay as
            // they were.
            Map<String, Object> pref = new HashMap<>();
            Decoder prefs = DraftEditorState.getInstance().getPrefs();
            //通知次数也就是标题副标题在配置表中顺序显示
            int notificationCount = 0;
            //如果版本一致显示次数增加，如果版本已经更新，次数从头开始。
            int configVersion = prefs.getInt("notification_last_version", 0);
            if (Logger.debug) {
                Log.e("PushManager", "PushNotificationWorker: push lastVersion:" + configVersion + " pushConfig.getConfigVersion():"
                    + pushConfig.getVersion());
            }
            // Any change of version, up or down, restarts the count at 0 and records the new
            // version. The same version continues from the saved count.
            if (configVersion != pushConfig.getVersion()) {
                pref.put("notification_last_version", pushConfig.getVersion());
            } else {
                notificationCount = prefs.getInt("notification_show_count", 0);
            }
            //notification id每次,超过最大的重新循环
            int notificationIdStart = 963852;
            // Ids cycle through displayCount slots starting at 963852, so a new notification
            // replaces the one posted displayCount runs earlier. For example, count 5 with
            // displayCount 3 gives id 963854.
            int notificationId = notificationIdStart + (notificationCount % pushConfig.getDisplayCount());
            //文案每次显示顺序步进，超过最大的重新循环
            PushMessage pushMessage = pushMessages.get(notificationCount % pushMessages.size());
            if (Logger.debug) {
                Log.e("PushManager", "PushNotificationWorker: notificationId:" + notificationId + " notificationCount:" + notificationCount
                    + " push title:" + pushMessage.getTitle());
            }
            //顺序步进递增，下次从配置表中拿下一条显示
            notificationCount++;
            pref.put("notification_show_count", notificationCount);
            // The init worker reads this when no notification time is passed in.
            pref.put("notification_last_time", currentTime);
            if (showNotification(context, notificationId, pushParams, pushMessage)) {
                prefs.putAll(pref);
            }
            return Result.success();
        } finally {
            //下次定时触发，重新计算定时任务
            DraftEditorState.getInstance().runWithWorkManager(context,
                workManager -> enqueueInitWork(currentTime, workManager));
        }
    }
}
