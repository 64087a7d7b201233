package yl;

import android.app.Activity;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;

import com.prisario.push.work.PushInitWorker;

/**
 * Called when the main screen has started: starts the push schedule once per process, by
 * running PushInitWorker with both the config-load and the notification bits (request 3).
 */
public class StartupManager {

    private static final StartupManager INSTANCE = new StartupManager();

    private boolean started;

    public static StartupManager getInstance() {
        return INSTANCE;
    }

    public void onStart(Activity activity) {
        if (started || DraftEditorState.getInstance().getParams() == null) return;
        started = true;
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(PushInitWorker.class)
                .setInputData(PushInitWorker.createInputData(3, 0))
                .addTag("prisario_push_worker_init")
                .build();
        DraftEditorState.getInstance().runWithWorkManager(activity,
                workManager -> workManager.enqueueUniqueWork("prisario_push_worker_init", ExistingWorkPolicy.KEEP, request));
    }
}
