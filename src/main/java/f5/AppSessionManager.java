package f5;

/**
 * Types shared by the task session managers (session/manager/task.AppSessionManager).
 */
public final class AppSessionManager {

    private AppSessionManager() {
    }

    /** Shows and hides the screen's loading view while a session waits (e.g. for an ad). */
    public interface LoadingCallback {
        void show();

        void dismiss();
    }
}
