package no;

import com.lb.library.ApplicationHolder;

/**
 * Start-up work that runs in every process: creates the push module's preference store so its
 * first read does not happen on a worker thread racing the app.
 */
public class AppInitializer {

    private static boolean initialized;

    public static synchronized void init() {
        if (initialized || ApplicationHolder.getInstance().getApplication() == null) return;
        initialized = true;
        yl.DraftEditorState.getInstance().getPrefs();
    }
}
