package xl;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;

import photo.music.video.maker.slideshow.R;

/**
 * The exit confirmation: cancel reports choice 0, exit reports choice 1. It is prepared for its screen when that screen
 * opens (show) and shown when back asks to leave the screen (showPrepared, from the exit ad's request).
 */
public class DialogHelper {
    private static WeakReference<Activity> preparedFor = new WeakReference<>(null);
    private static DialogBuilder prepared;

    /** Prepares the exit confirmation for the activity; it shows once back asks to leave it. */
    public static void show(Activity activity, DialogBuilder builder) {
        preparedFor = new WeakReference<>(activity);
        prepared = builder;
    }

    /** Shows the exit confirmation prepared for the activity; false when none is. */
    public static boolean showPrepared(Activity activity) {
        DialogBuilder builder = prepared;
        if (builder == null || activity == null || preparedFor.get() != activity) return false;
        new AlertDialog.Builder(activity)
                .setMessage(R.string.exit_app_tip)
                .setCancelable(builder.cancelable)
                .setNegativeButton(R.string.cancel, (d, w) -> choose(builder, 0))
                .setPositiveButton(R.string.exit, (d, w) -> choose(builder, 1))
                .show();
        return true;
    }

    private static void choose(DialogBuilder builder, int choice) {
        if (builder.listener != null) builder.listener.onChoice(choice);
    }
}
