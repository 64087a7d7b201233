/*
 * Downloads the push config from the params' URL and swaps it in as the local config file. On
 * success it records the download time and queues the init worker with request 1, so the next
 * download is scheduled from that time. A failure returns retry, and WorkManager re-runs the job
 * with the backoff set when it was enqueued.
 */
package com.prisario.push.work;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.network.HttpHelper;

import java.io.File;

import yl.DraftEditorState;
import yl.PushParams;

import yn.CloseUtils;
import yn.FileUtil;
import app.util2.Logger;

import am.PushConfigHelper;

public class PushLoadConfigWorker extends Worker {

    public PushLoadConfigWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    /**
     * This is a plain enqueue rather than unique work. The init worker then re-queues this job
     * under its unique name.
     */
    private static void enqueueInitWork(long currentTime, WorkManager workManager) {
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(PushInitWorker.class);
        builder.setInputData(PushInitWorker.createInputData(1, currentTime))
            .addTag("prisario_push_worker_init");
        workManager.enqueue(builder.build());
    }

    private boolean loadConfig(String configUrl) {
        String configBody = HttpHelper.getInstance().fetchBody(configUrl);
        if (configBody != null) {
            String configPath = PushConfigHelper.getConfigPath();
            String configPathTemp = configPath + ".temp";
            File configFile = new File(configPath);
            File configFileTemp = new File(configPathTemp);
            // The body is written to a side file first, and the config path itself is changed only
            // by the renames below.
            FileUtil.prepareFile(configPathTemp, true);
            CloseUtils.writeToFile(configBody, configFileTemp);
            // The old config is moved aside first and put back if the rename then fails.
            File configFileBackup = new File(configPath + ".bak");
            // The current config is moved aside first, because renaming onto an existing file can
            // fail.
            configFile.renameTo(configFileBackup);
            if (configFileTemp.renameTo(configFile)) {
                configFileBackup.delete();
                return true;
            }
            // Putting the old file back keeps the previous config in use after a failed swap.
            // Returning false then makes the job retry.
            configFileBackup.renameTo(configFile);
            return false;
        }
        return false;
    }

    @NonNull
    @Override
    public Result doWork() {
        //定时任务触发时下载配置表，下载失败时重试
        Logger.e("PushManager", "执行获取配置表任务");
        PushParams pushParams = DraftEditorState.getInstance().getParams();
        if (pushParams == null) {
            if (Logger.debug) {
                Log.e("PushManager", "PushLoadConfigWorker: pushParams is null!");
            }
            // Returning retry instead of failure keeps the job scheduled until params are
            // available.
            return Result.retry();
        }
        boolean loadSuccess = loadConfig(pushParams.getConfigUrl());
        if (Logger.debug) {
            Log.e("PushManager", "PushLoadConfigWorker: " + (loadSuccess ? "load succeed!" : "load failed!"));
        }
        if (loadSuccess) {
            long currentTime = System.currentTimeMillis();
            // Stored so the init worker can fall back to it when no download time is passed in.
            DraftEditorState.getInstance().getPrefs().putLong("config_last_time", currentTime);
            DraftEditorState.getInstance().runWithWorkManager(getApplicationContext(),
                workManager -> enqueueInitWork(currentTime, workManager));
        }
        return loadSuccess ? Result.success() : Result.retry();
    }
}
