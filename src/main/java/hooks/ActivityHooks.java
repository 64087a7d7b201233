package hooks;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Lifecycle hooks every BaseActivity calls: they keep which activity is in front (resumed last and
 * not yet destroyed).
 */
public class ActivityHooks {

    private static WeakReference<Activity> current = new WeakReference<>(null);

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        current = new WeakReference<>(activity);
    }

    public static void onResume(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public static void onDestroy(Activity activity) {
        if (current.get() == activity) current = new WeakReference<>(null);
    }

    /** The activity in front, or null. */
    public static Activity getCurrentActivity() {
        return current.get();
    }
}
