package yl;

import android.content.Context;
import android.util.Log;

import androidx.work.WorkManager;

import no.Decoder;

/**
 * The push module's state: the app's PushParams (set by PushManager.init), its preference store,
 * and access to the app's WorkManager.
 */
public class DraftEditorState {

    /** Work to do with the WorkManager. */
    public interface WorkManagerAction {
        void run(WorkManager workManager);
    }

    private static final DraftEditorState INSTANCE = new DraftEditorState();

    private volatile PushParams params;
    private Decoder prefs;

    public static DraftEditorState getInstance() {
        return INSTANCE;
    }

    public PushParams getParams() {
        return params;
    }

    public void setParams(PushParams params) {
        this.params = params;
    }

    public synchronized Decoder getPrefs() {
        if (prefs == null) prefs = new Decoder();
        return prefs;
    }

    /** Runs the action with the WorkManager; does nothing when WorkManager is not available. */
    public void runWithWorkManager(Context context, WorkManagerAction action) {
        WorkManager workManager;
        try {
            workManager = WorkManager.getInstance(context.getApplicationContext());
        } catch (IllegalStateException e) {
            Log.e("PushManager", "WorkManager is not initialized", e);
            return;
        }
        action.run(workManager);
    }
}
