package update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.ArrayList;
import java.util.List;

import prefs.BasePreference;

/**
 * App update check through Play's in-app update service: whether the store has a newer version,
 * the "remind me of updates" setting, and opening the store page when there is one. Listeners are
 * bound to their owner's lifecycle; without the Play service the answer is "no new version".
 */
public class UpdateManager {

    /** The answer of an update check. */
    public static class UpdateResult {
        private final boolean newVersion;

        UpdateResult(boolean newVersion) {
            this.newVersion = newVersion;
        }

        public boolean hasNewVersion() {
            return newVersion;
        }
    }

    /** Told the result of each update check. */
    public interface CheckUpdateListener {
        void onResult(UpdateResult result);
    }

    private static final UpdateManager INSTANCE = new UpdateManager();

    private final BasePreference prefs = new BasePreference("update_settings");
    private final List<CheckUpdateListener> listeners = new ArrayList<>();
    private UpdateResult lastResult;

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public boolean isUpdateRemindEnabled() {
        return prefs.getBoolean("update_remind", true);
    }

    public void setUpdateRemindEnabled(boolean enabled) {
        prefs.putBoolean("update_remind", enabled);
    }

    /** Registers the listener until the owner is destroyed; it hears the last result at once. */
    public void addCheckUpdateListener(LifecycleOwner owner, CheckUpdateListener listener) {
        listeners.add(listener);
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) listeners.remove(listener);
            }
        });
        if (lastResult != null) listener.onResult(lastResult);
    }

    /** Asks the store; when a newer version exists, opens its store page. */
    public void checkUpdate(Activity activity) {
        query(activity, true);
    }

    private void query(Activity activity, boolean openStore) {
        Context app = activity.getApplicationContext();
        try {
            AppUpdateManagerFactory.create(app).getAppUpdateInfo()
                    .addOnSuccessListener(info -> {
                        boolean available = info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE;
                        publish(new UpdateResult(available));
                        if (available && openStore) openStorePage(activity);
                    })
                    .addOnFailureListener(e -> publish(new UpdateResult(false)));
        } catch (RuntimeException e) {
            publish(new UpdateResult(false));
        }
    }

    private void publish(UpdateResult result) {
        lastResult = result;
        for (CheckUpdateListener l : new ArrayList<>(listeners)) l.onResult(result);
    }

    private static void openStorePage(Activity activity) {
        String pkg = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }
}
