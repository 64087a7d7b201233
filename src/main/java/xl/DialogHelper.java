package xl;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import photo.music.video.maker.slideshow.R;

/** Shows the exit confirmation: cancel reports choice 0, exit reports choice 1. */
public class DialogHelper {

    public static void show(Activity activity, DialogBuilder builder) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.exit_app_tip)
                .setCancelable(builder.cancelable)
                .setNegativeButton(R.string.cancel, (d, w) -> choose(builder, 0))
                .setPositiveButton(R.string.exit, (d, w) -> choose(builder, 1))
                .show();
    }

    private static void choose(DialogBuilder builder, int choice) {
        if (builder.listener != null) builder.listener.onChoice(choice);
    }
}
