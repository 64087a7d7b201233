package q3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import photo.music.video.maker.slideshow.R;

import u3.DialogOptions;

/**
 * The "do you like the app" prompt. A liked rating opens the app's store page; the listener hears
 * whether the user liked it; feedback is never sent from here, so feedbackSent is always false.
 */
public class RateDialogs {

    public interface RateListener {
        void onRateResult(boolean liked, boolean feedbackSent);
    }

    /**
     * @param showStars  unused by this dialog (no star row)
     * @param force      unused by this dialog
     */
    public static void show(Activity activity, DialogOptions options, boolean showStars, boolean force,
                            RateListener listener) {
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_dialog_title)
                .setMessage(R.string.rate_dialog_message)
                .setCancelable(options == null || options.isCancelable())
                .setPositiveButton(R.string.rate_dialog_like, (d, w) -> {
                    // a liked rating goes to the app's store page
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    } catch (ActivityNotFoundException ignored) {
                    }
                    if (listener != null) listener.onRateResult(true, false);
                })
                .setNegativeButton(R.string.rate_dialog_dislike, (d, w) -> {
                    if (listener != null) listener.onRateResult(false, false);
                })
                .show();
    }
}
