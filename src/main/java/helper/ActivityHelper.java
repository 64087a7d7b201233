package helper;

import android.app.Activity;

/** Activity helpers. */
public class ActivityHelper {

    /** Recreates the activity (e.g. after a language change) unless it is finishing. */
    public static void recreate(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        activity.recreate();
    }
}
